package com.priridex.app.notification;

import android.view.View;

class PowerOffDialogActivity$1
  implements View.OnClickListener
{
  final PowerOffDialogActivity activity;

  PowerOffDialogActivity$1(PowerOffDialogActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Confirm button: opens the payment page, but only when a pay order id exists.
   */
  @Override
  public void onClick(View view)
  {
    this.activity.openPayPage();
  }
}
