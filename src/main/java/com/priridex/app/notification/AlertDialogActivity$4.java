package com.priridex.app.notification;

import com.android.volley.Response;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.myself.SettingsActivity;

class AlertDialogActivity$4
  implements Response.Listener
{
  final AlertDialogActivity activity;

  AlertDialogActivity$4(AlertDialogActivity activity)
  {
    this.activity = activity;
  }

  /**
   * balanceDialog is set before the only button that sends this request, so it is non-null here.
   */
  public void handleResponse(ResponseData responseData)
  {
    // 20、21：会话过期
    if ((responseData.code == 20) || (responseData.code == 21))
      SettingsActivity.showSessionExpired(this.activity, responseData.message);
    else if (responseData.code == 0)
    {
      this.activity.showToast(responseData.message);
      this.activity.balanceDialog.dismiss();
      this.activity.finish();
    }
    else if (responseData.code == -1)
    {
      this.activity.balanceDialog.dismiss();
      this.activity.finish();
    }
  }

  @Override
  public void onResponse(Object response)
  {
    handleResponse((ResponseData) response);
  }
}
