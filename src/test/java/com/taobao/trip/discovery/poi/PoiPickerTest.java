package com.taobao.trip.discovery.poi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers the POI picker and the keyword search page, opened by their page names with extras
 * through the PoiPage helpers. The tests check the single-place view, nearby paging at 15 places a
 * page, keyword search with its paging and empty cases, the picker handing off to the search page,
 * and a denied location permission.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiPickerTest extends PoiPage {

    /**
     * Given a point, the picker shows just that place's title and address and hides the list.
     */
    @Test
    public void pickerWithAPointShowsThatPlace() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("latitude", "30.2431");
        extras.putString("longitude", "120.15");
        extras.putString("title", "西湖");
        extras.putString("location", "浙江省杭州市西湖区龙井路1号");
        Activity activity = open("commbiz_map_location", extras);
        assertTrue(shown(activity, R.id.address_view));
        assertFalse(shown(activity, R.id.poiList));
        assertTrue(texts(activity), texts(activity).contains("西湖") && texts(activity).contains("浙江省杭州市西湖区龙井路1号"));
    }

    /**
     * Without a point it lists the my-location row, then places within 5 km nearest first. Row 1
     * is the West Lake; the result carries its coordinates as strings, the device's city, and a
     * map image.
     */
    @Test
    public void pickerWithoutAPointListsPlacesNearTheDeviceAndReturnsTheChosenOne() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("click_select", false);
        Activity activity = open("commbiz_map_location", extras);
        assertTrue(shown(activity, R.id.poiList));
        // my location first, then the places within 5 km, nearest first
        assertEquals(Arrays.asList("位置", "西湖"), rows(activity));
        // the bar shows whole (status strip and title row) above the search box
        NavgationbarView bar = (NavgationbarView) activity.findViewById(R.id.chat_nb_title);
        // Equal heights mean the bar lays out both its status strip and its title row.
        assertEquals(bar.getNavationBarHeight(), bar.getHeight());
        clickRow(activity, 1);
        click(activity, "完成");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("西湖", result.getStringExtra("title"));
        assertEquals("浙江省杭州市西湖区龙井路1号", result.getStringExtra("location"));
        assertEquals("30.2431", result.getStringExtra("latitude"));
        assertEquals("120.15", result.getStringExtra("longitude"));
        assertEquals("杭州", result.getStringExtra("city"));
        assertNotNull(result.getStringExtra("mapImage"));
    }

    @Test
    public void nearbyPlacesComeFifteenAPage() throws Exception {
        addCafes(20);
        Bundle extras = new Bundle();
        extras.putBoolean("click_select", true);
        // With 20 cafes and the West Lake there are 21 nearby places. The first page gives 1 + 15
        // + footer = 17 rows. The second adds the other 6, giving 23. The third request finds
        // nothing: it shows the no-more toast and leaves the count at 23.
        Activity activity = open("commbiz_map_location", extras);
        // my location, page 0 (15 places) and the load-more footer
        assertEquals(17, rowCount(activity));
        assertEquals("湖边咖啡1", rows(activity).get(1));
        scrollToEnd(activity);
        // page 1 holds the other 6 places (20 cafes and the West Lake)
        assertEquals(23, rowCount(activity));
        scrollToEnd(activity);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(23, rowCount(activity));
    }

    /**
     * The search page has no my-location row, so the match is row 0. Clicking it finishes the page
     * at once, returning the coordinates as doubles, unlike the picker's string extras.
     */
    @Test
    public void keywordSearchInACityListsMatchesAndReturnsTheChosenOne() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("cityName", "杭州");
        Activity activity = open("commbiz_map_location_search", extras);
        search(activity, "西湖");
        assertEquals(Arrays.asList("西湖"), rows(activity));
        clickRow(activity, 0);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("西湖", result.getStringExtra("title"));
        assertEquals(30.2431, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.15, result.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void noMatchSaysSoAndAnEmptyKeywordSearchesNothing() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("cityName", "杭州");
        Activity activity = open("commbiz_map_location_search", extras);
        // An empty keyword sends no search: no rows, and no toast at all.
        search(activity, "");
        assertEquals(0, rowCount(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A keyword with no match in the city empties the list and shows the no-more toast.
        search(activity, "鼓浪屿");
        assertEquals(0, rowCount(activity));
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerPageSearchesThroughTheSearchPageAndMovesThere() throws Exception {
        Activity picker = open("commbiz_map_location", new Bundle());
        assertEquals("位置", rows(picker).get(0));
        picker.findViewById(R.id.search_box_click).performClick();
        // answer handles the search page the picker starts. The picker passes the device's city to
        // it, and no cafes are seeded in this test, so that keyword finds nothing. The first match
        // for the second keyword then comes back to the picker as its row 0.
        answer(picker, search -> {
            assertEquals("杭州", search.getIntent().getStringExtra("cityName"));
            search(search, "咖啡");
            assertEquals(0, rowCount(search));
            search(search, "湖");
            clickRow(search, 0);
        });
        assertEquals("西湖", rows(picker).get(0));
        click(picker, "完成");
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("西湖", result.getStringExtra("title"));
        assertEquals("30.2431", result.getStringExtra("latitude"));
        assertEquals("120.15", result.getStringExtra("longitude"));
    }

    @Test
    public void aNewKeywordStartsAgainFromTheFirstPage() throws Exception {
        addCafes(20);
        Bundle extras = new Bundle();
        extras.putString("cityName", "杭州");
        Activity search = open("commbiz_map_location_search", extras);
        search(search, "咖啡");
        // 20 cafes match: a page of 15 plus the footer is 16 rows, and the next page adds the
        // other 5, giving 21.
        assertEquals(16, rowCount(search));
        scrollToEnd(search);
        assertEquals(21, rowCount(search));
        // 湖边咖啡1 and 湖边咖啡10..19: one page
        search(search, "湖边咖啡1");
        // The new keyword drops the earlier results and starts from page one. Eleven names match,
        // so all of them fit on that first page.
        assertEquals(11, rowCount(search));
        assertEquals("湖边咖啡1", rows(search).get(0));
    }

    @Test
    public void withoutTheLocationPermissionThePickerSaysHowToAllowIt() throws Exception {
        // Denying coarse location makes the picker show a toast about the permission and list
        // nothing.
        shadowOf(Screen.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = open("commbiz_map_location", new Bundle());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
        assertEquals(0, rowCount(activity));
    }
}
