package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.ResponseData;

class AccountRechargeActivity$6 implements Response.Listener<ResponseData> {
    final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

    AccountRechargeActivity$6(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is dismissed first, so every code clears it. Any non-zero code also counts as a
     * failed payment before the per-code handling below.
     */
    public void handleChargeResponse(ResponseData response) {
        activity.dismissLoadingDialog();
        if (response.code != 0) {
            activity.onPayFailed();
        }
        switch (response.code) {
            case 20:
            case 21:
                SettingsActivity.showSessionExpired(activity, response.message);
                break;
            case 0:
                APIGetCharge charge = response.parseData(APIGetCharge.class);
                // orderNo must be stored before launching payment, because the pay result
                // submitted on return reads it.
                activity.orderNo = charge.order_no;
                //开始调用pingxx进行支付
                String chargeJson = new Gson().toJson(charge.charge);
                activity.launchPayment(chargeJson);
                break;
            case -1:
                activity.showToast(response.message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ResponseData response) {
        handleChargeResponse(response);
    }
}
