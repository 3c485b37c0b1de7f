/*
 * Outermost object of the weather response; the serialized name maps its single top-level key onto
 * the list of per-location data.
 */
package io.github.prirolin.yueweather.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * HeWeather x3 接口返回的最外层数据
 */
public class HeWeatherData {

    @SerializedName("HeWeather data service 3.0")
    private List<WeatherData> weatherDataList;

    public List<WeatherData> getWeatherDataList() {
        return weatherDataList;
    }
}
