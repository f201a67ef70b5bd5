// Stand-in for the POI search SDK's result page.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    /** The query answered. */
    public PoiSearch.Query a() {
        return query;
    }

    /** The page's places; null when the page is empty. */
    public ArrayList<PoiItem> b() {
        return pois.isEmpty() ? null : pois;
    }
}
