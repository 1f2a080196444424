package com.priridex.app;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.network.RequestManager;

/**
 * The app's start: the request queue, the saved user, the push client and the site filter.
 */
public class GLApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		RequestManager.initQueue(this);
		BuProcessor.getInstance().setContext(this);
		BindCidMgnt.getInstance().setContext(this);
		PushManager.getInstance().initialize(this);
		PileFilter.getInstance().init();
	}
}
