package com.priridex.app.ui.activity.myself;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Back button click. It is debounced like the switch, then finishes the activity.
 */
final class CouponsListActivity$$ViewInjector$2 extends DebouncingOnClickListener {
    final CouponsListActivity activity;

    CouponsListActivity$$ViewInjector$2(CouponsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.goBack();
    }
}
