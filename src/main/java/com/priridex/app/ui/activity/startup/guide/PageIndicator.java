/*
 * Contract for a page indicator that is handed a ViewPager and listens to its page changes.
 */
package com.priridex.app.ui.activity.startup.guide;

import android.support.v4.view.ViewPager;

/**
 * 引导页面指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
}
