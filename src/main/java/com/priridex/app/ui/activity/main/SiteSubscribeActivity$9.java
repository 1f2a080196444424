package com.priridex.app.ui.activity.main;

import android.view.View;

/**
 * "View" button of showViewOrderDialog; opens the success page for the held orderId.
 */
class SiteSubscribeActivity$9 implements View.OnClickListener {
   final SiteSubscribeActivity activity;
   final String orderId;

   SiteSubscribeActivity$9(SiteSubscribeActivity activity, String orderId) {
      this.activity = activity;
      this.orderId = orderId;
   }

   @Override
   public void onClick(View view) {
      this.activity.openSubscribeSuccess(this.orderId);
   }
}
