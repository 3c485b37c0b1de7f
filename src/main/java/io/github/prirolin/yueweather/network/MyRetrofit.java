/*
 * Builds a new Retrofit client on every call and returns an RxJava Observable for one of the two
 * service endpoints. No request is sent until a caller subscribes, and the caller chooses the
 * threads.
 */
package io.github.prirolin.yueweather.network;

import io.github.prirolin.yueweather.model.api.HeWeatherData;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * The system properties heweather.url.api and heweather.url.list point the two base URLs at
 * another server; the constants below are their defaults.
 */
public class MyRetrofit {
    private static final String URL_API = "https://api.heweather.com/x3/";
    private static final String URL_CN_COUNTY_LIST = "http://www.heweather.com/";
    private static final String API_KEY = "YOUR_HEWEATHER_API_KEY";

    /**
     * 通过RxJava模式获取CnCountyList的retrofit方法
     */
    public static Observable<ResponseBody> getCnCountyListRx(){
        // No converter is added, so the only return type this client can produce is the raw
        // ResponseBody of getCnCountyList, and the caller must parse the body itself.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("heweather.url.list", URL_CN_COUNTY_LIST))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        HeWeatherService service = retrofit.create(HeWeatherService.class);
        return service.getCnCountyList();
    }

    /**
     * 通过RxJava模式组装retrofit请求，获取HeWeatherData
     */
    public static Observable<HeWeatherData> getHeWeatherDataRx(String id){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("heweather.url.api", URL_API))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HeWeatherService service = retrofit.create(HeWeatherService.class);
        // The id is sent as the cityid query parameter and API_KEY as key, both appended to the
        // weather path under the API base URL.
        return service.getHeWeatherData(id, API_KEY);
    }
}
