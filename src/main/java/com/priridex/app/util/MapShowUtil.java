package com.priridex.app.util;

import android.app.Activity;
import android.widget.Toast;

import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.util.MapHelper.MapHelper;
import com.ygjscd.app.R;

public class MapShowUtil {

	/** Opens navigation to the point in the Gaode map app; without it, says there is no map app. */
	public static void startUpMap(Activity activity, double lat, double lng, String address) {
		if (MapDialog.isAppInstalled(activity, "com.autonavi.minimap")) {
			MapHelper.mapInfo(activity, lat, lng, address, 2);
		} else {
			Toast.makeText(activity, R.string.no_map_app, Toast.LENGTH_SHORT).show();
		}
	}
}
