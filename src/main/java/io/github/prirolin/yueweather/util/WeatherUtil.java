/*
 * Pulls display values out of a HeWeatherData response, always from the first WeatherData in its
 * list via getWeatherData. The current-conditions getters feed getNowWeatherList, which packs
 * eight strings in a fixed order. getLifeList and getLifeBrfList build two parallel six-entry
 * lists from the suggestion entity. Each getter walks the object graph afresh, so nothing is
 * cached between calls.
 */
package io.github.prirolin.yueweather.util;

import io.github.prirolin.yueweather.model.api.HeWeatherData;
import io.github.prirolin.yueweather.model.api.WeatherData;

import java.util.ArrayList;
import java.util.List;

public class WeatherUtil {

    /**
     * 需要从HeWeatherData中过滤调一层数据
     * 取出获取的列表中的第一项作为要使用的weatherData
     */
    public static WeatherData getWeatherData(HeWeatherData heWeatherData) {
        // An empty list makes get(0) throw, and every getter here goes through this method, so all
        // of them need at least one entry.
        return heWeatherData.getWeatherDataList().get(0);
    }

    /**
     * 获取实况信息
     */
    public static WeatherData.NowEntity getNow(HeWeatherData heWeatherData) {
        return getWeatherData(heWeatherData).getNow();
    }

    /**
     * 获取空气质量
     */
    public static WeatherData.AqiEntity getAqi(HeWeatherData heWeatherData) {
        return getWeatherData(heWeatherData).getAqi();
    }

    /**
     * 获取PM25
     */
    public static String getPM25(HeWeatherData heWeatherData) {
        WeatherData.AqiEntity aqi = getAqi(heWeatherData);
        // A missing aqi block gives 暂无, but a present block must carry a city entity, since
        // getCity is dereferenced directly.
        return aqi==null ? "暂无" : aqi.getCity().getPm25();
    }

    /**
     * 获取空气质量等级
     */
    public static String getQlty(HeWeatherData heWeatherData) {
        WeatherData.AqiEntity aqi = getAqi(heWeatherData);
        return aqi==null ? "暂无" : aqi.getCity().getQlty();
    }


    /**
     * 获取实况温度
     */
    public static String getNowTmp(HeWeatherData heWeatherData) {
        // Requires the now entity and its cond and wind parts to be present; this and the
        // following getters return field values unchanged, nulls included, and getNowWeatherList
        // handles those nulls.
        return getWeatherData(heWeatherData).getNow().getTmp();
    }

    /**
     * 获取实况天气状况代码
     */
    public static String getNowCondCode(HeWeatherData heWeatherData) {
        return getNow(heWeatherData).getCond().getCode();
    }

    /**
     * 获取实况天气状况
     */
    public static String getNowCondTxt(HeWeatherData heWeatherData) {
        return getNow(heWeatherData).getCond().getTxt();
    }

    /**
     * 获取实况风向
     */
    public static String getNowWindDir(HeWeatherData heWeatherData) {
        return getNow(heWeatherData).getWind().getDir();
    }

    /**
     * 获取实况风力
     */
    public static String getNowWindSc(HeWeatherData heWeatherData) {
        return getNow(heWeatherData).getWind().getSc();
    }

    /**
     * 获取更新时间
     */
    public static String getUpdateTime(HeWeatherData heWeatherData) {
        return getWeatherData(heWeatherData).getBasic().getUpdate().getLoc();
    }

    /**
     * 获取城市
     */
    public static String getCity(HeWeatherData heWeatherData) {
        return getWeatherData(heWeatherData).getBasic().getCity();
    }

    /**
     * 获取天气信息表
     */
    public static List<String> getNowWeatherList(HeWeatherData heWeatherData) {
        // Positions are fixed: 0 condition code, 1 condition text, 2 temperature, 3 PM2.5, 4 air
        // quality, 5 wind direction, 6 wind scale, 7 update time; consumers that read by index
        // depend on this order.
        List<String> nowWeatherList = new ArrayList<>();
        nowWeatherList.add(handleString(getNowCondCode(heWeatherData)));
        nowWeatherList.add(handleString(getNowCondTxt(heWeatherData)));
        nowWeatherList.add(handleString(getNowTmp(heWeatherData)));
        nowWeatherList.add(handleString(getPM25(heWeatherData)));
        nowWeatherList.add(handleString(getQlty(heWeatherData)));
        nowWeatherList.add(handleString(getNowWindDir(heWeatherData)));
        nowWeatherList.add(handleString(getNowWindSc(heWeatherData)));
        nowWeatherList.add(handleString(getUpdateTime(heWeatherData)));
        return nowWeatherList;
    }

    /**
     * 对字符串进行处理，防崩溃
     */
    public static String handleString(String string) {
        // Null becomes an empty string so the list never holds null; any other value, empty
        // included, passes through unchanged.
        return string == null ? "" : string;
    }


    /**
     * 逐小时天气预报
     */
    public static List<WeatherData.HourlyForecastEntity> getHourlyList(HeWeatherData heWeatherData) {
        // Returns the forecast list straight from the entity, with no null handling.
        return getWeatherData(heWeatherData).getHourly_forecast();
    }

    /**
     * 逐日天气预报
     */
    public static List<WeatherData.DailyForecastEntity> getDailyList(HeWeatherData heWeatherData) {
        return getWeatherData(heWeatherData).getDaily_forecast();
    }


    /**
     * 生活指数 txt 信息表
     */
    public static List<String> getLifeList(HeWeatherData heWeatherData) {
        List<String> lifeList = new ArrayList<>();
        WeatherData.SuggestionEntity suggestion = getSuggestion(heWeatherData);
        // The order drsg, sport, uv, flu, trav, cw matches getLifeBrfList, so index i in both
        // lists describes the same index; changing one order requires changing the other. Unlike
        // getNowWeatherList, values are added as returned, without handleString.
        lifeList.add(suggestion.getDrsg().getTxt());
        lifeList.add(suggestion.getSport().getTxt());
        lifeList.add(suggestion.getUv().getTxt());
        lifeList.add(suggestion.getFlu().getTxt());
        lifeList.add(suggestion.getTrav().getTxt());
        lifeList.add(suggestion.getCw().getTxt());
        return lifeList;
    }

    /**
     * 生活指数 brf 信息表
     */
    public static List<String> getLifeBrfList(HeWeatherData heWeatherData) {
        List<String> lifeBrfList = new ArrayList<>();

        WeatherData.SuggestionEntity suggestion = getSuggestion(heWeatherData);

        // The suggestion and each of its six parts must be non-null, or this throws before the
        // list is returned.
        lifeBrfList.add(suggestion.getDrsg().getBrf());
        lifeBrfList.add(suggestion.getSport().getBrf());
        lifeBrfList.add(suggestion.getUv().getBrf());
        lifeBrfList.add(suggestion.getFlu().getBrf());
        lifeBrfList.add(suggestion.getTrav().getBrf());
        lifeBrfList.add(suggestion.getCw().getBrf());
        return lifeBrfList;
    }

    /**
     * 获取 suggestion 实体类
     */
    public static WeatherData.SuggestionEntity getSuggestion(HeWeatherData heWeatherData) {
        return getWeatherData(heWeatherData).getSuggestion();
    }

}
