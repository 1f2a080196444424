package com.priridex.app.ui.activity.startup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends agreement text taps to onClickTvAgreement. Repeat taps are debounced.
 */
final class LoginActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final LoginActivity activity;

  LoginActivity$$ViewInjector$1(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onClickTvAgreement();
  }
}
