// Stand-in for the POI search SDK, a server: it asks the backend stand-in (mtop API
// "amap.poi.search" through the mtop stand-in) and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopGateway;

/**
 * Request data: {"keyword","category","city","pageNum","pageSize"} plus, with a bound,
 * {"latitude","longitude","radius","sortByDistance"}; for one place: {"id"}.
 * Answer data: {"pois":[{"id","title","snippet","city","latitude","longitude","description",
 * "photos":["url",..]}]}. Codes: 1000 success; 27 (search) / 1806 (one place) network error;
 * 1900 any other failure.
 */
public class PoiSearch {

    public static final String API = "amap.poi.search";
    public static final int CODE_OK = 1000;
    public static final int CODE_NETWORK = 27;
    public static final int CODE_ITEM_NETWORK = 1806;
    public static final int CODE_UNKNOWN = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        /** Sets the page number (from 0). */
        public void a(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Sets the places per page. */
        public void b(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean sortByDistance;

        public SearchBound(LatLonPoint center, int radiusMeters, boolean sortByDistance) {
            this.center = center;
            this.radius = radiusMeters;
            this.sortByDistance = sortByDistance;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        // The context is ignored here, whereas the SDK's PoiSearch uses it to reach its own search
        // service.
        this.query = query;
    }

    public void a(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void a(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches the query's page asynchronously. */
    public void a() {
        final JsonObject data = new JsonObject();
        data.addProperty("keyword", query.keyword);
        data.addProperty("category", query.category);
        data.addProperty("city", query.city);
        data.addProperty("pageNum", query.pageNum);
        data.addProperty("pageSize", query.pageSize);
        if (bound != null) {
            data.addProperty("latitude", bound.center.b());
            data.addProperty("longitude", bound.center.a());
            data.addProperty("radius", bound.radius);
            data.addProperty("sortByDistance", bound.sortByDistance);
        }
        final OnPoiSearchListener l = listener;
        MtopGateway.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                final int code = call(data, pois, CODE_NETWORK);
                MtopGateway.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(code == CODE_OK ? new PoiResult(query, pois) : null, code);
                        }
                    }
                });
            }
        });
    }

    /** Searches one place by id asynchronously, with its description and photos. */
    public void a(String poiId) {
        final JsonObject data = new JsonObject();
        data.addProperty("id", poiId);
        final OnPoiSearchListener l = listener;
        MtopGateway.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                final int code = call(data, pois, CODE_ITEM_NETWORK);
                MtopGateway.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiItemSearched(pois.isEmpty() ? null : pois.get(0), code);
                        }
                    }
                });
            }
        });
    }

    private static int call(JsonObject data, List<PoiItem> out, int networkCode) {
        MtopResponse response = MtopGateway.send(new MtopGateway.Call(API, "1.0", false, false, data), true);
        if (response.isNetworkError()) {
            return networkCode;
        }
        if (!response.isApiSuccess()) {
            return CODE_UNKNOWN;
        }
        JsonObject answer = JsonParser.parseString(new String(response.getBytedata(), Charset.forName("UTF-8")))
                .getAsJsonObject().getAsJsonObject("data");
        JsonArray pois = answer == null ? null : answer.getAsJsonArray("pois");
        if (pois != null) {
            for (JsonElement e : pois) {
                JsonObject o = e.getAsJsonObject();
                PoiItem item = new PoiItem(text(o, "id"), new LatLonPoint(o.get("latitude").getAsDouble(),
                        o.get("longitude").getAsDouble()), text(o, "title"), text(o, "snippet"));
                item.c(text(o, "city"));
                item.setDescription(text(o, "description"));
                List<Photo> photos = new ArrayList<Photo>();
                if (o.has("photos") && o.get("photos").isJsonArray()) {
                    for (JsonElement p : o.getAsJsonArray("photos")) {
                        photos.add(new Photo(p.getAsString()));
                    }
                }
                item.setPhotos(photos);
                out.add(item);
            }
        }
        return CODE_OK;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
