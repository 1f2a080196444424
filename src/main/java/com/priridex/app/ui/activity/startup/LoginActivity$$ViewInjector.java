package com.priridex.app.ui.activity.startup;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class LoginActivity$$ViewInjector {
  /**
   * Binds eight views. findRequiredView fails if an id is missing from the layout and names the
   * field in the message. Four views also get click listeners: agreement text, code button,
   * checkbox and login button.
   */
  public static void inject(final Finder finder, final LoginActivity target, Object source) {
    target.mLeftText = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.left_btn_tv, "field 'mLeftText'");
    target.middleText = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.middle_text, "field 'middleText'");
    target.tvagreement = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.tv_agreement, "field 'tvagreement' and method 'onClickTvAgreement'");
    // Each listener is attached right after its field is assigned, so it never sees a null field.
    target.tvagreement.setOnClickListener(new LoginActivity$$ViewInjector$1(target));
    target.phoneEdit = (EditText) finder.findRequiredView(source, com.ygjscd.app.R.id.login_phone, "field 'phoneEdit'");
    target.codeEdit = (EditText) finder.findRequiredView(source, com.ygjscd.app.R.id.verify_code, "field 'codeEdit'");
    target.codeBtn = (Button) finder.findRequiredView(source, com.ygjscd.app.R.id.code_btn, "field 'codeBtn' and method 'onClickCodeBtn'");
    target.codeBtn.setOnClickListener(new LoginActivity$$ViewInjector$2(target));
    target.mCheckBox = (CheckBox) finder.findRequiredView(source, com.ygjscd.app.R.id.agreement_check, "field 'mCheckBox' and method 'onClickAgreement'");
    target.mCheckBox.setOnClickListener(new LoginActivity$$ViewInjector$3(target));
    target.loginBtn = (Button) finder.findRequiredView(source, com.ygjscd.app.R.id.login_btn, "field 'loginBtn' and method 'onClickLoginBtn'");
    target.loginBtn.setOnClickListener(new LoginActivity$$ViewInjector$4(target));
  }

  /**
   * Clears only the fields. The click listeners stay on their views.
   */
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
}
