package io.github.prirolin.yueweather.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.github.prirolin.yueweather.model.HourlyAndDaily;
import io.github.prirolin.yueweather.model.api.WeatherData;
import io.github.prirolin.yueweather.ui.fragment.LifeFragment;
import io.github.prirolin.yueweather.ui.fragment.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class WeatherPagerAdapter extends FragmentPagerAdapter {
    private String[] tabs;
    private Bundle bundle;
    WeatherFragment weatherFragment;
    LifeFragment lifeFragment;


    public WeatherPagerAdapter(FragmentManager fm, String[] tabs, Bundle bundle) {
        super(fm);
        this.tabs = tabs;
        this.bundle = bundle;

    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new WeatherFragment();
                weatherFragment = (WeatherFragment) fragment;
                break;
            case 1:
                fragment = new LifeFragment();
                lifeFragment = (LifeFragment)fragment;
                break;
            default:
                fragment = new Fragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the pages that the fragment manager restores after a recreation too, for which getItem
     * does not run.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof WeatherFragment) weatherFragment = (WeatherFragment) fragment;
        if (fragment instanceof LifeFragment) lifeFragment = (LifeFragment) fragment;
        return fragment;
    }

    /**
     * This method may be called by the ViewPager to obtain a title string
     * to describe the specified page. This method may return null
     * indicating no title for this page. The default implementation returns
     * null.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    /**
     * The page count follows the tab titles, not the two known page types.
     */
    @Override
    public int getCount() {
        return tabs.length;
    }

    /**
     * Both fields are set only once instantiateItem has run for positions 0 and 1, so both pages
     * must exist before this is called. A missing hourly_and_daily entry sends empty hourly and daily
     * lists. The other lists are passed on as read, possibly null.
     */
    public void refreshViewPager(Bundle bundle) {
        List<String> nowWeatherList = bundle.getStringArrayList("now_weather_list");
        List<String> lifeList = bundle.getStringArrayList("life_list");
        List<String> lifeBrfList = bundle.getStringArrayList("life_brf_list");

        HourlyAndDaily hourlyAndDaily = (HourlyAndDaily)bundle.getSerializable("hourly_and_daily");
        List<WeatherData.HourlyForecastEntity> hourlyList = new ArrayList<>();
        List<WeatherData.DailyForecastEntity> dailyList = new ArrayList<>();
        if (hourlyAndDaily != null ) {
            hourlyList = hourlyAndDaily.getHourlyList();
            dailyList = hourlyAndDaily.getDailyList();
        }

        lifeFragment.refreshLifeRecyclerView(lifeList,lifeBrfList);
        weatherFragment.refreshWeatherRecyclerView(nowWeatherList,hourlyList,dailyList);
    }
}
