/*
 * Logs a user in with a phone number and a verification code requested from the server. The code
 * button checks the phone, asks for a code and starts a countdown driven by delayed handler
 * messages. The phone field and button stay locked during the countdown, and a refused or failed
 * request unlocks them. The login button checks both fields and sends the login request. Its reply
 * stores the session and phone as the logged-in user and opens the main screen. The agreement
 * checkbox gates the login button.
 */
package com.priridex.app.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APILogin;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginActivity extends BaseActivity {

    TextView mLeftText;
    TextView middleText;
    TextView tvagreement;

    EditText phoneEdit;
    EditText codeEdit;

    Button codeBtn;
    CheckBox mCheckBox;
    Button loginBtn;

    /**
     * Base countdown length in seconds; each accepted code request adds another 60 to the next
     * wait.
     */
    private final int countdownSeconds = 60;

    /**
     * Counts code requests the server accepted, raised only by CodeResponseListener on code 0; it
     * lengthens the countdown and caps requests at 5.
     */
    private int requestCount = 0;
    /**
     * Ensures the frequent-request analytics event is sent at most once per activity instance.
     */
    private boolean hasReportedFrequent = false;

    private final int countdownWhat = 1;

    /**
     * Seconds left, decremented by handleMessage once per tick.
     */
    private AtomicInteger countdown = new AtomicInteger();

    /**
     * The phone is sent as both open_id and mobile. The push client id is added only when
     * non-empty, and the same value goes to the response listener so it can mark the id bound.
     */
    private void doLogin(final String phone, final String vcode) {
        MobclickAgent.onEvent(this, "priridex_user_login");
        showLoadingDialog(0, "");
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("open_id", phone);
        params.put("mobile", phone);
        params.put("validate_code", vcode);

        final String cid = PushManager.getInstance().getClientid(getApplicationContext());
        if(!TextUtils.isEmpty(cid)){
            params.put("cid", cid);
        }

        GLRequestApi.getInstance().login(new LoginResponseListener(this, phone, cid), new LoginErrorListener(this), params);
    }


    /**
     * Rejects an empty number first, then one that StringUtil.isMobile refuses, each with its own
     * toast.
     */
    private boolean checkPhone(String mobile){
        if(StringUtil.isEmpty(mobile)) {
            showToast("请输入手机号!");
            return false;
        } else if(!StringUtil.isMobile(mobile)){
            showToast("请输入正确的手机号!");
            return false;
        }else
            return true;
    }

    private boolean checkCode(String code){
        if(TextUtils.isEmpty(code)){
            showToast("请输入验证码!");
            return false;
        }else
            return true;
    }

    private void requestCode(String mobile){
        MobclickAgent.onEvent(this, "priridex_user_login_validate");
        showLoadingDialog(0, "");
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("mobile", mobile);

        GLRequestApi.getInstance().validateLogin(new CodeResponseListener(this), new CodeErrorListener(this), params);
    }


    private int getRequestCount(){
        return requestCount;
    }


    final int incrementRequestCount() {
        return ++requestCount;
    }

    /**
     * Stops pending ticks and unlocks the phone field and code button with retry text; this runs
     * when the countdown ends or a code request fails.
     */
    final void resetCountdown() {
        handler.removeMessages(countdownWhat);
        phoneEdit.setEnabled(true);
        codeBtn.setText("重新获取");
        codeBtn.setEnabled(true);
        codeBtn.setBackgroundResource(R.drawable.selector_yellow1_and_yellow2);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        mLeftText.setVisibility(View.GONE);


    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case countdownWhat: {
                // Decrementing before the check means a 60-second start shows 59s first. Each tick
                // reschedules itself one second later until the value reaches 0, which unlocks the
                // button.
                int currCountdown = countdown.decrementAndGet();
                if (currCountdown > 0) {
                    phoneEdit.setEnabled(false);
                    codeBtn.setText(currCountdown + "s");
                    codeBtn.setEnabled(false);
                    codeBtn.setBackgroundResource(R.drawable.bg_grayd9_5_corner);
                    handler.sendEmptyMessageDelayed(countdownWhat, 1000);
                } else {
                    resetCountdown();
                }
                break;
            }
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    void onClickCodeBtn() {

        String phone = phoneEdit.getText().toString().trim();
        if(!checkPhone(phone))
            return;

        // The count is read before the new request, so the first press waits 60 s, a press after
        // one accepted request waits 120 s, and so on.
        int requestCount = getRequestCount();
        // Once two requests have been accepted, the next press sends a one-time analytics event;
        // once five have, presses are refused with a toast.
        if (requestCount >= 2 && !hasReportedFrequent) {
            hasReportedFrequent = true;
            MobclickAgent.onEvent(this, "click_code_more_than_twice");
        }

        if (getRequestCount() >= 5) {
            showToast("您请求过多，拒绝请求！");
            return;
        }

        requestCode(phone);
        // The countdown starts at once, before the server answers; the listeners call
        // resetCountdown if the request is refused or fails.
        countdown.set((requestCount + 1) * countdownSeconds);
        // Clearing queued ticks first keeps only one tick chain running, so the display never
        // drops two seconds per second.
        if( handler.hasMessages(countdownWhat))
            handler.removeMessages(countdownWhat);
        handler.sendEmptyMessage(countdownWhat);

    }

    void onClickAgreement() {

        // Reads the state the click just set: checked enables the login button with the green
        // background, while unchecked disables it and turns it grey.
        if (mCheckBox.isChecked()) {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.button_green_pressed);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.drawable.button_gray_no_press);
        }

    }

    void onClickTvAgreement(){
        startActivity(new Intent(this,UserAgreement.class));
    }

    /**
     * 登录
     */
    void onClickLoginBtn() {
        String phone = phoneEdit.getText().toString().trim();
        if(!checkPhone(phone))
            return;

        // The code is taken untrimmed, unlike the phone, and is only checked for emptiness.
        String vcode= codeEdit.getText().toString();
        if(!checkCode(vcode))
            return;

        doLogin(phone,vcode);
    }

    final void openMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // Passes need_clear_activities as true for the main screen to act on.
        intent.putExtra("need_clear_activities", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so the fields are set when the base class
        // runs; the title is set afterwards.
        super.setContentView(R.layout.act_login);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);
        middleText.setText("登录");
    }

    //监听者
    static class CodeResponseListener implements Response.Listener {

        final LoginActivity activity;

        CodeResponseListener(LoginActivity activity) {
            this.activity = activity;
        }

        public void handleCodeResponse(ResponseData responseData) {
            this.activity.dismissLoadingDialog();
            // Code 0 counts the request as accepted and shows the server message; code -1 unlocks
            // the countdown early and shows the message.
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

    //错误监听者
    static class CodeErrorListener implements Response.ErrorListener {

        final LoginActivity activity;

        CodeErrorListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            this.activity.dismissLoadingDialog();
            // A transport failure unlocks the code button so the user can retry at once.
            this.activity.resetCountdown();
            this.activity.showVolleyError(volleyError);
        }
    }

    //监听者
    static class LoginResponseListener implements Response.Listener {

        final LoginActivity activity;

        final String phone;

        final String cid;

        LoginResponseListener(LoginActivity activity, String phone, String cid) {
            this.activity = activity;
            this.phone = phone;
            this.cid = cid;
        }

        public void handleLoginResponse(ResponseData responseData) {
            this.activity.dismissLoadingDialog();
            // On code 0, the parsed session id and the entered phone form the stored login user
            // before the main screen opens. The push id is marked bound only if it was sent. Any
            // other code just shows the server message.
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

    //错误监听者
    static class LoginErrorListener implements Response.ErrorListener {

        final LoginActivity activity;

        LoginErrorListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Dismisses the loading dialog shown by doLogin before reporting the transport error.
            this.activity.dismissLoadingDialog();
            this.activity.showVolleyError(volleyError);
        }
    }
}
