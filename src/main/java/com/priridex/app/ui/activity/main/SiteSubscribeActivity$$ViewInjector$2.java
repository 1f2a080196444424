package com.priridex.app.ui.activity.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Back button handler; closes the page through goBack.
 */
final class SiteSubscribeActivity$$ViewInjector$2 extends DebouncingOnClickListener {
   final SiteSubscribeActivity activity;

   SiteSubscribeActivity$$ViewInjector$2(SiteSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.goBack();
   }
}
