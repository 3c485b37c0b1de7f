/*
 * Fills life-index rows, each with a fixed icon, a title made from a resource title and a short
 * summary, and a detail text. handleList pads both incoming lists to at least six entries, in the
 * constructor and on refresh, so positions 0 to 5 can be read from both lists. Null or empty
 * strings are shown as a resource error message instead.
 */
package io.github.prirolin.yueweather.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.model.LifeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活指数部分的adapter
 */

public class LifeAdapter extends RecyclerView.Adapter<LifeViewHolder> {
    private List<String> lifeList = new ArrayList<>();
    private List<String> lifeBrfList = new ArrayList<>();
    private Context context;
    private String[] lifeTitle;

    public LifeAdapter(Context context, List<String> lifeList, List<String> lifeBrfList) {
        this.context = context;
        this.lifeList = lifeList;
        this.lifeBrfList = lifeBrfList;
        // Runs before any binding can happen. A null list becomes six nulls, and a shorter list
        // gets nulls appended to the same list object the caller passed; for example, four entries
        // grow to six, with the last two null.
        handleList();

        this.lifeTitle = context.getResources().getStringArray(R.array.life_title);

    }

    @Override
    public LifeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_life, parent, false);
        return new LifeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LifeViewHolder holder, int position) {
        holder.lifeImage.setImageResource(getImage(position));
        holder.titleText.setText(getTitle(position));
        // A null entry from the padding, or an empty string, is shown as the string_error_life
        // text.
        holder.contentText.setText(handleLifeStringError(lifeList.get(position)));

    }

    @Override
    public int getItemCount() {
        // The row count follows lifeList, which holds at least six entries after handleList;
        // lifeBrfList and lifeTitle are indexed by the same position.
        return lifeList.size();
    }

    private int getImage(int position) {
        int resource ;
        // Positions 0 to 5 each get their own icon in order, and any later position falls back to
        // the launcher icon.
        switch (position) {
            case 0:
                resource = R.mipmap.ic_life_drsg_36dp;
                break;
            case 1:
                resource = R.mipmap.ic_life_sport_36dp;
                break;
            case 2:
                resource = R.mipmap.ic_life_uv_36dp;
                break;
            case 3:
                resource = R.mipmap.ic_life_flu_36dp;
                break;
            case 4:
                resource = R.mipmap.ic_life_trav_36dp;
                break;
            case 5:
                resource = R.mipmap.ic_life_cw_36dp;
                break;
            default:
                resource = R.mipmap.ic_launcher;
                break;
        }
        return resource;
    }

    private String getTitle(int position) {
        // For example, title "A" with an empty summary gives "A -- " followed by the error text.
        return lifeTitle[position] + " -- " + handleLifeStringError(lifeBrfList.get(position));
    }

    public void refreshRecyclerView(List<String> lifeList, List<String> lifeBrfList) {
        this.lifeList = lifeList;
        this.lifeBrfList = lifeBrfList;
        handleList();
        notifyDataSetChanged();

    }


    private String handleLifeStringError(String string) {
        return TextUtils.isEmpty(string) ? context.getResources().getString(R.string.string_error_life) : string;
    }

    private void handleList() {
        if (lifeList == null) {
            lifeList = new ArrayList<>();
            lifeList.add(null);
            lifeList.add(null);
            lifeList.add(null);
            lifeList.add(null);
            lifeList.add(null);
            lifeList.add(null);
        } else if (lifeList.size() < 6) {
            while (lifeList.size() <6 ) {
                lifeList.add(null);
            }
        }

        if (lifeBrfList == null) {
            lifeBrfList = new ArrayList<>();
            lifeBrfList.add(null);
            lifeBrfList.add(null);
            lifeBrfList.add(null);
            lifeBrfList.add(null);
            lifeBrfList.add(null);
            lifeBrfList.add(null);
        } else if (lifeBrfList.size() < 6) {
            while (lifeBrfList.size() <6 ) {
                lifeBrfList.add(null);
            }
        }
    }

}
