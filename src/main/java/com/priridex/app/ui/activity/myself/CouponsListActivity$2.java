package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener installed on the coupon list in initListener.
 */
class CouponsListActivity$2 implements AdapterView.OnItemClickListener {
    final CouponsListActivity activity;

    CouponsListActivity$2(CouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.adapter.getCoupon(position);
    }
}
