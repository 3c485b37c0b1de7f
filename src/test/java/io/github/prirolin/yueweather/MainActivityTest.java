package io.github.prirolin.yueweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.github.prirolin.yueweather.db.YueWeatherDB;
import io.github.prirolin.yueweather.model.County;
import io.github.prirolin.yueweather.ui.activity.CountyActivity;
import io.github.prirolin.yueweather.ui.activity.MainActivity;
import io.github.prirolin.yueweather.util.MyHandle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    /**
     * Each test is a new install in the same JVM: drops the database singleton of the last one.
     */
    @Before
    public void newInstall() throws Exception {
        Field instance = YueWeatherDB.class.getDeclaredField("yueWeatherDB");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstStartCopiesDatabaseAndAsksForCounty() {
        start();
        assertTrue(main.getDatabasePath(YueWeatherDB.DB_NAME).exists());
        assertEquals(Arrays.asList("北京", "上海", "广东"), main.db.getProvinces());
        List<String> shown = shownTexts(main);
        assertTrue(shown.contains("添加"));
        assertTrue(shown.contains(main.getString(R.string.no_county)));
    }

    @Test
    public void pickingCountyShowsSavesAndRefreshesIt() {
        start();
        Intent pick = openPicker();
        CountyActivity picker = Robolectric.buildActivity(CountyActivity.class, pick).setup().get();
        assertToolbar(picker, R.string.choose_province, null);
        assertEquals(Arrays.asList("北京", "上海", "广东"), rows(picker));
        click(picker, "广东");
        assertToolbar(picker, R.string.choose_city, "广东");
        assertEquals(Arrays.asList("广州", "深圳"), rows(picker));
        click(picker, "广州");
        assertToolbar(picker, R.string.choose_county, "广东, 广州");
        assertEquals(Arrays.asList("广州", "番禺"), rows(picker));
        click(picker, "番禺");
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowPicker.getResultIntent());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals("番禺", toolbar.getTitle().toString());
        assertEquals("广东, 广州", toolbar.getSubtitle().toString());
        County saved = MyHandle.loadCounty(main);
        assertEquals("CN101280102", saved.getCode());
        assertEquals("番禺", saved.getCountyName());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("天气", tabs.getTabAt(0).getText().toString());
        assertEquals("生活", tabs.getTabAt(1).getText().toString());
        assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipe_layout_main)).isRefreshing());
    }

    @Test
    public void backWalksUpThePickerAndPromptsAgain() {
        start();
        Intent pick = openPicker();
        CountyActivity picker = Robolectric.buildActivity(CountyActivity.class, pick).setup().get();
        click(picker, "北京");
        click(picker, "北京");
        assertEquals(Arrays.asList("北京", "海淀"), rows(picker));
        picker.onBackPressed();
        assertToolbar(picker, R.string.choose_city, "北京");
        assertEquals(Arrays.asList("北京"), rows(picker));
        picker.onBackPressed();
        assertEquals(Arrays.asList("北京", "上海", "广东"), rows(picker));
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());

        assertFalse(shownTexts(main).contains(main.getString(R.string.no_county)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shownTexts(main).contains(main.getString(R.string.no_county)));
    }

    @Test
    public void restartShowsSavedCountyAndRefreshes() {
        County county = new County();
        county.setCode("CN101020200");
        county.setProvinceName("上海");
        county.setCityName("上海");
        county.setCountyName("闵行");
        MyHandle.saveCounty(RuntimeEnvironment.getApplication(), county);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        main = controller.get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals("闵行", toolbar.getTitle().toString());
        assertEquals("上海, 上海", toolbar.getSubtitle().toString());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout_main);
        assertFalse(refresh.isRefreshing());
        controller.start().resume().visible();
        idle();
        assertTrue(refresh.isRefreshing());
    }

    static List<String> shownTexts(Activity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private Intent openPicker() {
        shadowOf(main).clickMenuItem(R.id.item_menu_add);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CountyActivity.class.getName(), pick.getComponent().getClassName());
        return pick;
    }

    private static RecyclerView list(Activity picker) {
        idle();
        return (RecyclerView) picker.findViewById(R.id.recycler_view_county);
    }

    private static List<String> rows(Activity picker) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }

    private static void click(Activity picker, String row) {
        RecyclerView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) {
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
        if (subtitle != null) assertEquals(subtitle, toolbar.getSubtitle().toString());
    }
}
