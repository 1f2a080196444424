package com.priridex.app.ui.dialogFragments;

import android.view.View;

/**
 * Tapping detailRoot closes the dialog without reporting a pay way.
 */
class Dialog_Pay_Choice2$1 implements View.OnClickListener {
  final Dialog_Pay_Choice2 dialog;

  Dialog_Pay_Choice2$1(Dialog_Pay_Choice2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
  }
}
