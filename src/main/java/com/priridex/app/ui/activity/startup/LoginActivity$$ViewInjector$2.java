package com.priridex.app.ui.activity.startup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends code button taps to onClickCodeBtn. Debouncing keeps a double tap from requesting twice.
 */
final class LoginActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final LoginActivity activity;

  LoginActivity$$ViewInjector$2(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onClickCodeBtn();
  }
}
