/*
 * Implements the settings screen. It shows the message-receipt toggle stored in BuProcessor as "1"
 * or "0", and it shows the app version. It checks the server for an upgrade, then shows either a
 * "latest version" dialog or an update dialog that starts UpdateService. Logout is confirmed
 * first, then sent to the server, and the local session is cleared on every reply or error.
 * Between onCreate and onDestroy the activity is registered on EventBus, so update-service events
 * show toasts here. The static showSessionExpired lets any FragmentActivity force a return to the
 * login screen.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIUpgrade;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.upgrademanage.UpgradeMgnt;
import com.priridex.app.notification.UpdateService;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.startup.UserAgreement;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.AppDeviceUtil;
import com.priridex.app.util.CallPhoneUtil;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity {

    /**
     * These four fields are filled by the generated injector during ButterKnife.inject and set to
     * null by its reset.
     */
    TextView middleText;
    Button mReceivedBtn;
    TextView mCallPhone;
    TextView mVersionTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before super.onCreate, so the fields are already set if the base
        // class setup touches them.
        setContentView(R.layout.act_settings_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // This registration is matched by unregister in onDestroy. Without that call, the bus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        setDefaultStatusBarTint();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void initListener() {
        // The stored flag must be non-null, because equals is called on it. Only the exact value
        // "1" shows the on image, and every other value shows off.
        if (BuProcessor.getInstance().getReceiveGeMsg().equals("1")) {
            mReceivedBtn.setBackgroundResource(R.drawable.booking_on);
        } else {
            mReceivedBtn.setBackgroundResource(R.drawable.booking_off);
        }

        middleText.setText("设置");
        mVersionTv.setText(AppDeviceUtil.getVersionName(getApplicationContext()));

        CallPhoneUtil.removeBotLine(mCallPhone);
    }


    @Override
    public void onEventMainThread(GLEvent event) {
        // Event types other than these two are ignored.
        switch (event.type) {
            // background download of the update has started
            case 19209: {
                showToast("开始后台下载...");
            }
            break;
            // update is already being downloaded
            case 19210: {
                showToast("正在下载，请稍后");
            }
            break;

        }
    }


    void onClickLeft() {

        finish();


    }

    /**
     * Flips the stored flag and the button image together. A stored value other than "1", such as
     * "", is treated as off and becomes "1".
     */
    void onReceivedBtn() {
        if (BuProcessor.getInstance().getReceiveGeMsg().equals("1")) {
            BuProcessor.getInstance().setReceiveGeMsg("0");
            mReceivedBtn.setBackgroundResource(R.drawable.booking_off);
        } else {
            BuProcessor.getInstance().setReceiveGeMsg("1");
            mReceivedBtn.setBackgroundResource(R.drawable.booking_on);
        }
    }


    void onUpgradeClick() {
        // If UpdateService is already running, a loading message is shown instead of sending a new
        // check. This stops a second download from being requested.
        UpgradeMgnt.getInstance().init(BuProcessor.getInstance().getContext());
        boolean ifRunning = BuProcessor.isServiceRunning(this, UpdateService.class);
        if (ifRunning) {
            showLoading("正在下载更新");
        } else {
            checkUpgrade();
        }
    }


    void onProtocalBtn() {
        Intent intent = new Intent(SettingsActivity.this, UserAgreement.class);
        startActivity(intent);
    }


    /**
     * The dialog's right button alone triggers logout. The cid-bound flag is cleared before the
     * server request goes out.
     */
    void onLogout() {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "确定");
        bundle.putString("content", "确定退出");

        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindCidMgnt.getInstance().setCidBinded(false);
                requestLogout();
            }
        });
        // The dialog is not shown once the activity is finishing, so the fragment is not added to
        // a closing screen.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }


    /**
     * The dialog hides its left button, so confirming is the only action, and confirming runs the
     * full local logout for the given activity.
     */
    public static void showSessionExpired(final FragmentActivity activity, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putBoolean("leftVisible", false);
        bundle.putString("rightText", "确定");
        bundle.putString("content", "当前会话已过期，请重新登录");
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout(activity);
            }
        });

        if (!activity.isFinishing()) {
            DialogFactory.showDialogFragment(activity.getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    /**
     * Confirming shows the download toast at once and passes download_url to UpdateService under
     * "Key_Down_Url". The service then downloads in the background, even after this screen closes.
     */
    private void showUpgradeDialog(final APIUpgrade upgrade) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "温馨提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "更新");
        bundle.putString("content", "有新版本" + upgrade.version);

        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showToast("开始后台下载...");

                String url = upgrade.download_url;

                Intent mIntent = new Intent(SettingsActivity.this, UpdateService.class);
                mIntent.putExtra("Key_Down_Url", url);

                startService(mIntent);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    /**
     * Runs a local-only logout with no server call. It drops the cid binding, replaces the stored
     * user with an empty LoginUser whose session_id is null, and opens LoginActivity. The
     * NEW_TASK, SINGLE_TOP and CLEAR_TOP flags, plus the need_clear_activities extra, ask that the
     * screens above the login screen be removed.
     */
    private static void logout(FragmentActivity activity) {
        //清除 bindcid
        BindCidMgnt.getInstance().setCidBinded(false);

        BuProcessor.getInstance().clearLoginUser();
        LoginUser user = new LoginUser();
        user.session_id = null;
        BuProcessor.getInstance().setLoginUser(user);

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("need_clear_activities", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }







    /**
     * Only an OK button is shown, and its listener does nothing beyond closing the dialog.
     */
    final  void showLatestVersionDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "温馨提示");
        bundle.putBoolean("leftVisible", false);
        bundle.putString("rightText", "确定");
        bundle.putString("content", "当前已是最新版本");

        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }


    /**
     * Logs an analytics event and shows the loading dialog. It then requests upgrade info with
     * origin_type "0", and the reply goes to getUpgradeListener or getUpgradeErrorListener.
     */
    private void checkUpgrade() {
        MobclickAgent.onEvent(this, "priridex_app_update");
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("origin_type", "0");
        GLRequestApi.getInstance().appUpdate(getUpgradeListener(), getUpgradeErrorListener(), params);
    }


    /**
     * The logout request is sent with an empty parameter map, and its outcome is handled by
     * getLogoutListener or getLogoutErrorListener.
     */
    final void requestLogout() {
        MobclickAgent.onEvent(this, "priridex_user_logout");

        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();
        GLRequestApi.getInstance().logout(getLogoutListener(), getLogoutErrorListener(), params);
    }


    private Response.Listener<ResponseData> getUpgradeListener() {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // The loading dialog opened by checkUpgrade is closed first, in every branch.
                dismissLoadingDialog();

                // 20 and 21: the session is no longer valid
                if (responseData.code == 20 || responseData.code == 21) {
                    showSessionExpired(SettingsActivity.this, responseData.message);
                } else if (responseData.code == 0) {
                    // parseData fills parsedData with an APIUpgrade. A null result or an empty
                    // download_url is treated as "already latest".
                    responseData.parseData(APIUpgrade.class);
                    APIUpgrade upgrade = (APIUpgrade) responseData.parsedData;
                    if (upgrade != null && !TextUtils.isEmpty(upgrade.download_url)) {
                        // The versions are compared as integer codes. For example, a local code of
                        // 12 against a server code of 12 gives the latest-version dialog, while a
                        // server code of 13 gives the update dialog.
                        if (AppDeviceUtil.getVersionCode(SettingsActivity.this) >= upgrade.version_code) {
                            showLatestVersionDialog();
                        } else {
                            showUpgradeDialog(upgrade);
                        }
                    } else {
                        showLatestVersionDialog();
                    }

                } else if (responseData.code == -1) {
                    // A code of -1 shows the server's message. Any code other than 20, 21, 0 or -1
                    // only closes the loading dialog.
                    showToast(responseData.message);
                }
            }
        };
    }


    private Response.ErrorListener getUpgradeErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        };
    }


    private Response.Listener<ResponseData> getLogoutListener() {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();

                // The server message appears only for code 0, yet the local logout below runs
                // whatever code comes back.
                if (responseData.code == 0) {
                    showToast(responseData.message);
                }
                logout(SettingsActivity.this);
            }
        };
    }

    private Response.ErrorListener getLogoutErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                // A failed network call still ends in a local logout, so the user always leaves
                // the session once they confirm.
                logout(SettingsActivity.this);
            }
        };
    }
}
