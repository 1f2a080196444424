package com.priridex.app.ui.dialogFragments;

import android.view.View;

/**
 * Tapping detailRoot closes the dialog without reporting a pay way.
 */
class Dialog_Pay_Choice$1 implements View.OnClickListener {
  final Dialog_Pay_Choice dialog;
  Dialog_Pay_Choice$1(Dialog_Pay_Choice dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
  }
}
