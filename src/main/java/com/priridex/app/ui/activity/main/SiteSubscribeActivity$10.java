package com.priridex.app.ui.activity.main;

import android.view.View;

/**
 * Confirm button of showInfoDialog; closes the page.
 */
class SiteSubscribeActivity$10 implements View.OnClickListener {
   final SiteSubscribeActivity activity;

   SiteSubscribeActivity$10(SiteSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
