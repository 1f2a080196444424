package com.priridex.app.notification;

import android.view.View;

class PowerOffDialogActivity$2
  implements View.OnClickListener
{
  final PowerOffDialogActivity activity;

  PowerOffDialogActivity$2(PowerOffDialogActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Later button: closes without paying.
   */
  @Override
  public void onClick(View view)
  {
    this.activity.closeDialog();
  }
}
