/*
 * Static helpers used across the app. They parse a county table out of an HTML page, seed the
 * database file from a bundled raw resource, format forecast dates, map condition codes to
 * drawable ids, and save or load the chosen county in the default SharedPreferences. checkDB hands
 * the byte copy to copyDb. saveCounty and loadCounty share the same four preference keys, so a key
 * renamed in one must be renamed in the other.
 */
package io.github.prirolin.yueweather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.db.YueWeatherDB;
import io.github.prirolin.yueweather.model.County;
import io.github.prirolin.yueweather.model.api.WeatherData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyHandle {

    /**
     * 解析県市天气网的城市代码list
     */
    public static List<County> parseCountyList(String string) {

        // The result is null whenever any step below throws, for example on a page without the
        // header row, so callers must check for null.
        List<County> countyList = null;

        try {
            List<String> countyArray = new ArrayList<>();

            countyList = new ArrayList<>();

            // Splitting on this exact header row leaves the data rows in temp[1]; if the page does
            // not contain that header text character for character, temp has one element, temp[1]
            // throws, and the catch turns that into a null result.
            String[] temp = string.split("<tr><th>ID</th><th>市县（英文）</th><th>市县（中文）</th><th>地区</th><th>省/直辖市</th></tr>");

            // Cutting at the closing table tag leaves only the row markup, so the pull parser
            // never sees the rest of the page.
            temp = temp[1].split("</table>");

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(temp[0]));

            int eventType = parser.getEventType();
            String nodeName;
            // Cell texts collect in countyArray until a row ends; for example, a row whose five td
            // cells hold A, B, C, D and E becomes one County with code A and province E.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("td".equals(nodeName)) {
                            // nextText leaves the parser on this cell's end tag, and the loop's
                            // next() steps past it, so the END_TAG case never handles td.
                            countyArray.add(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("tr".equals(nodeName)) {
                            County county = new County();
                            // Each row needs at least five cells: a shorter row makes get throw
                            // and the whole result becomes null, while cells after the fifth are
                            // ignored.
                            county.setCode(countyArray.get(0)); // 市县代码
                            county.setCountyNameEnglish(countyArray.get(1)); // 市县（英文）
                            county.setCountyName(countyArray.get(2)); // 市县（中文）
                            county.setCityName(countyArray.get(3)); // 地区
                            county.setProvinceName(countyArray.get(4)); // 省、直辖市
                            countyList.add(county);
                            // Clearing here makes the next row's cells start again at index 0.
                            countyArray.clear();
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            countyList = null;
        }
        return countyList;
    }

    /**
     * 检查是否存在数据库，若不存在，则拷贝并创建一个
     */
    public static void checkDB(Context context) {

        InputStream in;
        FileOutputStream out;

        // getDatabasePath only resolves a path; the file may not exist yet, which is the case
        // handled below.
        File file = context.getDatabasePath(YueWeatherDB.DB_NAME);

        // An existing file is left untouched, so the copy runs only when no file is at this path.
        if (!file.exists()) {
            try {
                //调用一下数据库，在数据库目录中建立空的数据库
                YueWeatherDB.getInstance(context);
                //获取到raw文件夹下的数据库文件
                in = context.getResources().openRawResource(R.raw.yue_weather);
                // Opening a FileOutputStream on the file truncates whatever the preceding call
                // left there, so the raw resource's bytes replace it completely.
                out = new FileOutputStream(file);
                copyDb(in, out);
            } catch (Exception e) {
                // A failed copy is logged and its partly written file removed, so that the next
                // call copies again.
                e.printStackTrace();
                file.delete();
            }
        }
    }

    /**
     * 执行拷贝数据库的方法
     */
    public static void copyDb(InputStream in, FileOutputStream out) throws Exception {

        byte[] buffer = new byte[80000];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop; each pass writes exactly the
            // count just read, so a short final read is not padded.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            // Closes both streams, also after a failed read or write, so callers must not reuse
            // them after this returns.
            out.close();
            in.close();
        }
    }

    /**
     * 切割日期，获取时间
     */
    public static String getTimeFromDate(String date) {
        // Expects text with a space between date and time, such as yyyy-MM-dd HH:mm, and returns
        // the second space-separated piece (HH:mm here); null or empty input gives 无数据, and text
        // with no space makes index 1 throw.
        return TextUtils.isEmpty(date) ? "无数据" : date.split(" ")[1];
    }

    /**
     * 根据日期获取星期几
     */
    public static String getDayOfWeek(String date) {
        // The formatter and the Calendar both use the default time zone, so the weekday matches
        // the parsed calendar date; parse reads only the leading date, so trailing text such as a
        // time is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String dayOfWeek = "";
        try {
            calendar.setTime(sdf.parse(date));
            // All seven DAY_OF_WEEK values are covered, so the empty initial value is never
            // returned; a parse failure yields 数据错误 instead.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    dayOfWeek = "星期日";
                    break;
                case Calendar.MONDAY:
                    dayOfWeek = "星期一";
                    break;
                case Calendar.TUESDAY:
                    dayOfWeek = "星期二";
                    break;
                case Calendar.WEDNESDAY:
                    dayOfWeek = "星期三";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "星期四";
                    break;
                case Calendar.FRIDAY:
                    dayOfWeek = "星期五";
                    break;
                case Calendar.SATURDAY:
                    dayOfWeek = "星期六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dayOfWeek = "数据错误";
        }
        return dayOfWeek;
    }

    /**
     * 新建一个空的hourly
     */
    public static WeatherData.HourlyForecastEntity getEmptyHourly() {
        // A WeatherData is constructed on each call only to reach its factory method.
        return new WeatherData().createEmptyHourly();
    }

    /**
     * 新建一个空的daily
     */
    public static WeatherData.DailyForecastEntity getEmptyDaily() {
        return new WeatherData().createEmptyDaily();
    }

    /**
     * 根据天气代码设置对应的天气插画
     */
    public static int getWeatherImage(String condCode) {
        // Switching on a String requires condCode to be non-null; codes not listed, such as 505,
        // fall through to the 999 image below. Several codes share one image, for example 102
        // returns the 101 drawable and 300 returns the 306 drawable.
        switch (condCode) {
            case "100":
                return R.mipmap.ic_weather_100_72dp;
            case "101":
                return R.mipmap.ic_weather_101_72dp;
            case "102":
                return R.mipmap.ic_weather_101_72dp;
            case "103":
                return R.mipmap.ic_weather_103_72dp;
            case "104":
                return R.mipmap.ic_weather_104_72dp;
            case "200":
                return R.mipmap.ic_weather_200_72dp;
            case "201":
                return R.mipmap.ic_weather_100_72dp;
            case "202":
                return R.mipmap.ic_weather_200_72dp;
            case "203":
                return R.mipmap.ic_weather_200_72dp;
            case "204":
                return R.mipmap.ic_weather_200_72dp;
            case "205":
                return R.mipmap.ic_weather_200_72dp;
            case "206":
                return R.mipmap.ic_weather_200_72dp;
            case "207":
                return R.mipmap.ic_weather_200_72dp;
            case "208":
                return R.mipmap.ic_weather_200_72dp;
            case "209":
                return R.mipmap.ic_weather_209_72dp;
            case "210":
                return R.mipmap.ic_weather_209_72dp;
            case "211":
                return R.mipmap.ic_weather_209_72dp;
            case "212":
                return R.mipmap.ic_weather_209_72dp;
            case "213":
                return R.mipmap.ic_weather_209_72dp;
            case "300":
                return R.mipmap.ic_weather_306_72dp;
            case "301":
                return R.mipmap.ic_weather_307_72dp;
            case "302":
                return R.mipmap.ic_weather_302_72dp;
            case "303":
                return R.mipmap.ic_weather_302_72dp;
            case "304":
                return R.mipmap.ic_weather_302_72dp;
            case "305":
                return R.mipmap.ic_weather_305_72dp;
            case "306":
                return R.mipmap.ic_weather_306_72dp;
            case "307":
                return R.mipmap.ic_weather_307_72dp;
            case "308":
                return R.mipmap.ic_weather_308_72dp;
            case "309":
                return R.mipmap.ic_weather_306_72dp;
            case "310":
                return R.mipmap.ic_weather_308_72dp;
            case "311":
                return R.mipmap.ic_weather_308_72dp;
            case "312":
                return R.mipmap.ic_weather_308_72dp;
            case "313":
                return R.mipmap.ic_weather_308_72dp;
            case "400":
                return R.mipmap.ic_weather_400_72dp;
            case "401":
                return R.mipmap.ic_weather_400_72dp;
            case "402":
                return R.mipmap.ic_weather_402_72dp;
            case "403":
                return R.mipmap.ic_weather_402_72dp;
            case "404":
                return R.mipmap.ic_weather_404_72dp;
            case "405":
                return R.mipmap.ic_weather_404_72dp;
            case "406":
                return R.mipmap.ic_weather_404_72dp;
            case "407":
                return R.mipmap.ic_weather_402_72dp;
            case "500":
                return R.mipmap.ic_weather_101_72dp;
            case "501":
                return R.mipmap.ic_weather_501_72dp;
            case "502":
                return R.mipmap.ic_weather_501_72dp;
            case "503":
                return R.mipmap.ic_weather_501_72dp;
            case "504":
                return R.mipmap.ic_weather_501_72dp;
            case "506":
                return R.mipmap.ic_weather_501_72dp;
            case "507":
                return R.mipmap.ic_weather_501_72dp;
            case "508":
                return R.mipmap.ic_weather_501_72dp;
            case "900":
                return R.mipmap.ic_weather_100_72dp;
            case "901":
                return R.mipmap.ic_weather_101_72dp;
            case "999":
                return R.mipmap.ic_weather_999_72dp;
        }
        return R.mipmap.ic_weather_999_72dp;
    }

    /**
     * 存储县信息
     */
    public static void saveCounty(Context context, County county) {
        // The keys code, province, city and county must match those read in loadCounty, and the
        // English name is not saved. apply updates the in-memory preferences at once and writes to
        // disk asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putString("code", county.getCode());
        editor.putString("province", county.getProvinceName());
        editor.putString("city", county.getCityName());
        editor.putString("county", county.getCountyName());
        editor.apply();
    }

    /**
     * 读取存储的县信息
     */
    public static County loadCounty(Context context) {

        County county = new County();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Keys never written come back as empty strings, and the English county name is not
        // restored, so the returned County carries only these four fields.
        county.setCode(pref.getString("code", ""));
        county.setProvinceName(pref.getString("province",""));
        county.setCityName(pref.getString("city",""));
        county.setCountyName(pref.getString("county",""));

        return county;
    }

}
