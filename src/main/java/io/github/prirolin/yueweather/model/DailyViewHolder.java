/*
 * Builds the daily-forecast card by inflating one line per forecast entry into a single container
 * each time bind runs. The labels come from the list position: the first entry is today, the
 * second is tomorrow, and later entries show a weekday that MyHandle derives from the date. Empty
 * text fields fall back to placeholder strings through handleStringError.
 */
package io.github.prirolin.yueweather.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.model.api.WeatherData;
import io.github.prirolin.yueweather.util.MyHandle;

import java.util.List;

public class DailyViewHolder extends RecyclerView.ViewHolder {

    /**
     * 上下文
     */
    public Context context;

    /**
     * dailyLayout
     */
    public LinearLayout dailyLayout;

    /**
     * 构造方法
     * @param itemView View
     */
    public DailyViewHolder (Context context, View itemView) {
        super(itemView);
        this.context = context;

        dailyLayout = (LinearLayout) itemView.findViewById(R.id.layout_daily);
    }

    /**
     * 绑定数据
     * @param dailyList List
     */
    public void bind (List<WeatherData.DailyForecastEntity> dailyList) {

        // RecyclerView reuses holders, so without this clear each rebind would append another full
        // set of lines under the old ones.
        dailyLayout.removeAllViews();

        for (int i = 0; i < dailyList.size(); i++ ) {

            WeatherData.DailyForecastEntity daily = dailyList.get(i);

            // The line is inflated with no parent; it is attached later by addView.
            View dailyWeatherLine = View.inflate(context, R.layout.item_daily_weather_line, null);

            // The position, not the date, picks the label: entry 0 gets "今日", entry 1 gets "明日",
            // and entry 2 onward gets the weekday of its own date.
            if (i == 0) {
                ((TextView) dailyWeatherLine.findViewById(R.id.text_daily_title)).setText(String.format("今日 %s", handleStringError(daily.getCond().getTxt_d(), "无数据")));
            } else if (i == 1) {
                ((TextView) dailyWeatherLine.findViewById(R.id.text_daily_title)).setText(String.format("明日 %s", handleStringError(daily.getCond().getTxt_d(), "无数据")));
            } else {
                ((TextView) dailyWeatherLine.findViewById(R.id.text_daily_title)).setText(
                        String.format("%s %s", handleStringError(MyHandle.getDayOfWeek(daily.getDate()), "无数据"), handleStringError(daily.getCond().getTxt_d(), "请刷新"))
                );
            }

            ((ImageView) dailyWeatherLine.findViewById(R.id.image_daily_weather))
                    .setImageResource(MyHandle.getWeatherImage(handleStringError(daily.getCond().getCode_d(), "999")));

            ((TextView) dailyWeatherLine.findViewById(R.id.text_daily_tmp))
                    .setText(String.format("%s℃ -- %s℃", daily.getTmp().getMin(), daily.getTmp().getMax()));

            // The summary sentence is filled only when the precipitation probability is non-empty;
            // otherwise the content view keeps its layout default. The fields in the sentence get
            // no fallback and are shown as they are.
            if (!TextUtils.isEmpty(daily.getPop())) {
                ((TextView) dailyWeatherLine.findViewById(R.id.text_daily_content))
                        .setText(String.format(
                                "%s，最高温度%s℃，降水概率%s%%，降水量%smm，%s %s。",
                                daily.getCond().getTxt_d(),
                                daily.getTmp().getMax(),
                                daily.getPop(), daily.getPcpn(),
                                daily.getWind().getDir(), daily.getWind().getSc()
                        ));
            }

            // Lines are appended in list order, so the card shows the days in the order the list
            // holds them.
            dailyLayout.addView(dailyWeatherLine);

        }

    }

    /**
     * 字符为空时返回默认值
     * @param string String
     * @param def String
     * @return String
     */
    public String handleStringError (String string, String def) {

        // TextUtils.isEmpty treats null and "" the same, so both get the default.
        if (TextUtils.isEmpty(string)) {
            return def;
        } else {
            return string;
        }

    }

}
