package com.priridex.app.ui.activity.main;

import android.view.View;

/**
 * "Pay now" button of showPaymentDialog; opens payment for the held orderId.
 */
class SiteSubscribeActivity$7 implements View.OnClickListener {
   final SiteSubscribeActivity activity;
   final String orderId;

   SiteSubscribeActivity$7(SiteSubscribeActivity activity, String orderId) {
      this.activity = activity;
      this.orderId = orderId;
   }

   @Override
   public void onClick(View view) {
      this.activity.openPay(this.orderId);
   }
}
