package com.priridex.app.ui.activity.startup;

import android.text.TextUtils;

import com.android.volley.Response;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.data.APILogin;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;

//监听者
class LoginActivity$3 implements Response.Listener {

    final LoginActivity activity;

    final String phone;

    final String cid;

    LoginActivity$3(LoginActivity activity, String phone, String cid) {
        this.activity = activity;
        this.phone = phone;
        this.cid = cid;
    }

    /**
     * On code 0 the session and phone are stored as the login user before the main screen opens.
     * The bind flag is set only when a cid was sent. Any other code only shows the message and
     * stays on this screen.
     */
    public void handleLoginResponse(ResponseData responseData) {
        this.activity.dismissLoadingDialog();
        if (responseData.code == 0) {
            responseData.parseData(APILogin.class);
            APILogin login = (APILogin) responseData.parsedData;
            LoginUser user = new LoginUser();
            user.session_id = login.session_id;
            user.phone = this.phone;
            BuProcessor.getInstance().setLoginUser(user);
            this.activity.showToast(responseData.message);
            this.activity.openMain();
            if (!TextUtils.isEmpty(this.cid)) {
                BindCidMgnt.getInstance().setCidBinded(true);
            }
        } else {
            this.activity.showToast(responseData.message);
        }
    }

    @Override
    public void onResponse(Object response) {
        this.handleLoginResponse((ResponseData) response);
    }
}
