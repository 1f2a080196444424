package com.priridex.app.ui.dialogFragments;

import android.view.MotionEvent;
import android.view.View;

class Dialog_Pay_Choice$2 implements View.OnTouchListener {
  final Dialog_Pay_Choice dialog;

  Dialog_Pay_Choice$2(Dialog_Pay_Choice dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Always true, so no touch on this view propagates further.
    return true;
  }
}
