package com.priridex.app.business;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.priridex.app.business.datamaster.LoginUser;

/**
 * Holds the logged-in user and the user's settings, kept in preferences across launches.
 */
public class BuProcessor {

	private static final String PREFS = "bu_processor";
	private static BuProcessor instance;

	private Context context;
	private LoginUser loginUser = new LoginUser();

	public static synchronized BuProcessor getInstance() {
		if (instance == null) {
			instance = new BuProcessor();
		}
		return instance;
	}

	/** Called at start with the application context; loads the saved user. */
	public void setContext(Context context) {
		this.context = context;
		LoginUser saved = new Gson().fromJson(prefs().getString("login_user", null), LoginUser.class);
		loginUser = saved != null ? saved : new LoginUser();
	}

	public Context getContext() {
		return context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public LoginUser getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(LoginUser user) {
		loginUser = user;
		prefs().edit().putString("login_user", new Gson().toJson(user)).commit();
	}

	public void clearLoginUser() {
		loginUser = new LoginUser();
		prefs().edit().remove("login_user").commit();
	}

	/** "1" when push messages are shown, "0" when switched off. */
	public String getReceiveGeMsg() {
		return prefs().getString("receive_ge_msg", "1");
	}

	public void setReceiveGeMsg(String value) {
		prefs().edit().putString("receive_ge_msg", value).commit();
	}

	/** The city of the address search; "全国" searches everywhere. */
	public String getRegion() {
		return "全国";
	}

	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
