package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;

import de.greenrobot.event.EventBus;

class AccountRechargeActivity$8 implements Response.Listener<ResponseData> {
    final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

    AccountRechargeActivity$8(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes 20 and 21 lead to session-expired handling. On code 0, an event built from 19301 and 0
     * is passed to EventBus. Code -1 and other codes do nothing.
     */
    public void handlePayResultResponse(ResponseData response) {
        activity.dismissLoadingDialog();
        switch (response.code) {
            case 20:
            case 21:
                SettingsActivity.showSessionExpired(activity, response.message);
                break;
            case 0:
                EventBus.getDefault().post(GLEventFactory.createEvent(19301, 0));
                break;
            case -1:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ResponseData response) {
        handlePayResultResponse(response);
    }
}
