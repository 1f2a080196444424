package com.priridex.app.notification;

import android.view.View;

class AlertDialogActivity$2
  implements View.OnClickListener
{
  final AlertDialogActivity activity;

  AlertDialogActivity$2(AlertDialogActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Continue button: closes the activity without any request.
   */
  @Override
  public void onClick(View view)
  {
    this.activity.closeDialog();
  }
}
