/*
 * Serializable pair of hourly and daily forecast lists. Both start as empty lists, so the getters
 * return non-null until a setter stores another reference; the setters keep the given list as it
 * is, including null.
 */
package io.github.prirolin.yueweather.model;

import io.github.prirolin.yueweather.model.api.WeatherData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HourlyAndDaily implements Serializable {
    private List<WeatherData.HourlyForecastEntity> hourlyList = new ArrayList<>();
    private List<WeatherData.DailyForecastEntity> dailyList = new ArrayList<>();

    public List<WeatherData.HourlyForecastEntity> getHourlyList() {
        return hourlyList;
    }

    public void setHourlyList(List<WeatherData.HourlyForecastEntity> hourlyList) {
        this.hourlyList = hourlyList;
    }

    public List<WeatherData.DailyForecastEntity> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<WeatherData.DailyForecastEntity> dailyList) {
        this.dailyList = dailyList;
    }
}
