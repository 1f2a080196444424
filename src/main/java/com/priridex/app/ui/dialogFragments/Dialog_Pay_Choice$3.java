package com.priridex.app.ui.dialogFragments;

import android.widget.CompoundButton;

class Dialog_Pay_Choice$3
  implements CompoundButton.OnCheckedChangeListener
{
  final Dialog_Pay_Choice dialog;

  Dialog_Pay_Choice$3(Dialog_Pay_Choice dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // setChecked(false) fires the other listeners with false, which do nothing, so there is no
    // loop.
    if (isChecked)
    {
      this.dialog.zhifubaoCheck.setChecked(false);
      this.dialog.balanceCheck.setChecked(false);
    }
  }
}
