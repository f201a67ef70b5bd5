// Backend stand-in (for the POI search service that the map SDK stand-in asks): searches the store's POIs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * "amap.poi.search" (the request and answer that com.amap.api.services.poisearch.PoiSearch uses):
 * {"id"} answers that place; otherwise the places whose name, address or category holds the keyword
 * (any place for an empty keyword), in the city when one is given, within radius meters of
 * latitude/longitude when a bound is given (nearest first when sortByDistance), page pageNum (from 0)
 * of pageSize.
 */
final class PoiApis {

    static final String SEARCH = "amap.poi.search";

    private PoiApis() {
    }

    static void registerAll(CommunityBackend backend) {
        backend.register(SEARCH, PoiApis::search);
    }

    static JsonObject search(Call call, Store store) {
        List<Store.Poi> found = new ArrayList<Store.Poi>();
        if (call.has("id")) {
            Store.Poi poi = store.poi(call.str("id"));
            if (poi != null) {
                found.add(poi);
            }
        } else {
            String keyword = call.str("keyword", "").trim();
            String city = call.str("city", "").trim();
            final boolean bounded = call.has("latitude") && call.has("longitude");
            final double lat = Double.parseDouble(call.str("latitude", "0"));
            final double lng = Double.parseDouble(call.str("longitude", "0"));
            double radius = Double.parseDouble(call.str("radius", "0"));
            for (Store.Poi poi : store.pois.values()) {
                boolean match = keyword.isEmpty() || contains(poi.name, keyword) || contains(poi.address, keyword)
                        || contains(poi.category, keyword);
                boolean inCity = city.isEmpty() || contains(poi.city, city) || contains(city, poi.city)
                        || city.equals(poi.cityCode);
                if (match && inCity && (!bounded || distance(lat, lng, poi.lat, poi.lng) <= radius)) {
                    found.add(poi);
                }
            }
            if (bounded && call.boolVal("sortByDistance", false)) {
                Collections.sort(found, new Comparator<Store.Poi>() {
                    @Override
                    public int compare(Store.Poi a, Store.Poi b) {
                        return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
                    }
                });
            }
            int size = Math.max(1, call.intVal("pageSize", 20));
            found = Store.slice(found, call.intVal("pageNum", 0) * size, size);
        }
        JsonArray pois = new JsonArray();
        for (Store.Poi poi : found) {
            JsonObject o = new JsonObject();
            o.addProperty("id", poi.id);
            o.addProperty("title", poi.name);
            o.addProperty("snippet", poi.address);
            o.addProperty("city", poi.city);
            o.addProperty("latitude", poi.lat);
            o.addProperty("longitude", poi.lng);
            o.addProperty("description", poi.category);
            pois.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("pois", pois);
        return data;
    }

    private static boolean contains(String text, String part) {
        return text != null && !part.isEmpty() && text.contains(part);
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
