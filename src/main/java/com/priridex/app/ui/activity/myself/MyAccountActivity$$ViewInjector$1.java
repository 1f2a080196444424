package com.priridex.app.ui.activity.myself;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced: further taps in quick succession after the first are ignored, so goBack runs once per
 * burst.
 */
final class MyAccountActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final MyAccountActivity activity;

  MyAccountActivity$$ViewInjector$1(MyAccountActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.goBack();
  }
}
