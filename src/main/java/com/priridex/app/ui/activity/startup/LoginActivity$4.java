package com.priridex.app.ui.activity.startup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//错误监听者
class LoginActivity$4 implements Response.ErrorListener {

    final LoginActivity activity;

    LoginActivity$4(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The dialog is dismissed before the error shows, so it is not left over the message.
        this.activity.dismissLoadingDialog();
        this.activity.showVolleyError(volleyError);
    }
}
