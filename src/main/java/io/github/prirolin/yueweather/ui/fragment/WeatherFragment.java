/*
 * Shows current conditions plus hourly and daily forecasts in one RecyclerView driven by a
 * WeatherAdapter. onCreateView pulls a string list and a serialized HourlyAndDaily out of the
 * arguments, then builds the adapter from them. refreshWeatherRecyclerView later swaps in new data
 * and scrolls back to the top. Because it uses the adapter and view assigned in onCreateView, the
 * refresh must come after that call.
 */
package io.github.prirolin.yueweather.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.model.HourlyAndDaily;
import io.github.prirolin.yueweather.model.api.WeatherData;
import io.github.prirolin.yueweather.ui.adapter.WeatherAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeatherFragment extends Fragment {

    private WeatherAdapter adapter;

    private RecyclerView weatherRecyclerView;

    private List<String> nowWeatherList = new ArrayList<>();
    private List<WeatherData.HourlyForecastEntity> hourlyList = new ArrayList<>();
    private List<WeatherData.DailyForecastEntity> dailyList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        nowWeatherList = getArguments().getStringArrayList("now_weather_list");

        // When the bundle holds no HourlyAndDaily under this key, hourlyList and dailyList keep
        // their empty list defaults, so the adapter still receives non-null lists for them.
        HourlyAndDaily hourlyAndDaily = (HourlyAndDaily) getArguments().getSerializable("hourly_and_daily");
        if (hourlyAndDaily != null) {
            hourlyList = hourlyAndDaily.getHourlyList();
            dailyList = hourlyAndDaily.getDailyList();
        }

        View view = inflater.inflate(R.layout.fragment_weathwer, container, false);
        weatherRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_weather);
        initWeatherRecyclerView();

        return view;
    }

    private void initWeatherRecyclerView() {
        adapter = new WeatherAdapter(getContext(), nowWeatherList, hourlyList, dailyList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        weatherRecyclerView.setLayoutManager(manager);
        weatherRecyclerView.setAdapter(adapter);
        weatherRecyclerView.setHasFixedSize(true);
    }

    /**
     * Callers must invoke this only once the view exists; before onCreateView runs, both adapter
     * and weatherRecyclerView are null.
     */
    public void refreshWeatherRecyclerView(List<String> nowWeatherList,
                                    List<WeatherData.HourlyForecastEntity> hourlyList,
                                    List<WeatherData.DailyForecastEntity> dailyList) {
        adapter.refreshRecyclerView(nowWeatherList,hourlyList,dailyList);
        weatherRecyclerView.scrollToPosition(0);
    }


}
