/*
 * Guide screen reached on first open: a view pager shows GuideAdapter's pages, and a circle
 * indicator follows the current page. The pager is built after the layout is set and the base
 * onCreate has run. Back presses are ignored, so back does not leave this screen.
 */
package com.priridex.app.ui.activity.startup.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.priridex.app.ui.adapters.GuideAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.ygjscd.app.R;

/**
 * 应用启动引导页
 * 
 */
public class GuideActivity extends BaseActivity {
	
	ViewPager	viewPager;
	
	GuideAdapter	adapter;
	
	PageIndicator	pageIndicator;
	
	@Override
	public void initView() {
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void initListener() {
	}
	
	private void initPager() {
		adapter = new GuideAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.guide_pager);
		viewPager.setAdapter(adapter);
		// The layout view must be a CirclePageIndicator. setViewPager links it to the pager so it
		// follows page changes.
		pageIndicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
		pageIndicator.setViewPager(viewPager);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_guide);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		initPager();
	}
	
	/**
	 * Left empty, so back is ignored while the guide is shown.
	 */
	@Override
	public void onBackPressed() {
	}
}
