package com.priridex.app.ui.activity.myself;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Switch button click. It is debounced, so a quick double tap toggles the coupon state only once.
 */
final class CouponsListActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final CouponsListActivity activity;

    CouponsListActivity$$ViewInjector$1(CouponsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.toggleOutOfDate();
    }
}
