package com.priridex.app.business.manage.upgrademanage;

import android.content.Context;

/**
 * Keeps the application context for the upgrade check of the settings screen.
 */
public class UpgradeMgnt {

	private static UpgradeMgnt instance;
	private Context context;

	public static synchronized UpgradeMgnt getInstance() {
		if (instance == null) {
			instance = new UpgradeMgnt();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
