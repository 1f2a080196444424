package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.util.DataFormatUtil;

class AccountRechargeActivity$4 implements Response.Listener<ResponseData> {
    final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

    AccountRechargeActivity$4(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
        this.activity = activity;
    }

    public void handleBalanceResponse(ResponseData response) {
        // Codes 20 and 21 lead to session-expired handling. Code 0 shows the money formatted with
        // calcMoneyPoint(2, ...) plus 元. Code -1 shows the server message, and other codes are
        // ignored.
        switch (response.code) {
            case 20:
            case 21:
                SettingsActivity.showSessionExpired(activity, response.message);
                break;
            case 0:
                response.parseData(APIMineInfo.class);
                APIMineInfo mineInfo = (APIMineInfo) response.parsedData;
                activity.mBalanceMoney.setText(DataFormatUtil.calcMoneyPoint(2, mineInfo.money) + "元");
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
        handleBalanceResponse(response);
    }
}
