/*
 * Builds the hourly-forecast card the same way as the daily one: bind clears the container, then
 * inflates and appends one line per hourly entry. Each line shows the time that MyHandle takes
 * from the entry's date, plus the temperature, the precipitation probability and the wind. Empty
 * fields are swapped for defaults through handleStringError before they are formatted.
 */
package io.github.prirolin.yueweather.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.model.api.WeatherData;
import io.github.prirolin.yueweather.util.MyHandle;

import java.util.List;

public class HourlyViewHolder extends RecyclerView.ViewHolder {

    /**
     * 上下文
     */
    public Context context;

    /**
     * hourlyLayout
     */
    public LinearLayout hourlyLayout;

    /**
     * 构造方法
     * @param itemView View
     */
    public HourlyViewHolder (Context context, View itemView) {
        super(itemView);
        this.context = context;

        hourlyLayout = (LinearLayout) itemView.findViewById(R.id.layout_hourly);
    }

    /**
     * 绑定数据
     * @param hourlyList List
     */
    public void bind (List<WeatherData.HourlyForecastEntity> hourlyList) {

        // Clearing first keeps a recycled holder from stacking a new set of lines on top of the
        // previous set.
        hourlyLayout.removeAllViews();

        for (int i = 0; i < hourlyList.size(); i++ ) {

            WeatherData.HourlyForecastEntity hourly = hourlyList.get(i);

            // Inflated with no parent; it is attached by addView below.
            View hourlyWeatherLine = View.inflate(context, R.layout.item_hourly_weather_line, null);

            ((TextView) hourlyWeatherLine.findViewById(R.id.text_hourly_time)).setText(MyHandle.getTimeFromDate(hourly.getDate()));
            ((TextView) hourlyWeatherLine.findViewById(R.id.text_hourly_tmp)).setText(String.format("%s℃", handleStringError(hourly.getTmp(), "0")));
            ((TextView) hourlyWeatherLine.findViewById(R.id.text_hourly_pop)).setText(String.format("%s%%", handleStringError(hourly.getPop(), "0")));
            ((TextView) hourlyWeatherLine.findViewById(R.id.text_hourly_wind))
                    .setText(String.format("%s: %s", handleStringError(hourly.getWind().getDir(), "无数据"), handleStringError(hourly.getWind().getSc(), " ")));
            // Defaults come from handleStringError: an empty temperature shows "0℃", an empty
            // probability shows "0%", and an empty wind scale becomes a space, for example "无数据:
            // ".
            hourlyLayout.addView(hourlyWeatherLine);

        }

    }

    /**
     * 字符为空时返回默认值
     * @param string String
     * @param def String
     * @return String
     */
    public String handleStringError (String string, String def) {

        // Null and "" both count as empty here.
        if (TextUtils.isEmpty(string)) {
            return def;
        } else {
            return string;
        }

    }

}
