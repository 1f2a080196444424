package com.priridex.app.ui.activity.main;

import android.view.View;

/**
 * "View" button of showUnpaidDialog; opens charging for the held orderId.
 */
class SiteSubscribeActivity$8 implements View.OnClickListener {
   final SiteSubscribeActivity activity;
   final String orderId;

   SiteSubscribeActivity$8(SiteSubscribeActivity activity, String orderId) {
      this.activity = activity;
      this.orderId = orderId;
   }

   @Override
   public void onClick(View view) {
      this.activity.openCharging(this.orderId);
   }
}
