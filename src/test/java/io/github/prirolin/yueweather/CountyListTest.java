/*
 * Checks the county list end to end. A mock web server serves an HTML table, and a system property
 * points the list request at it. MyHandle.parseCountyList turns the rows into County objects, and
 * YueWeatherDB stores them and answers province, city and county queries. Other tests cover pages
 * the parser rejects and searches in the bundled database.
 */
package io.github.prirolin.yueweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import io.github.prirolin.yueweather.db.YueWeatherDB;
import io.github.prirolin.yueweather.model.County;
import io.github.prirolin.yueweather.network.MyRetrofit;
import io.github.prirolin.yueweather.util.MyHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The county list: fetched from the server, parsed, stored and searched.
 */
@RunWith(RobolectricTestRunner.class)
public class CountyListTest {

    /**
     * Header row that both the good page and the short-row page reuse.
     */
    private static final String HEADER = "<tr><th>ID</th><th>市县（英文）</th><th>市县（中文）</th><th>地区</th><th>省/直辖市</th></tr>";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newInstall() throws Exception {
        // Without this, the YueWeatherDB instance from an earlier test in the same JVM would be
        // reused.
        MainActivityTest.dropDatabaseSingleton();
    }

    @Test
    public void fetchedListIsParsedStoredAndReadBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html><body><h1>城市列表</h1><table>" + HEADER + "\n"
                + "<tr><td>CN101190101</td><td>nanjing</td><td>南京</td><td>南京</td><td>江苏</td></tr>\n"
                + "<tr><td>CN101190401</td><td>suzhou</td><td>苏州</td><td>苏州</td><td>江苏</td></tr>\n"
                + "<tr><td>CN101190402</td><td>changshu</td><td>常熟</td><td>苏州</td><td>江苏</td></tr>\n"
                + "<tr><td>CN101120101</td><td>jinan</td><td>济南</td><td>济南</td><td>山东</td></tr>\n"
                + "</table></body></html>"));
        server.start();
        // Cleared in finally, so no later test is sent to this server even if an assert fails.
        System.setProperty("heweather.url.list", server.url("/").toString());
        String page;
        try {
            page = MyRetrofit.getCnCountyListRx().toBlocking().single().string();
            assertEquals("/documents/cn-city-list", server.takeRequest().getPath());
        } finally {
            System.clearProperty("heweather.url.list");
            server.shutdown();
        }

        List<County> counties = MyHandle.parseCountyList(page);
        assertEquals(4, counties.size());
        // Index 2 is the third row, so the page order is kept; the getters follow the five cells
        // left to right.
        County changshu = counties.get(2);
        assertEquals(Arrays.asList("CN101190402", "changshu", "常熟", "苏州", "江苏"), Arrays.asList(changshu.getCode(),
                changshu.getCountyNameEnglish(), changshu.getCountyName(), changshu.getCityName(), changshu.getProvinceName()));

        YueWeatherDB db = YueWeatherDB.getInstance(context);
        for (County county : counties) {
            db.insertCounty(county);
        }
        assertEquals(Arrays.asList("江苏", "山东"), db.getProvinces());
        assertEquals(Arrays.asList("南京", "苏州"), db.getCities("江苏"));
        // The city's own row comes first because it was inserted before 常熟.
        assertEquals(Arrays.asList("苏州", "常熟"), db.getCounties("江苏", "苏州"));
        // Both province and city must match, so a mismatched pair gives an empty list, not an
        // error.
        assertEquals(Arrays.asList(), db.getCounties("山东", "苏州"));
        assertEquals("CN101190402", db.getCounty("江苏", "苏州", "常熟").getCode());
        // A miss gives a County with null fields, not null itself.
        assertNull(db.getCounty("山东", "苏州", "常熟").getCode());
    }

    @Test
    public void pageWithoutTheTableOrWithShortRowsGivesNull() {
        // Null, not an empty list, marks an unusable page: one with no table, or one where any row
        // has fewer than five cells (the second row here has four).
        assertNull(MyHandle.parseCountyList("<html><body>404 Not Found</body></html>"));
        assertNull(MyHandle.parseCountyList("<table>" + HEADER
                + "<tr><td>CN101190101</td><td>nanjing</td><td>南京</td><td>南京</td><td>江苏</td></tr>"
                + "<tr><td>CN101190401</td><td>suzhou</td><td>苏州</td><td>苏州</td></tr></table>"));
    }

    @Test
    public void searchMatchesChineseNameAnywhereAndEnglishNameAtItsStart() {
        MyHandle.checkDB(context);
        YueWeatherDB db = YueWeatherDB.getInstance(context);
        // '海' matches at the start of 海淀 and inside 上海, while 'shang' finds 上海 and 'ang' finds
        // nothing, so English names match only from their start.
        assertEquals(Arrays.asList("海淀", "上海"), names(db.searchCounty("海")));
        assertEquals(Arrays.asList("上海"), names(db.searchCounty("shang")));
        assertEquals("CN101020100", db.searchCounty("shang").get(0).getCode());
        assertEquals(Arrays.asList(), names(db.searchCounty("ang")));
    }

    private static List<String> names(List<County> counties) {
        List<String> names = new ArrayList<>();
        for (County county : counties) {
            names.add(county.getCountyName());
        }
        return names;
    }
}
