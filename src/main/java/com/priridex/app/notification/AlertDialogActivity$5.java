package com.priridex.app.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AlertDialogActivity$5
  implements Response.ErrorListener
{
  final AlertDialogActivity activity;

  AlertDialogActivity$5(AlertDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    // Any request failure closes the dialog and the activity without showing a message.
    this.activity.balanceDialog.dismiss();
    this.activity.finish();
  }
}
