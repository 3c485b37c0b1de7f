/*
 * Binds one row of the county list. The constructor finds the row's TextView and registers the
 * holder as the row's click handler, and onClick forwards the clicked view and current adapter
 * position to the listener given at construction.
 */
package io.github.prirolin.yueweather.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.github.prirolin.yueweather.R;

/**
 * 县级地址列表的ViewHolder，点击条目时把条目位置交给listener
 */
public class CountyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView textView;

    private CountyItemClickListener itemClickListener;

    public CountyViewHolder (View itemView, CountyItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;

        textView = (TextView) itemView.findViewById(R.id.text_item_county);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null listener makes clicks do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

}
