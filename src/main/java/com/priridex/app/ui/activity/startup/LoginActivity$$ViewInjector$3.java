package com.priridex.app.ui.activity.startup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends checkbox taps to onClickAgreement, which syncs the login button. Repeat taps are
 * debounced.
 */
final class LoginActivity$$ViewInjector$3 extends DebouncingOnClickListener {
  final LoginActivity activity;

  LoginActivity$$ViewInjector$3(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onClickAgreement();
  }
}
