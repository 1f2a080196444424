/*
 * Opens a screen for a tapped order, chosen by its state and reached through the open methods of
 * Help3Util. The subscription states use booking_order_no, while the charging, to-pay and paid
 * states use order_no.
 */
package com.priridex.app.ui.activity.mySpending;

import android.view.View;
import android.widget.AdapterView;

import com.priridex.app.business.datamaster.Order;
import com.priridex.app.globe.OrderStatusEnum;
import com.priridex.app.globe.SubscribeStatusEnum;
import com.umeng.analytics.MobclickAgent;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final Help3Util outer;

    ItemClickListener(Help3Util outer)
    {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
            View view, int position, long rowId)
    {
        // Positions that give null are ignored.
        Order order = outer.mAdapter.getOrder(position);
        if (order != null)
        {
            // States are tested in turn. Cancel, ReceivingPay and any state that matches no branch
            // open nothing.
            if (order.order_state == OrderStatusEnum.Cancel_Subscribe.getCode())
            {
                // The subscription-cancelled state and the subscribed state both go to the same
                // success screen; only the status passed differs.
                outer.openSubscribeSuccess(	order.booking_order_no, 
                								SubscribeStatusEnum.Cancel.getCode());
            }
            else if (order.order_state == OrderStatusEnum.Cancel.getCode())
            {
                // not to jump when it is canceled
            }
            else if (order.order_state == OrderStatusEnum.Subscribe.getCode())
            {
                outer.openSubscribeSuccess(	order.booking_order_no, 
                								SubscribeStatusEnum.Doing.getCode());
            }
            else if (order.order_state == OrderStatusEnum.Charging.getCode())
            {
                outer.openCharging(order.order_no);
            }
            else if (order.order_state == OrderStatusEnum.ToPay.getCode())
            {
                outer.openPay(order.order_no);
                
                // Recorded only for orders still to pay, after the payment screen has been
                // started.
                MobclickAgent.onEvent(outer.mActivity,"click_to_pay_order");
            }
            else if (order.order_state == OrderStatusEnum.FinishPay.getCode())
            {
                outer.openOrderDetail(order.order_no);
            }
            else if (order.order_state == OrderStatusEnum.ReceivingPay.getCode())
            {
                
            }
        }
    }
}
