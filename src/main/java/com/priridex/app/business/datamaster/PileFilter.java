/*
 * One shared holder of map search settings: center, radius, zoom, booking and pattern filters,
 * show type, plus the last located address and coordinates. Until init runs, fields keep Java
 * defaults, so center is null and zoom is 0. init then sets center to Constant.SHANGHAI, radius
 * 1000, pattern and booking -1, zoom 14 and show type 1.
 */
package com.priridex.app.business.datamaster;

import com.amap.api.maps2d.model.LatLng;
import com.priridex.app.globe.Constant;

public class PileFilter {
	private static PileFilter ins;

	/**
	 * These three defaults are instance finals read only by init.
	 */
	private final int RADIUS_DEFAULT = 1000;
	private final int PATTERN_DEFAULT = -1;
	private final int BOOKING_DEFAULT = -1;
	/**
	 * Public zoom levels; init uses only the located one, 14.
	 */
	public final float ZOOM_CITY_DEFAULT = 13.0f;
	public final float ZOOM_LOCATED_DEFAULT = 14.0f;

	public LatLng center;
	public float radius;
	public float zoom;
	public int booking;
	public int pattern;
	private String address;
	private double locatedLatitude;
	private double locatedLongitude;
	public int showType;

	private PileFilter() {
	}

	/**
	 * The outer null check skips the lock once the instance exists; the inner one, under the class
	 * lock, stops two racing threads from each creating an instance.
	 */
	public static PileFilter getInstance() {
		if (ins == null) {
			synchronized (PileFilter.class) {
				if (ins == null) {
					ins = new PileFilter();
				}
			}
		}

		return ins;
	}

	public String getAddress() {
		return address;
	}

	public double getLocatedLatitude() {
		return locatedLatitude;
	}

	public double getLocatedLongitude() {
		return locatedLongitude;
	}

	
	public float getZOOM_LOCATED_DEFAULT(){
		return ZOOM_LOCATED_DEFAULT;
	}
	
	/**
	 * Overwrites center, radius, pattern, booking, zoom and show type, but leaves the address and
	 * located coordinates as they were.
	 */
	public void init() {
		center = Constant.SHANGHAI;
		radius = RADIUS_DEFAULT;
		pattern = PATTERN_DEFAULT;
		booking = BOOKING_DEFAULT;
		zoom = ZOOM_LOCATED_DEFAULT;
		showType = 1;
	}
	
	/**
	 * Only show type goes back to 1; every other filter value is kept.
	 */
	public void resetByBtn(){
		showType = 1;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLocatedLatitude(double locatedLatitude) {
		this.locatedLatitude = locatedLatitude;
	}

	public void setLocatedLongitude(double locatedLongitude) {
		this.locatedLongitude = locatedLongitude;
	}

}
