package com.priridex.app.globe;

import com.amap.api.maps2d.model.LatLng;

public class Constant {
    /** The map's default centre: Shanghai. */
    public static final LatLng SHANGHAI = new LatLng(31.230416, 121.473701);
}
