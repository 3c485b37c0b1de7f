/*
 * Lets the user drill down from province to city to county in one RecyclerView whose contents are
 * swapped in place, then hands the chosen County back to the caller as an activity result. The
 * level field drives everything: item clicks record the clicked name and move one level down, the
 * back key moves one level up, and each change reloads the names from YueWeatherDB through getList
 * before the adapter is refreshed. Picking a county looks up its record by the three recorded
 * names and finishes with RESULT_OK.
 */
package io.github.prirolin.yueweather.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import io.github.prirolin.yueweather.R;
import io.github.prirolin.yueweather.db.YueWeatherDB;
import io.github.prirolin.yueweather.model.County;
import io.github.prirolin.yueweather.model.CountyItemClickListener;
import io.github.prirolin.yueweather.ui.adapter.CountyAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountyActivity extends AppCompatActivity implements CountyItemClickListener {
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_COUNTY = 3;
    private YueWeatherDB db;
    private Toolbar toolbar;
    private RecyclerView countyRecyclerView;
    private CountyAdapter adapter;
    private List<String> countyList = new ArrayList<>();
    /**
     * Current depth of the drill-down, one of the three LEVEL constants; onItemClick,
     * onBackPressed and getList all branch on it.
     */
    private int level;
    /**
     * Names picked at the higher levels: currentProvince feeds the city query, and the province
     * and city names feed the county query and the final lookup.
     */
    private String currentProvince;
    private String currentCity;
    private String currentCounty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county_list);
        db = YueWeatherDB.getInstance(this);
        level = LEVEL_PROVINCE;
        toolbar = (Toolbar) findViewById(R.id.toolbar_county_list_activity);
        countyRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_county);
        // level must already be set and the toolbar found before this call, because getList picks
        // the query and the toolbar title from them.
        countyList = getList();
        initRecyclerView();
    }

    /**
     * 当点击返回键，根据等级选择执行的动作
     */
    @Override
    public void onBackPressed() {
        // Back steps up one level instead of leaving, e.g. from a city's counties back to its
        // province's cities. Only at province level does the activity close, and then it sets no
        // result.
        switch (level) {
            case LEVEL_PROVINCE:
                super.onBackPressed();
                break;
            case LEVEL_CITY:
                level = LEVEL_PROVINCE;
                refreshCountyRecyclerView();
                break;
            case LEVEL_COUNTY:
                level = LEVEL_CITY;
                refreshCountyRecyclerView();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (level) {
            case LEVEL_PROVINCE:
                // position indexes countyList, which holds the list the adapter was last given, so
                // the name is read before the refresh replaces that list.
                currentProvince = countyList.get(position);
                level = LEVEL_CITY;
                refreshCountyRecyclerView();
                break;
            case LEVEL_CITY:
                currentCity = countyList.get(position);
                level = LEVEL_COUNTY;
                refreshCountyRecyclerView();
                break;
            case LEVEL_COUNTY:
                currentCounty = countyList.get(position);
                // The record is matched on all three names, so a county name shared by different
                // cities still resolves to the right one. If nothing matches, the click is ignored
                // and the activity stays open.
                County county = db.getCounty(currentProvince, currentCity, currentCounty);
                if (county != null) returnMainActivity(county);
                break;
            default:
                break;
        }
    }

    /**
     * 点击最后的county之后，返回MainActivity，并将County对象带回去
     */
    private void returnMainActivity(County county) {
        Intent intent = new Intent();
        // The County travels under the key county, which MainActivity reads back with
        // getSerializableExtra in onActivityResult.
        intent.putExtra("county", county);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initRecyclerView() {
        // The adapter is created once with the initial list; later level changes go through
        // refreshRecyclerView instead of a new adapter. This activity receives the item clicks.
        adapter = new CountyAdapter(this, countyList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countyRecyclerView.setLayoutManager(linearLayoutManager);
        countyRecyclerView.setAdapter(adapter);
        countyRecyclerView.setHasFixedSize(true);
        countyRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Besides returning the names for the current level, this sets the toolbar title and subtitle
     * so the header matches the list; e.g. at county level the subtitle reads the province, a
     * comma, then the city. The null subtitle at province level clears the path left by deeper
     * levels.
     */
    private List<String> getList() {
        List<String> list = new ArrayList<>();
        switch (level) {
            case LEVEL_PROVINCE:
                toolbar.setTitle(R.string.choose_province);
                toolbar.setSubtitle(null);
                list = db.getProvinces();
                break;
            case LEVEL_CITY:
                toolbar.setTitle(R.string.choose_city);
                toolbar.setSubtitle(currentProvince);
                toolbar.setSubtitleTextColor(Color.WHITE);
                list = db.getCities(currentProvince);
                break;
            case LEVEL_COUNTY:
                toolbar.setTitle(R.string.choose_county);
                toolbar.setSubtitle(currentProvince + ", " + currentCity);
                toolbar.setSubtitleTextColor(Color.WHITE);
                list = db.getCounties(currentProvince, currentCity);
                break;
        }
        return list;
    }

    /**
     * Reloads the names for the new level, pushes them into the existing adapter and scrolls to
     * the top, because the old scroll offset belongs to the previous list.
     */
    private void refreshCountyRecyclerView() {
        countyList = getList();
        adapter.refreshRecyclerView(countyList);
        countyRecyclerView.scrollToPosition(0);
    }
}
