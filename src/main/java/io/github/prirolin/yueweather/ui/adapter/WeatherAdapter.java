/*
 * Drives a three-row weather screen: row 0 shows current conditions, row 1 the hourly forecast and
 * row 2 the daily forecast, each with its own layout and holder. The three lists are held as
 * fields and handed whole to the matching holder's bind call. handleList normalizes them in the
 * constructor and again before each refresh notification. As a result every bind gets non-null
 * lists, with placeholder content where data is missing.
 */
package io.github.prirolin.yueweather.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.model.DailyViewHolder;
import io.github.prirolin.yueweather.model.HourlyViewHolder;
import io.github.prirolin.yueweather.model.NowViewHolder;
import io.github.prirolin.yueweather.model.api.WeatherData;
import io.github.prirolin.yueweather.util.MyHandle;

import java.util.ArrayList;
import java.util.List;

public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NOW = 0;
    private static final int TYPE_HOURLY = 1;
    private static final int TYPE_DAILY = 2;
    private List<String> nowWeatherList = new ArrayList<>();
    private List<WeatherData.HourlyForecastEntity> hourlyList = new ArrayList<>();
    private List<WeatherData.DailyForecastEntity> dailyList = new ArrayList<>();
    private Context context;

    public WeatherAdapter(Context context, List<String> nowWeatherList, List<WeatherData.HourlyForecastEntity> hourlyList, List<WeatherData.DailyForecastEntity> dailyList) {
        this.context = context;
        this.nowWeatherList = nowWeatherList;
        this.hourlyList = hourlyList;
        this.dailyList = dailyList;
        handleList();
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // The row position is also the view type, so holders are only recycled within the same
        // row. Positions beyond 2 fall back to the default type, which does not occur while
        // getItemCount returns 3.
        int type;
        switch (position) {
            case 0:
                type = TYPE_NOW;
                break;
            case 1:
                type = TYPE_HOURLY;
                break;
            case 2:
                type = TYPE_DAILY;
                break;
            default:
                type = super.getItemViewType(position);
                break;

        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_NOW:
                view = LayoutInflater.from(context).inflate(R.layout.item_now_weather, parent, false);
                viewHolder = new NowViewHolder(view);
                break;
            case TYPE_HOURLY:
                view = LayoutInflater.from(context).inflate(R.layout.item_hourly_weather, parent, false);
                viewHolder = new HourlyViewHolder(context, view);
                break;
            case TYPE_DAILY:
                view = LayoutInflater.from(context).inflate(R.layout.item_daily_weather, parent, false);
                viewHolder = new DailyViewHolder(context, view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so each holder is cast to the class that
        // onCreateViewHolder built for that same type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_NOW:
                ((NowViewHolder) holder).bind(nowWeatherList);
                break;
            case TYPE_HOURLY:
                ((HourlyViewHolder) holder).bind(hourlyList);
                break;
            case TYPE_DAILY:
                ((DailyViewHolder) holder).bind(dailyList);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at three because each list is shown inside its own row, not spread over separate
        // rows.
        return 3;
    }

    public void refreshRecyclerView(List<String> nowWeatherList, List<WeatherData.HourlyForecastEntity> hourlyList, List<WeatherData.DailyForecastEntity> dailyList) {
        this.nowWeatherList = nowWeatherList;
        this.hourlyList = hourlyList;
        this.dailyList = dailyList;
        // Normalizing before notifyDataSetChanged makes the rebinding pass see the padded lists,
        // not the raw ones.
        handleList();
        notifyDataSetChanged();
    }

    private void handleList() {
        // Only a list of exactly eight entries is kept. Any other count, for example seven,
        // discards the list and substitutes eight placeholder values, so partial data is not shown
        // at all.
        if (nowWeatherList == null || nowWeatherList.size() != 8) {

            nowWeatherList = new ArrayList<>();
            nowWeatherList.add("999");
            nowWeatherList.add("无数据");
            nowWeatherList.add("0");
            nowWeatherList.add("无数据");
            nowWeatherList.add("无数据");
            nowWeatherList.add("风向");
            nowWeatherList.add("无数据");
            nowWeatherList.add("无更新");
        } else {
            // With an eight-entry list, only entries 3 and 4 get a placeholder when null or empty,
            // and the change is written into the caller's list.
            if (TextUtils.isEmpty(nowWeatherList.get(3))) {
                nowWeatherList.set(3, "暂无");
            }
            if (TextUtils.isEmpty(nowWeatherList.get(4))) {
                nowWeatherList.set(4, "暂无");
            }
        }

        // A null or empty hourly list becomes a single entity from MyHandle.getEmptyHourly, so the
        // hourly holder receives a one-element list.
        if (hourlyList == null || hourlyList.size() == 0) {
            hourlyList = new ArrayList<>();
            hourlyList.add(MyHandle.getEmptyHourly());
        } else {
            // Null elements are replaced in place, keeping the list length and the order of the
            // real entries.
            for (int i = 0; i< hourlyList.size();i++) {
                WeatherData.HourlyForecastEntity entity = hourlyList.get(i);
                if (entity == null) hourlyList.set(i,MyHandle.getEmptyHourly());

            }
        }

        // Same handling as the hourly list, with MyHandle.getEmptyDaily supplying the replacement
        // entity.
        if (dailyList == null || dailyList.size() == 0) {
            dailyList = new ArrayList<>();
            dailyList.add(MyHandle.getEmptyDaily());
        } else {
            for (int i = 0; i< dailyList.size();i++) {
                WeatherData.DailyForecastEntity entity = dailyList.get(i);
                if (entity == null) dailyList.set(i,MyHandle.getEmptyDaily());

            }
        }

    }

}
