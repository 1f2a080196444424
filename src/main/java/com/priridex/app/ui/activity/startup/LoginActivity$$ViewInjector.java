/*
 * Binds LoginActivity's title texts, agreement link, phone and code inputs, code button, agreement
 * checkbox and login button from the source into the activity's fields. It attaches a click
 * listener to four of them, each calling the matching activity method. reset nulls all eight view
 * fields.
 */
package com.priridex.app.ui.activity.startup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewInjector {
  public static void inject(final Finder finder, final LoginActivity target, Object source) {
    // Each lookup is required, so a layout lacking one of these ids fails at inject time; the
    // quoted text names the field, and any method, for that failure's message.
    target.mLeftText = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.left_btn_tv, "field 'mLeftText'");
    target.middleText = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.middle_text, "field 'middleText'");
    target.tvagreement = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.tv_agreement, "field 'tvagreement' and method 'onClickTvAgreement'");
    // Listeners are attached right after each view is stored, so the field and its click handler
    // share one lookup.
    target.tvagreement.setOnClickListener(new AgreementTextClickListener(target));
    target.phoneEdit = (EditText) finder.findRequiredView(source, com.ygjscd.app.R.id.login_phone, "field 'phoneEdit'");
    target.codeEdit = (EditText) finder.findRequiredView(source, com.ygjscd.app.R.id.verify_code, "field 'codeEdit'");
    target.codeBtn = (Button) finder.findRequiredView(source, com.ygjscd.app.R.id.code_btn, "field 'codeBtn' and method 'onClickCodeBtn'");
    target.codeBtn.setOnClickListener(new CodeClickListener(target));
    target.mCheckBox = (CheckBox) finder.findRequiredView(source, com.ygjscd.app.R.id.agreement_check, "field 'mCheckBox' and method 'onClickAgreement'");
    target.mCheckBox.setOnClickListener(new AgreementCheckClickListener(target));
    target.loginBtn = (Button) finder.findRequiredView(source, com.ygjscd.app.R.id.login_btn, "field 'loginBtn' and method 'onClickLoginBtn'");
    target.loginBtn.setOnClickListener(new LoginClickListener(target));
  }

  public static void reset(LoginActivity target) {
    target.mLeftText = null;
    target.middleText = null;
    target.tvagreement = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.mCheckBox = null;
    target.loginBtn = null;
  }

  /**
   * Forwards a debounced click on the agreement text to onClickTvAgreement.
   */
  static final class AgreementTextClickListener extends DebouncingOnClickListener {
    final LoginActivity activity;

    AgreementTextClickListener(LoginActivity activity) {
      this.activity = activity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.onClickTvAgreement();
    }
  }

  /**
   * Forwards a debounced click on the code button to onClickCodeBtn, which validates the phone and
   * starts the countdown.
   */
  static final class CodeClickListener extends DebouncingOnClickListener {
    final LoginActivity activity;

    CodeClickListener(LoginActivity activity) {
      this.activity = activity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.onClickCodeBtn();
    }
  }

  /**
   * Forwards a click on the agreement checkbox to onClickAgreement. By then the checkbox's checked
   * state has already changed, and onClickAgreement reads it to enable or disable login.
   */
  static final class AgreementCheckClickListener extends DebouncingOnClickListener {
    final LoginActivity activity;

    AgreementCheckClickListener(LoginActivity activity) {
      this.activity = activity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.onClickAgreement();
    }
  }

  /**
   * Forwards a debounced click on the login button to onClickLoginBtn.
   */
  static final class LoginClickListener extends DebouncingOnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
      this.activity = activity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.onClickLoginBtn();
    }
  }
}
