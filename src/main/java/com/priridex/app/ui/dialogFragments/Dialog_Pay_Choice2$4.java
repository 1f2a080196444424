package com.priridex.app.ui.dialogFragments;

import android.widget.CompoundButton;

class Dialog_Pay_Choice2$4
  implements CompoundButton.OnCheckedChangeListener
{
  final Dialog_Pay_Choice2 dialog;

  Dialog_Pay_Choice2$4(Dialog_Pay_Choice2 dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // When zhifubao becomes checked, the other two boxes are cleared; the false branch is a no-op.
    if (isChecked)
    {
      this.dialog.weiXinCheck.setChecked(false);
      this.dialog.balanceCheck.setChecked(false);
    }
  }
}
