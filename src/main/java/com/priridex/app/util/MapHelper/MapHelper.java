/*
 * Builds the chosen map app's navigation URI from the coordinates and address. It then starts an
 * ACTION_VIEW intent limited to that app's package.
 */
package com.priridex.app.util.MapHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts navigation to a point in one of the map apps: 1 Baidu, 2 Gaode, 3 Tencent.
 */
public class MapHelper {

	/**
	 * The order follows the app codes, because the package is looked up as PACKAGES[app - 1]. app
	 * must be 1 to 3, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] PACKAGES = { "com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map" };

	public static void mapInfo(Context context, double lat, double lng, String address, int app) {
		String uri;
		switch (app) {
		case 1:
			uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + Uri.encode(address)
					+ "&mode=driving";
			break;
		case 2:
			// Gaode's URI carries only the coordinates and this app's package name; the address is
			// not sent.
			uri = "androidamap://navi?sourceApplication=" + context.getPackageName() + "&lat=" + lat + "&lon=" + lng
					+ "&dev=0";
			break;
		default:
			uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(address) + "&tocoord=" + lat + "," + lng;
			break;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setPackage(PACKAGES[app - 1]);
		// NEW_TASK lets the intent start from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
