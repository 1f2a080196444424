package com.priridex.app.ui.activity.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network failure of the booking request: dismisses the loading dialog and reports the error.
 */
class SiteSubscribeActivity$4 implements Response.ErrorListener {
   final SiteSubscribeActivity activity;

   SiteSubscribeActivity$4(SiteSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      this.activity.dismissLoadingDialog();
      this.activity.showVolleyError(error);
   }
}
