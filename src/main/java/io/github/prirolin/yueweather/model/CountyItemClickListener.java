/*
 * Callback for a tap on a list item, given its view and position.
 */
package io.github.prirolin.yueweather.model;

import android.view.View;

public interface CountyItemClickListener {
    void onItemClick(View view, int position);
}
