package com.priridex.app.ui.activity.main;

import com.android.volley.Response;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.myself.SettingsActivity;

/**
 * Result of the reminder request.
 */
class SiteSubscribeActivity$1 implements Response.Listener<ResponseData> {
   final SiteSubscribeActivity activity;

   SiteSubscribeActivity$1(SiteSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(ResponseData response) {
      this.activity.dismissLoadingDialog();
      // Codes 20 and 21 both mean the session has expired and go to the shared handler; unlisted
      // codes only dismiss the loading dialog.
      if(response.code != 20 && response.code != 21) {
         // Success shows the server message and closes the page.
         if(response.code == 0) {
            this.activity.showToast(response.message);
            this.activity.finish();
         } else if(response.code == -1) {
            this.activity.showToast(response.message);
         }

      } else {
         SettingsActivity.showSessionExpired(this.activity, response.message);
      }
   }
}
