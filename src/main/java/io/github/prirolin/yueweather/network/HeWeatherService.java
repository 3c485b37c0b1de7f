/*
 * Declares the two Retrofit endpoints: a weather lookup by city id and key, decoded into
 * HeWeatherData, and the county list, returned as a raw body.
 */
package io.github.prirolin.yueweather.network;

import io.github.prirolin.yueweather.model.api.HeWeatherData;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HeWeatherService {
    @GET("weather")
    Observable<HeWeatherData> getHeWeatherData(@Query("cityid") String cityId,
                                               @Query("key") String key);

    @GET("documents/cn-city-list")
    Observable<ResponseBody> getCnCountyList();
}
