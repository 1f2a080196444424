package com.priridex.app.ui.activity.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Detail button handler; opens the site detail without its booking button.
 */
final class SiteSubscribeActivity$$ViewInjector$3 extends DebouncingOnClickListener {
   final SiteSubscribeActivity activity;

   SiteSubscribeActivity$$ViewInjector$3(SiteSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.openSiteDetail();
   }
}
