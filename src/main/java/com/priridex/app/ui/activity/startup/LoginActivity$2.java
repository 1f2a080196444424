package com.priridex.app.ui.activity.startup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//错误监听者
class LoginActivity$2 implements Response.ErrorListener {

    final LoginActivity activity;

    LoginActivity$2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // On a network failure the countdown stops so the user can retry, and the accepted count
        // is not raised.
        this.activity.dismissLoadingDialog();
        this.activity.resetCountdown();
        this.activity.showVolleyError(volleyError);
    }
}
