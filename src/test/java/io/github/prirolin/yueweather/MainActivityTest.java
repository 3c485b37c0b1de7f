/*
 * Drives MainActivity and CountyActivity under Robolectric against the bundled county database and
 * a MockWebServer. The @Before hook points the weather base URL, read from a system property, at
 * that server. Tests launch either fresh (start) or with a county already saved (restart). They
 * then pump the main looper with idle and awaitRefresh until the refresh indicator stops. What a
 * user would see is read through shownTexts, text and texts, and each test ends by shutting the
 * server down and clearing the property.
 */
package io.github.prirolin.yueweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.prirolin.yueweather.db.YueWeatherDB;
import io.github.prirolin.yueweather.model.County;
import io.github.prirolin.yueweather.ui.activity.CountyActivity;
import io.github.prirolin.yueweather.ui.activity.MainActivity;
import io.github.prirolin.yueweather.util.MyHandle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app as its users run it: MainActivity and CountyActivity joined as the app joins them, the
 * bundled county database, and a weather server on this machine reached through the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fill the %s slot with String.format using AQI or an empty string. The daily entries differ
     * in code, text and pop (one pop empty), the second hourly entry lacks tmp and the uv index
     * has an empty brf, so every missing-value display path gets exercised.
     */
    static final String WEATHER = "{\"HeWeather data service 3.0\":[{\"status\":\"ok\","
            + "\"basic\":{\"city\":\"番禺\",\"update\":{\"loc\":\"2026-12-15 21:50\"}},"
            + "\"now\":{\"tmp\":\"19\",\"cond\":{\"code\":\"101\",\"txt\":\"多云\"},\"wind\":{\"dir\":\"北风\",\"sc\":\"3-4\"}},"
            + "%s"
            + "\"hourly_forecast\":[{\"date\":\"2026-12-15 22:00\",\"tmp\":\"18\",\"pop\":\"10\",\"wind\":{\"dir\":\"北风\",\"sc\":\"微风\"}},"
            + "{\"date\":\"2026-12-16 01:00\",\"pop\":\"20\",\"wind\":{\"dir\":\"东风\",\"sc\":\"3-4\"}}],"
            + "\"daily_forecast\":[" + daily("2026-12-15", "101", "多云", "10") + "," + daily("2026-12-16", "100", "晴", "")
            + "," + daily("2026-12-17", "305", "小雨", "80") + "],"
            + "\"suggestion\":{" + index("drsg", "舒适") + "," + index("sport", "适宜") + "," + index("uv", "")
            + "," + index("flu", "少发") + "," + index("trav", "适宜") + "," + index("cw", "较适宜") + "}}]}";

    /**
     * Ends with a comma because it is spliced in right before hourly_forecast.
     */
    static final String AQI = "\"aqi\":{\"city\":{\"pm25\":\"35\",\"qlty\":\"良\"}},";

    /**
     * Every daily entry shares the same tmp, pcpn and wind, so only date, code, text and pop vary.
     */
    private static String daily(String date, String code, String txt, String pop) {
        return "{\"date\":\"" + date + "\",\"cond\":{\"code_d\":\"" + code + "\",\"txt_d\":\"" + txt
                + "\"},\"tmp\":{\"min\":\"12\",\"max\":\"22\"},\"pop\":\"" + pop
                + "\",\"pcpn\":\"0.0\",\"wind\":{\"dir\":\"北风\",\"sc\":\"微风\"}}";
    }

    /**
     * txt is the key plus ' text', so an assert can tell which index a row shows, e.g. 'uv text'.
     */
    private static String index(String name, String brf) {
        return "\"" + name + "\":{\"brf\":\"" + brf + "\",\"txt\":\"" + name + " text\"}";
    }

    private MockWebServer server;
    private MainActivity main;

    /**
     * Each test is a new install in the same JVM: drops the database singleton of the last one,
     * and points the weather setting at a server of the test's own.
     */
    @Before
    public void newInstall() throws Exception {
        dropDatabaseSingleton();
        server = new MockWebServer();
        server.start();
        System.setProperty("heweather.url.api", server.url("/x3/").toString());
    }

    /**
     * Clears the private static yueWeatherDB field by reflection, so the next getInstance builds a
     * new instance; CountyListTest uses it too. A renamed field makes this throw
     * NoSuchFieldException.
     */
    static void dropDatabaseSingleton() throws Exception {
        Field instance = YueWeatherDB.class.getDeclaredField("yueWeatherDB");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("heweather.url.api");
    }

    @Test
    public void firstStartCopiesDatabaseAndAsksForCounty() throws Exception {
        // A copy that fails on a read error leaves no file behind, so the next start copies again.
        MyHandle.checkDB(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            // Wraps the application so every raw resource read throws, making the database copy
            // fail partway.
            @Override
            public Resources getResources() {
                Resources real = super.getResources();
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new InputStream() {
                            @Override
                            public int read() throws IOException {
                                throw new IOException("read error");
                            }
                        };
                    }
                };
            }
        });
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath(YueWeatherDB.DB_NAME).exists());
        // Dropped again so start() runs as a first launch would and copies the resource afresh.
        dropDatabaseSingleton();
        start();
        assertTrue(main.getDatabasePath(YueWeatherDB.DB_NAME).exists());
        // The bundled database lists these three provinces in this order.
        assertEquals(Arrays.asList("北京", "上海", "广东"), main.db.getProvinces());
        List<String> shown = shownTexts(main);
        assertTrue(shown.contains("添加"));
        assertTrue(shown.contains(main.getString(R.string.no_county)));
        // With no county saved, the activity shows the prompt and sends no weather request.
        assertEquals(0, server.getRequestCount());

        // A later start in a new process opens the copied file as it is.
        dropDatabaseSingleton();
        start();
        assertEquals(Arrays.asList("北京", "上海", "广东"), main.db.getProvinces());
    }

    @Test
    public void pickingCountyShowsSavesAndRefreshesIt() throws Exception {
        // Enqueued before start so the refresh after picking a county gets an answer;
        // MockWebServer replies in enqueue order.
        server.enqueue(new MockResponse().setBody(String.format(WEATHER, "")));
        start();
        Intent pick = openPicker();
        // The picker is built from the captured intent rather than launched by the framework, and
        // its result goes back to main through receiveResult below.
        CountyActivity picker = Robolectric.buildActivity(CountyActivity.class, pick).setup().get();
        assertToolbar(picker, R.string.choose_province, null);
        assertEquals(Arrays.asList("北京", "上海", "广东"), rows(picker));
        click(picker, "广东");
        assertToolbar(picker, R.string.choose_city, "广东");
        assertEquals(Arrays.asList("广州", "深圳"), rows(picker));
        click(picker, "广州");
        // The subtitle accumulates the chosen levels as 'province, city'.
        assertToolbar(picker, R.string.choose_county, "广东, 广州");
        // The city itself appears as a county row, as in the bundled data.
        assertEquals(Arrays.asList("广州", "番禺"), rows(picker));
        click(picker, "番禺");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result to MainActivity together with the original request intent.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals("番禺", toolbar.getTitle().toString());
        assertEquals("广东, 广州", toolbar.getSubtitle().toString());
        // The choice was persisted, so a later start finds it through loadCounty.
        County saved = MyHandle.loadCounty(main);
        assertEquals("CN101280102", saved.getCode());
        assertEquals("番禺", saved.getCountyName());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("天气", tabs.getTabAt(0).getText().toString());
        assertEquals("生活", tabs.getTabAt(1).getText().toString());
        // The path joins the base URL property, the county code as cityid and the key parameter.
        assertEquals("/x3/weather?cityid=CN101280102&key=YOUR_HEWEATHER_API_KEY",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The response arrives asynchronously, so the test pumps the looper until the indicator
        // stops.
        awaitRefresh();
        assertTrue(shownTexts(main).contains(main.getString(R.string.refresh_success)));
    }

    @Test
    public void backWalksUpThePickerAndPromptsAgain() {
        start();
        Intent pick = openPicker();
        CountyActivity picker = Robolectric.buildActivity(CountyActivity.class, pick).setup().get();
        // The first click picks the province; the second picks the city of the same name.
        click(picker, "北京");
        click(picker, "北京");
        assertEquals(Arrays.asList("北京", "海淀"), rows(picker));
        // Back goes from county level to city level with the province subtitle, then to province
        // level; only back at the top finishes the picker.
        picker.onBackPressed();
        assertToolbar(picker, R.string.choose_city, "北京");
        assertEquals(Arrays.asList("北京"), rows(picker));
        picker.onBackPressed();
        assertToolbar(picker, R.string.choose_province, null);
        assertEquals(Arrays.asList("北京", "上海", "广东"), rows(picker));
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());

        // Before the result the prompt is not shown; a RESULT_CANCELED with no data brings it back
        // because nothing was chosen.
        assertFalse(shownTexts(main).contains(main.getString(R.string.no_county)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(shownTexts(main).contains(main.getString(R.string.no_county)));
    }

    @Test
    public void restartShowsSavedCountyAndRefreshes() throws Exception {
        server.enqueue(new MockResponse().setBody(String.format(WEATHER, "")));
        // restart saved 闵行 before create, so the toolbar is already filled after create alone.
        ActivityController<MainActivity> controller = restart("CN101020200");
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals("闵行", toolbar.getTitle().toString());
        assertEquals("上海, 上海", toolbar.getSubtitle().toString());
        // Taking the activity to visible and idling lets the refresh request reach the server.
        controller.start().resume().visible();
        idle();
        assertEquals("/x3/weather?cityid=CN101020200&key=YOUR_HEWEATHER_API_KEY",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
        awaitRefresh();
        assertTrue(shownTexts(main).contains(main.getString(R.string.refresh_success)));

        // A rotation recreates the activity: the fragment manager restores both pages, and the
        // new activity's refresh fills them.
        server.enqueue(new MockResponse().setBody(String.format(WEATHER, AQI)));
        controller.recreate();
        // recreate replaces the activity object, so main must be read again from the controller.
        main = controller.get();
        awaitRefresh();
        assertTrue(shownTexts(main).contains(main.getString(R.string.refresh_success)));
        assertEquals("PM2.5: 35", text(R.id.text_pm25));
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void pullToRefreshFillsWeatherAndLifePages() throws Exception {
        // The automatic refresh takes the response without AQI, and the pull takes the one with
        // it.
        server.enqueue(new MockResponse().setBody(String.format(WEATHER, "")));
        server.enqueue(new MockResponse().setBody(String.format(WEATHER, AQI)));
        restart("CN101020200").start().resume().visible();
        awaitRefresh();
        // A missing aqi shows the no-data placeholder in both fields.
        assertEquals("PM2.5: 暂无", text(R.id.text_pm25));
        assertEquals("空气质量: 暂无", text(R.id.text_qlty));

        pull();
        assertTrue(shownTexts(main).contains(main.getString(R.string.refresh_success)));
        // The now icon is the resource that matches cond.code in the response.
        assertEquals(R.mipmap.ic_weather_101_72dp,
                shadowOf(((ImageView) main.findViewById(R.id.image_now_weather)).getDrawable()).getCreatedFromResId());
        assertEquals("多云", text(R.id.text_now_weather));
        assertEquals("19℃", text(R.id.text_now_tmp));
        assertEquals("PM2.5: 35", text(R.id.text_pm25));
        assertEquals("空气质量: 良", text(R.id.text_qlty));
        assertEquals("北风: 3-4级", text(R.id.text_now_wind));
        assertEquals("更新时间: 2026-12-15 21:50", text(R.id.text_update));

        ViewGroup hourly = (ViewGroup) main.findViewById(R.id.layout_hourly);
        assertEquals(2, hourly.getChildCount());
        // Hourly rows show only the time part of date and the wind as 'dir: sc'; the second entry
        // lacks tmp and shows 0℃.
        assertEquals(Arrays.asList("22:00", "18℃", "10%", "北风: 微风"), texts(hourly.getChildAt(0)));
        assertEquals(Arrays.asList("01:00", "0℃", "20%", "东风: 3-4"), texts(hourly.getChildAt(1)));

        ViewGroup daily = (ViewGroup) main.findViewById(R.id.layout_daily);
        assertEquals(3, daily.getChildCount());
        // The summary is built from txt_d, max, pop, pcpn and wind; the next row shows it comes
        // out empty when pop is empty.
        assertEquals(Arrays.asList("今日 多云", "12℃ -- 22℃", "多云，最高温度22℃，降水概率10%，降水量0.0mm，北风 微风。"),
                texts(daily.getChildAt(0)));
        assertEquals(Arrays.asList("明日 晴", "12℃ -- 22℃", ""), texts(daily.getChildAt(1)));
        // Days after the first two are labelled by weekday.
        assertEquals("星期四 小雨", texts(daily.getChildAt(2)).get(0));
        assertEquals(R.mipmap.ic_weather_305_72dp, shadowOf(((ImageView) daily.getChildAt(2)
                .findViewById(R.id.image_daily_weather)).getDrawable()).getCreatedFromResId());

        RecyclerView life = (RecyclerView) main.findViewById(R.id.recycler_life);
        // One row per life index; an empty brf shows as a no-data label.
        assertEquals(6, life.getChildCount());
        assertEquals(Arrays.asList("穿衣指数 -- 舒适", "drsg text"), texts(life.getChildAt(0)));
        assertEquals(Arrays.asList("紫外线指数 -- 暂无数据", "uv text"), texts(life.getChildAt(2)));
        assertEquals(Arrays.asList("洗车指数 -- 较适宜", "cw text"), texts(life.getChildAt(5)));
        assertEquals(R.mipmap.ic_life_cw_36dp, shadowOf(((ImageView) life.getChildAt(5)
                .findViewById(R.id.image_item_life)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedRefreshShowsErrorAndStopsIndicator() throws Exception {
        // A status other than ok counts as a failure and shows the error text.
        server.enqueue(new MockResponse().setBody("{\"HeWeather data service 3.0\":[{\"status\":\"unknown city\"}]}"));
        restart("CN101020200").start().resume().visible();
        awaitRefresh();
        assertTrue(shownTexts(main).contains(main.getString(R.string.rxjava_error)));

        server.enqueue(new MockResponse().setBody(String.format(WEATHER, AQI)));
        pull();
        assertTrue(shownTexts(main).contains(main.getString(R.string.refresh_success)));
        // With the server gone, the next pull fails at the network level.
        server.shutdown();
        pull();
        assertTrue(shownTexts(main).contains(main.getString(R.string.rxjava_error)));
        // A failed pull keeps the views from the last success.
        assertEquals("19℃", text(R.id.text_now_tmp));
    }

    @Test
    public void pagesMoveByTabsAndBack() {
        server.enqueue(new MockResponse().setBody(String.format(WEATHER, AQI)));
        restart("CN101020200").start().resume().visible();
        awaitRefresh();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager_main);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout_main);
        ((TabLayout) main.findViewById(R.id.tab_layout_main)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(refresh.isEnabled());
        // The pager settles in the frames drawn after its scroll time has run out.
        View screen = main.getWindow().getDecorView();
        // Drawing the decor view into a bitmap of its size produces those frames; three 500 ms
        // steps outlast the scroll time.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.draw(new Canvas(frame));
        }
        idle();
        assertTrue(refresh.isEnabled());
        // Back on the second page returns to the first instead of finishing; only back on the
        // first page finishes the activity.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Collects shown texts depth-first in child order, which is the order the asserts list them
     * in.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * A pull on the refresh layout: it calls the listener the activity registered.
     */
    private void pull() throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout_main);
        // A rename of the support library's private mListener field would make this throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits for the refresh the listener started to end before callers assert.
        awaitRefresh();
    }

    private ActivityController<MainActivity> restart(String code) {
        County county = new County();
        county.setCode(code);
        county.setProvinceName("上海");
        county.setCityName("上海");
        county.setCountyName("闵行");
        // Saved through the app's own call before create, so MainActivity finds this county at
        // launch; only create runs, leaving start and resume to the caller.
        MyHandle.saveCounty(RuntimeEnvironment.getApplication(), county);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        main = controller.get();
        return controller;
    }

    private void awaitRefresh() {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout_main);
        // A ten-second cap, so a refresh that never ends fails the assert below instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idles at least once, so work already posted runs even if the indicator was never on.
            idle();
        } while (refresh.isRefreshing() && System.currentTimeMillis() < end);
        assertFalse(refresh.isRefreshing());
    }

    static List<String> shownTexts(Activity activity) {
        // Idles first so posted UI changes are in the view tree before it is read.
        idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown requires visibility up the whole parent chain, so hidden pages and gone views
        // are skipped.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        // setup runs create, start, resume and visible, then idle runs the posted work.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private Intent openPicker() {
        // The add item must start CountyActivity for a result; the captured intent later serves as
        // the request when the result is delivered.
        shadowOf(main).clickMenuItem(R.id.item_menu_add);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CountyActivity.class.getName(), pick.getComponent().getClassName());
        return pick;
    }

    private static RecyclerView list(Activity picker) {
        // Idles first so the adapter's latest data is laid out as child views.
        idle();
        return (RecyclerView) picker.findViewById(R.id.recycler_view_county);
    }

    private static List<String> rows(Activity picker) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(picker);
        // Only laid-out children are read, so the whole list has to fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }

    private static void click(Activity picker, String row) {
        RecyclerView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row with this exact text is clicked.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(row)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static void assertToolbar(Activity picker, int title, String subtitle) {
        Toolbar toolbar = (Toolbar) picker.findViewById(R.id.toolbar_county_list_activity);
        assertEquals(picker.getString(title), toolbar.getTitle().toString());
        // A null subtitle skips the check, as at province level.
        if (subtitle != null) assertEquals(subtitle, toolbar.getSubtitle().toString());
    }
}
