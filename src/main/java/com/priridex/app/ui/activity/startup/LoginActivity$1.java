package com.priridex.app.ui.activity.startup;

import com.android.volley.Response;
import com.priridex.app.business.data.ResponseData;

//监听者
class LoginActivity$1 implements Response.Listener {

    final LoginActivity activity;

    LoginActivity$1(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading dialog is dismissed in every case. Code 0 raises the accepted count, which sets
     * the next wait length and the limit of 5. Code -1 stops the countdown so the user can retry
     * at once. Other codes leave the countdown running.
     */
    public void handleCodeResponse(ResponseData responseData) {
        this.activity.dismissLoadingDialog();
        if (responseData.code == 0)
        {
            this.activity.incrementRequestCount();
            this.activity.showToast(responseData.message);
        } else if (responseData.code == -1) {
            this.activity.resetCountdown();
            this.activity.showToast(responseData.message);
        }
    }

    @Override
    public void onResponse(Object response) {
        this.handleCodeResponse((ResponseData) response);
    }
}
