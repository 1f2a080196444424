package com.priridex.app.ui.activity.myself;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends left title button taps to onClickLeftBtn, which closes the screen. Repeat taps are
 * debounced.
 */
final class SubscribeListActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final SubscribeListActivity activity;

  SubscribeListActivity$$ViewInjector$1(SubscribeListActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onClickLeftBtn();
  }
}
