package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.MainActivity;

/**
 * Account info response. Codes other than 0, 20, 21 and -1 only close the loading dialog.
 */
class Help4Util$2 implements Response.Listener {
    final Help4Util owner;

    Help4Util$2(Help4Util owner) {
        this.owner = owner;
    }

    public void handleMineInfo(ResponseData response) {
        ((MainActivity) owner.activity).dismissLoadingDialog();
        if (response.code == 20 || response.code == 21) {
            SettingsActivity.showSessionExpired(owner.activity, response.message);
        } else if (response.code == 0) {
            response.parseData(APIMineInfo.class);
            // Stored so the account entry can open. The balance is shown with a "元" suffix and the
            // coupon count with " 张".
            owner.mineInfo = (APIMineInfo) response.parsedData;
            owner.balanceText.setText(owner.moneyFormat.format(owner.mineInfo.money) + "元");
            owner.couponText.setText(owner.mineInfo.coupon_qty + " 张");
        } else if (response.code == -1) {
            ((MainActivity) owner.activity).showToast(response.message);
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleMineInfo((ResponseData) obj);
    }
}
