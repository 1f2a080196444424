package com.priridex.app.notification;

import android.view.View;

class AlertDialogActivity$3
  implements View.OnClickListener
{
  final AlertDialogActivity activity;

  AlertDialogActivity$3(AlertDialogActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Instant recharge button: opens the recharge page, then finishes.
   */
  @Override
  public void onClick(View view)
  {
    this.activity.openRechargePage();
  }
}
