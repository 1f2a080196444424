package com.priridex.app.ui.activity.main;

import com.android.volley.Response;
import com.priridex.app.business.data.APISubscribe;
import com.priridex.app.business.data.APIUnPaid;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.myself.SettingsActivity;

/**
 * Result of the booking request; each business code leads to a different follow-up.
 */
class SiteSubscribeActivity$3 implements Response.Listener<ResponseData> {
   final SiteSubscribeActivity activity;

   SiteSubscribeActivity$3(SiteSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(ResponseData response) {
      this.activity.dismissLoadingDialog();
      if(response.code != 20 && response.code != 21) {
         // The success page opens only if the payload parses to a booking; the toast and tracking
         // run either way.
         if(response.code == 0) {
            this.activity.trackSubscribeSuccess();
            this.activity.showToast(response.message);
            response.parseData(APISubscribe.class);
            APISubscribe subscribe = (APISubscribe)response.parsedData;
            if(subscribe != null) {
               this.activity.openSubscribeSuccess(subscribe.booking_order_no);
            }
         } else if(response.code == -1) {
            this.activity.showToast(response.message);
         } else if(response.code <= -11 && response.code >= -13 && response.parseData(APIUnPaid.class) == null) {
            // Without the unpaid order in the payload, only the server's message can be shown.
            this.activity.showToast(response.message);
         } else if(response.code == -11) {
            response.parseData(APIUnPaid.class);
            APIUnPaid unpaid = (APIUnPaid)response.parsedData;
            this.activity.showPaymentDialog(unpaid.order_no, response.message);
         } else if(response.code == -12) {
            response.parseData(APIUnPaid.class);
            APIUnPaid unpaid = (APIUnPaid)response.parsedData;
            this.activity.showUnpaidDialog(unpaid.site_id, unpaid.order_no, response.message);
         } else if(response.code == -13) {
            response.parseData(APIUnPaid.class);
            APIUnPaid unpaid = (APIUnPaid)response.parsedData;
            this.activity.showViewOrderDialog(unpaid.order_no, response.message);
         } else if(response.code == -31) {
            response.parseData(APIUnPaid.class);
            this.activity.showInfoDialog(response.message);
         }

      } else {
         SettingsActivity.showSessionExpired(this.activity, response.message);
      }
   }
}
