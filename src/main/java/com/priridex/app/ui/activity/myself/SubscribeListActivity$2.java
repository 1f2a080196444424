package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.AdapterView;

import com.priridex.app.business.datamaster.SubscribeOrder;

// 列表点击
class SubscribeListActivity$2 implements AdapterView.OnItemClickListener {

    final SubscribeListActivity activity;

    SubscribeListActivity$2(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position goes straight to the adapter, and the order may be null, so it is
        // checked before use.
        SubscribeOrder order = (SubscribeOrder) this.activity.adapter.getOrder(position);
        if(order != null && order instanceof SubscribeOrder) {
            SubscribeOrder subscribeOrder = (SubscribeOrder)order;
            // The detail screen is opened by booking order number.
            this.activity.openOrderDetail(subscribeOrder.booking_order_no,subscribeOrder.state_id);
        }
    }
}
