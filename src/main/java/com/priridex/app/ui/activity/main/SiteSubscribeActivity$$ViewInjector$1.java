package com.priridex.app.ui.activity.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Booking button handler; the debouncing base drops taps that come in quick succession, so one
 * burst of taps submits once.
 */
final class SiteSubscribeActivity$$ViewInjector$1 extends DebouncingOnClickListener {
   final SiteSubscribeActivity activity;

   SiteSubscribeActivity$$ViewInjector$1(SiteSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.onBookingClick();
   }
}
