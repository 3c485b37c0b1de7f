/*
 * Shows county names as rows of R.layout.item_county, with one string per row, and passes a click
 * listener to each row's holder. refreshRecyclerView replaces the whole list and redraws every
 * row, so countyList must stay non-null because getItemCount calls size on it.
 */
package io.github.prirolin.yueweather.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.model.CountyItemClickListener;
import io.github.prirolin.yueweather.model.CountyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 县级地址的adapter
 */

public class CountyAdapter extends RecyclerView.Adapter<CountyViewHolder> {
    private List<String> countyList = new ArrayList<>();
    private Context context;
    private CountyItemClickListener itemClickListener;

    public CountyAdapter(Context context, List<String> countyList) {
        this.context = context;
        this.countyList = countyList;
    }

    @Override
    public CountyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_county, parent, false);

        // The listener is captured when the holder is created, so setOnItemClickListener must run
        // before rows are first laid out. Holders made earlier keep the listener they were given,
        // which may be null.
        return new CountyViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(CountyViewHolder holder, int position) {
        holder.textView.setText(countyList.get(position));
    }

    @Override
    public int getItemCount() {
        return countyList.size();
    }

    public void setOnItemClickListener(CountyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void refreshRecyclerView(List<String> list) {
        countyList = list;
        notifyDataSetChanged();
    }
}
