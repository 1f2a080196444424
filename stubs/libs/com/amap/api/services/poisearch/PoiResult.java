// Stand-in for AMap's search SDK (com.amap.api.services), not the vendor's code: one page of the
// places a PoiSearch found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final PoiSearch.Query query;
    private final int pageCount;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, int pageCount, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pageCount = pageCount;
        this.pois = pois;
    }

    /** The query this page answers. */
    public PoiSearch.Query getQuery() {
        return query;
    }

    /** How many pages of the query's page size all matches fill. */
    public int getPageCount() {
        return pageCount;
    }

    /** The places of the requested page; empty past the last page or without matches. */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
