/*
 * Keeps the image, title and content views of one life-index row so an adapter can set them
 * directly; it has no bind method, so callers fill these fields themselves.
 */
package io.github.prirolin.yueweather.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.prirolin.yueweather.R;

public class LifeViewHolder extends RecyclerView.ViewHolder {

    public ImageView lifeImage;

    public TextView titleText, contentText;

    public LifeViewHolder (View itemView) {
        super(itemView);

        lifeImage = (ImageView) itemView.findViewById(R.id.image_item_life);
        titleText = (TextView) itemView.findViewById(R.id.text_title_item_life);
        contentText = (TextView) itemView.findViewById(R.id.text_content_item_life);
    }

}
