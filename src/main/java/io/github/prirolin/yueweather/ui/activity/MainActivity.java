/*
 * Shows the weather of one saved county on a tabbed ViewPager and refreshes it from the network
 * through pull-to-refresh. On start it loads the saved county through MyHandle; with an empty
 * county name it shows a lasting prompt, otherwise it sets up the refresh layout and pager once
 * and triggers a refresh. The add menu item opens CountyActivity, whose result replaces and saves
 * the county, then refreshes. Each refresh fetches HeWeatherData on an IO thread, splits it with
 * WeatherUtil into five lists, and packs them into a Bundle from which the pager adapter redraws
 * its pages.
 */
package io.github.prirolin.yueweather.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.db.YueWeatherDB;
import io.github.prirolin.yueweather.model.County;
import io.github.prirolin.yueweather.model.HourlyAndDaily;
import io.github.prirolin.yueweather.model.api.HeWeatherData;
import io.github.prirolin.yueweather.model.api.WeatherData;
import io.github.prirolin.yueweather.network.MyRetrofit;
import io.github.prirolin.yueweather.ui.adapter.WeatherPagerAdapter;
import io.github.prirolin.yueweather.util.MyHandle;
import io.github.prirolin.yueweather.util.WeatherUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener {
    /**
     * Request code that onActivityResult matches to recognise the result of CountyActivity.
     */
    public static final int REQUEST_COUNTY_ACTIVITY = 0;
    private Toolbar toolbar;
    private Snackbar snackbar;
    private TabLayout tabLayout;
    private SwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    WeatherPagerAdapter pagerAdapter;
    public YueWeatherDB db;
    private County county;
    /**
     * Latest parsed weather parts. They start as empty ArrayLists so the pager can be built before
     * any data arrives, and each successful fetch replaces them.
     */
    private List<String> nowWeatherList = new ArrayList<>();
    private List<String> lifeList = new ArrayList<>();
    private List<String> lifeBrfList = new ArrayList<>();
    private List<WeatherData.HourlyForecastEntity> hourlyList = new ArrayList<>();
    private List<WeatherData.DailyForecastEntity> dailyList = new ArrayList<>();
    /**
     * Guards initRefreshLayout so the listener, colours, adapter and tabs are set up only once,
     * whether onCreate or onActivityResult gets there first.
     */
    private boolean viewPagerIsInit = false;
    /**
     * Handle to the most recent weather request, kept so onDestroy can cancel it; each refresh
     * overwrites it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.view_pager_main);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_main);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_main);
        MyHandle.checkDB(this);
        db = YueWeatherDB.getInstance(this);
        county = MyHandle.loadCounty(this);
        //加载county并执行下拉刷新，没找到county则提示添加地区
        if (!TextUtils.isEmpty(county.getCountyName())) {
            setTitle(county.getCountyName());
            toolbar.setSubtitle(county.getProvinceName() + ", " + county.getCityName());
            toolbar.setSubtitleTextColor(Color.WHITE);
            initRefreshLayout();
            // The first refresh is posted rather than called directly, so the spinner is turned on
            // after the layout has been laid out.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            });
        } else {
            // The indefinite duration keeps the prompt visible until the add menu item dismisses
            // it.
            snackbar = Snackbar.make(toolbar, R.string.no_county, Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A pending weather request must not reach the views of a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_menu_add:
                // snackbar is only created when no county is set, so it may still be null here.
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                Intent intent = new Intent(MainActivity.this, CountyActivity.class);
                startActivityForResult(intent, REQUEST_COUNTY_ACTIVITY);
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the first tab; only from there does it leave the activity.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_COUNTY_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    county = (County) data.getSerializableExtra("county");
                    // initRefreshLayout must run before onRefresh, because the refresh needs the
                    // pager adapter it creates, and for a user with no saved county onCreate
                    // skipped it.
                    initRefreshLayout();
                    setTitle(county.getCountyName());
                    toolbar.setSubtitle(county.getProvinceName() + ", " + county.getCityName());
                    toolbar.setSubtitleTextColor(Color.WHITE);
                    MyHandle.saveCounty(this, county);
                    onRefresh();
                } else {
                    // On cancel, the prompt is shown again only when the county loaded in onCreate
                    // has no code.
                    if (TextUtils.isEmpty(county.getCode())) {
                        snackbar = Snackbar.make(toolbar, R.string.no_county, Snackbar.LENGTH_INDEFINITE);
                        snackbar.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Turning the spinner on here also covers refreshes started from code, not only by a
        // swipe; with no county it is cleared again at once.
        refreshLayout.setRefreshing(true);
        if (county != null) {
            getWeatherFromNet(county);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Pull-to-refresh is disabled while the pager is dragged or settling, so a sideways swipe
        // with some vertical movement does not start a refresh.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * 通过RxJava在retrofit中完成网络请求
     */
    private void getWeatherFromNet(County county) {
        // The request runs on the IO scheduler and both callbacks run on the main thread, since
        // they touch views. Errors are caught by the second callback, which stops the spinner and
        // shows a message instead of letting the failure propagate.
        subscription = MyRetrofit.getHeWeatherDataRx(county.getCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HeWeatherData>() {
                    @Override
                    public void call(HeWeatherData heWeatherData) {
                        doAfterGetWeather(heWeatherData);
                        refreshLayout.setRefreshing(false);
                        Snackbar.make(toolbar, R.string.refresh_success, Snackbar.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.d("YUETAG", "rxjava error，check network");
                        refreshLayout.setRefreshing(false);
                        Snackbar.make(toolbar, R.string.rxjava_error, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * retrofit获取到HeWeatherData之后执行方法
     */
    private void doAfterGetWeather(HeWeatherData heWeatherData) {
        // Each list is rebuilt from the response and stored in its field before being bundled, so
        // the fields always hold the latest data.
        nowWeatherList = WeatherUtil.getNowWeatherList(heWeatherData);
        lifeList = WeatherUtil.getLifeList(heWeatherData);
        lifeBrfList = WeatherUtil.getLifeBrfList(heWeatherData);
        hourlyList = WeatherUtil.getHourlyList(heWeatherData);
        dailyList = WeatherUtil.getDailyList(heWeatherData);
        refreshViewPager(getViewPagerBundle(nowWeatherList, lifeList, lifeBrfList, hourlyList, dailyList));
    }

    /**
     * 创建ViewPager，初始无数据
     */
    private void initViewPager() {
        final String[] tabs = getResources().getStringArray(R.array.weather_pager_tab);
        // The first bundle carries the still-empty lists; real data arrives later through
        // refreshViewPager.
        Bundle bundle = getViewPagerBundle(nowWeatherList, lifeList, lifeBrfList, hourlyList, dailyList);
        pagerAdapter = new WeatherPagerAdapter(getSupportFragmentManager(), tabs, bundle);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
        }
        // Links the tabs to the pager so that selecting either one moves the other.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 获取ViewPager的Bundle数据
     */
    private Bundle getViewPagerBundle(List<String> nowWeatherList, List<String> lifeList, List<String> lifeBrfList, List<WeatherData.HourlyForecastEntity> hourlyList,
                                      List<WeatherData.DailyForecastEntity> dailyList) {
        Bundle bundle = new Bundle();
        // These casts require ArrayList instances: the field initializers are ArrayLists, and the
        // WeatherUtil results must be ArrayLists too, or the cast throws ClassCastException.
        bundle.putStringArrayList("now_weather_list", (ArrayList<String>) nowWeatherList);
        bundle.putStringArrayList("life_list", (ArrayList<String>) lifeList);
        bundle.putStringArrayList("life_brf_list", (ArrayList<String>) lifeBrfList);
        // The hourly and daily forecasts are wrapped together in one HourlyAndDaily object so both
        // can go into the Bundle through putSerializable.
        bundle.putSerializable("hourly_and_daily", getHourlyAndDaily(hourlyList, dailyList));
        return bundle;
    }

    /**
     * 获取Serializable类型数据
     */
    private HourlyAndDaily getHourlyAndDaily(List<WeatherData.HourlyForecastEntity> hourlyList, List<WeatherData.DailyForecastEntity> dailyList) {
        HourlyAndDaily hourlyAndDaily = new HourlyAndDaily();
        hourlyAndDaily.setHourlyList(hourlyList);
        hourlyAndDaily.setDailyList(dailyList);
        return hourlyAndDaily;
    }

    /**
     * 直接调用PagerAdapter中的刷新数据的方法
     */
    private void refreshViewPager(Bundle bundle) {
        // pagerAdapter is null until initViewPager has run. onRefresh is only reached after
        // initRefreshLayout, both in onCreate and in onActivityResult, so it is set by the time a
        // fetch succeeds.
        pagerAdapter.refreshViewPager(bundle);
    }

    /**
     * 初始化下拉刷新布局
     */
    private void initRefreshLayout() {
        if (!viewPagerIsInit) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            initViewPager();
            viewPagerIsInit = true;
        }
    }
}
