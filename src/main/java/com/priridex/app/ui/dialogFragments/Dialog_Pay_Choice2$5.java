package com.priridex.app.ui.dialogFragments;

import android.widget.CompoundButton;

class Dialog_Pay_Choice2$5
  implements CompoundButton.OnCheckedChangeListener
{
  final Dialog_Pay_Choice2 dialog;

  Dialog_Pay_Choice2$5(Dialog_Pay_Choice2 dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // When balance becomes checked, weiXin and zhifubao are cleared, keeping the choice single.
    if (isChecked)
    {
      this.dialog.weiXinCheck.setChecked(false);
      this.dialog.zhifubaoCheck.setChecked(false);
    }
  }
}
