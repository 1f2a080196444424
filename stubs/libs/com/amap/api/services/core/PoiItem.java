// Stand-in for AMap's search SDK (com.amap.api.services), not the vendor's code: one place found
// by PoiSearch (name, address, point).
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
    }

    /** The place's name. */
    public String getTitle() {
        return title;
    }

    /** The place's address. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
