package com.priridex.app.ui.activity.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.amap.api.maps2d.model.LatLng;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.ui.base.BaseActivity;
import com.ygjscd.app.R;

/**
 * The hub: sites, saved sites, orders and the user's own page, switched by the tab bar.
 */
public class MainActivity extends BaseActivity {

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		setDefaultStatusBarTint();
	}

	public FragmentManager getFragmentManagerCompat() {
		return getSupportFragmentManager();
	}

	public LatLng getCurrentLatLng() {
		return PileFilter.getInstance().center;
	}

}
