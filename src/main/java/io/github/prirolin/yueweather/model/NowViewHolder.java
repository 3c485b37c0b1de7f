/*
 * Keeps the views of the current-weather card and fills them from a list of strings whose order is
 * fixed. The first entry picks the weather image through MyHandle, and the rest fill the text
 * views unchanged.
 */
package io.github.prirolin.yueweather.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.util.MyHandle;

import java.util.List;

public class NowViewHolder extends RecyclerView.ViewHolder {

    public ImageView nowWeatherImage;

    public TextView
            nowWeatherText, nowTmpText, pm25Text, qltyText, nowWind, updateText;

    public NowViewHolder (View itemView) {
        super(itemView);

        nowWeatherImage = (ImageView) itemView.findViewById(R.id.image_now_weather);
        nowWeatherText = (TextView) itemView.findViewById(R.id.text_now_weather);
        nowTmpText = (TextView) itemView.findViewById(R.id.text_now_tmp);
        pm25Text = (TextView) itemView.findViewById(R.id.text_pm25);
        qltyText = (TextView) itemView.findViewById(R.id.text_qlty);
        nowWind = (TextView) itemView.findViewById(R.id.text_now_wind);
        updateText = (TextView) itemView.findViewById(R.id.text_update);
    }

    /**
     * The list needs at least eight entries, read by position: the image key, the condition text,
     * the temperature, PM2.5, air quality, wind direction, wind scale and the update time. Fewer
     * entries throw IndexOutOfBoundsException, and no entry gets an empty-value fallback.
     */
    public void bind (List<String> nowWeatherList) {

        nowWeatherImage.setImageResource(MyHandle.getWeatherImage(nowWeatherList.get(0)));
        nowWeatherText.setText(nowWeatherList.get(1));
        nowTmpText.setText(String.format("%s℃", nowWeatherList.get(2)));
        pm25Text.setText(String.format("PM2.5: %s", nowWeatherList.get(3)));
        qltyText.setText(String.format("空气质量: %s", nowWeatherList.get(4)));
        // Entries 5 and 6 are joined into one text: direction "北风" and scale "3" give "北风: 3级".
        nowWind.setText(String.format("%s: %s级", nowWeatherList.get(5), nowWeatherList.get(6)));
        updateText.setText(String.format("更新时间: %s", nowWeatherList.get(7)));

    }

}
