package com.priridex.app.ui.dialogFragments;

import android.view.MotionEvent;
import android.view.View;

class Dialog_Pay_Choice2$2 implements View.OnTouchListener {
  final Dialog_Pay_Choice2 dialog;

  Dialog_Pay_Choice2$2(Dialog_Pay_Choice2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View view, MotionEvent moveEvent) {
    // Always true, so no touch on this view propagates further.
    return true;
  }
}
