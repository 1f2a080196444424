package com.priridex.app.util;

import android.app.Activity;

import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.util.MapHelper.MapHelper;

public class MapShowUtil {

	/** Opens navigation to the point in the Gaode map app; nothing happens when it is absent. */
	public static void startUpMap(Activity activity, double lat, double lng, String address) {
		if (MapDialog.isAppInstalled(activity, "com.autonavi.minimap")) {
			MapHelper.mapInfo(activity, lat, lng, address, 2);
		}
	}
}
