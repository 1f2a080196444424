package com.priridex.app.ui.activity.main;

import com.android.volley.Response;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.ui.activity.myself.SettingsActivity;

/**
 * Result of the site-detail request. On success the detail is stored in the shared cache, and the
 * page then binds the cached copy.
 */
class SiteSubscribeActivity$5 implements Response.Listener<ResponseData> {
   final SiteSubscribeActivity activity;
   final String siteId;

   SiteSubscribeActivity$5(SiteSubscribeActivity activity, String siteId) {
      this.activity = activity;
      this.siteId = siteId;
   }

   @Override
   public void onResponse(ResponseData response) {
      this.activity.dismissLoadingDialog();
      // Codes 20 and 21 mean the session has expired; -1 only shows the message.
      if(response.code != 20 && response.code != 21) {
         if(response.code == 0) {
            response.parseData(SiteDetail.class);
            SiteDetail detail = (SiteDetail)response.parsedData;
            SiteDetailCache.getInstance().put(this.siteId, detail);
            // Read back through the activity's own siteId, which is the same id this request was
            // made with.
            this.activity.siteDetail = SiteDetailCache.getInstance().getSiteDetail(this.activity.siteId);
            this.activity.bindSiteDetail();
         } else if(response.code == -1) {
            this.activity.showToast(response.message);
         }

      } else {
         SettingsActivity.showSessionExpired(this.activity, response.message);
      }
   }
}
