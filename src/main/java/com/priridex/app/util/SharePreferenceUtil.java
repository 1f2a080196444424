/*
 * A lazily created singleton with no state of its own. Each getter and setter opens the private
 * preferences file named NAME through the given Context. Writes use commit(), so a value is on
 * disk when the setter returns.
 */
package com.priridex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file.
 */
public class SharePreferenceUtil {

	private static final String NAME = "ygjscd_prefs";
	private static SharePreferenceUtil instance;

	public static synchronized SharePreferenceUtil getInstance() {
		if (instance == null) {
			instance = new SharePreferenceUtil();
		}
		return instance;
	}

	/**
	 * The file is looked up on every call, so any Context of the app reaches the same preferences.
	 */
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean getBooleanValue(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	/**
	 * A missing key reads as false.
	 */
	public boolean getBooleanValue(Context context, String key) {
		return getBooleanValue(context, key, false);
	}

	public void setBooleanValue(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public String getStringValue(Context context, String key) {
		// A missing key reads as an empty string, never null.
		return prefs(context).getString(key, "");
	}

	public void setStringValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
