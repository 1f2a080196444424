package com.priridex.app.notification;

import android.view.View;

class AlertDialogActivity$1
  implements View.OnClickListener
{
  final AlertDialogActivity activity;

  AlertDialogActivity$1(AlertDialogActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Cancel button: sends the not-remind request instead of only closing.
   */
  @Override
  public void onClick(View view)
  {
    this.activity.sendNotRemindRequest();
  }
}
