/*
 * Base of the POI picker tests, on top of the publishing test base. Before each test it places the
 * device at a fixed point in Hangzhou through location system properties and grants coarse
 * location. The helpers seed extra places into the store, read the picker list's rows, click,
 * scroll and search. Rows are read from laid-out children, while counts come from the adapter, so
 * the two can differ.
 */
package com.taobao.trip.discovery.poi;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.Screen;
import com.taobao.trip.discovery.publish.PublishPage;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the POI picker tests: the publishing test base (backend, signed-in user, pages and
 * answers) with the device located near the West Lake and allowed to locate.
 */
public abstract class PoiPage extends PublishPage {

    @Before
    public void locate() {
        // The device location comes from these properties. Its city is what the picker later
        // passes to the search page and returns as the result's city.
        System.setProperty("location.latitude", "30.2500");
        System.setProperty("location.longitude", "120.1600");
        System.setProperty("location.city", "杭州");
        System.setProperty("location.address", "西湖区北山街");
        System.setProperty("location.desc", "北山街");
        shadowOf(Screen.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Adds count places in Hangzhou, the i-th about i*100 m north of the device. */
    protected void addCafes(int count) {
        for (int i = 1; i <= count; i++) {
            Store.Poi poi = new Store.Poi();
            poi.id = "cafe" + i;
            poi.name = "湖边咖啡" + i;
            poi.address = "北山街" + i + "号";
            poi.city = "杭州";
            poi.category = "咖啡";
            // 0.0009 degrees of latitude is about 100 m, since one degree is about 111 km. So
            // cafe5 sits at 30.2545, about 500 m north, and all 20 stay within a few kilometres.
            poi.lat = 30.2500 + i * 0.0009;
            poi.lng = 120.1600;
            store.pois.put(poi.id, poi);
        }
    }

    /** The POI names of the list rows laid out now, in order (the footer row has none). */
    protected static List<String> rows(Activity activity) {
        // Only children laid out now are read, so rows scrolled off screen are missing. Rows
        // without a POI name, such as the footer, are skipped.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.poiList);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.poi_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    protected static int rowCount(Activity activity) {
        // The adapter's count includes rows that are not POIs, such as the my-location row and the
        // load-more footer.
        return ((RecyclerView) activity.findViewById(R.id.poiList)).getAdapter().getItemCount();
    }

    /** Clicks the list row at position (scrolled into view first). */
    protected static void clickRow(Activity activity, int position) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.poiList);
        // Scrolling first makes findViewByPosition return a laid-out row instead of null.
        list.scrollToPosition(position);
        Screen.settle();
        list.getLayoutManager().findViewByPosition(position).performClick();
        Screen.settle();
    }

    /** Scrolls the list to its end as a finger does, so that the next page is asked for. */
    protected static void scrollToEnd(Activity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.poiList);
        // The last item is the footer when one is shown, so reaching it is what triggers the next
        // page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.settle();
    }

    protected static void search(Activity activity, String keyword) throws Exception {
        // The first EditText on the page is taken as the search box. onEditorAction(0) fires the
        // box's editor action, as the keyboard's action key does, which is what starts the search.
        EditText box = all(activity, EditText.class).get(0);
        box.setText(keyword);
        box.onEditorAction(0);
        Screen.settle();
    }

    protected static boolean shown(Activity activity, int id) {
        // Assumes the id exists on the page; a missing view makes this throw.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
