package com.priridex.app.ui.activity.startup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends login button taps to onClickLoginBtn. Debouncing keeps a double tap from logging in twice.
 */
final class LoginActivity$$ViewInjector$4 extends DebouncingOnClickListener {
  final LoginActivity activity;

  LoginActivity$$ViewInjector$4(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onClickLoginBtn();
  }
}
