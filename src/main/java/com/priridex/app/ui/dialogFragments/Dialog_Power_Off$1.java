package com.priridex.app.ui.dialogFragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

class Dialog_Power_Off$1 implements DialogInterface.OnKeyListener {
  final Dialog_Power_Off dialogFragment;

  Dialog_Power_Off$1(Dialog_Power_Off dialogFragment) {
    this.dialogFragment = dialogFragment;
  }

  // Swallows the back key so the dialog cannot be dismissed with it
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Only the down event of the back key (KEYCODE_BACK 4, ACTION_DOWN 0) is consumed. The up
    // event and every other key return false and keep their default handling.
    return keyCode == 4 && event.getAction() == 0;
  }
}
