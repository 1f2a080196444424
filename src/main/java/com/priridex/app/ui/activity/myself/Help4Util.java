/*
 * Drives a set of account entries on a screen hosted in a MainActivity: one shared instance holds
 * the host activity, looks up its views, routes taps to other screens and loads account and share
 * data over GLRequestApi. Callers must call setActivity, then bindViews, before bindListeners or
 * showPhone, because those use the looked-up fields. loadMineInfo shows a loading dialog that its
 * response and error listeners close, and on success fills the balance and coupon labels and keeps
 * mineInfo for the account entry. loadShareInfo stores the reply in shareInfo and then opens the
 * share dialog, whose choice comes back through onShareTypeSelected.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.APIShare;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.shareHelper.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.text.DecimalFormat;
import java.util.HashMap;

public class Help4Util implements View.OnClickListener, ShareDialog.DialogShareListener {

    private static Help4Util instance;

    /**
     * Creates the single instance lazily and checks again inside the class lock, so two threads
     * that both pass the first check still create only one.
     */
    public static Help4Util getInstance() {
        if(instance == null) {
            synchronized (Help4Util.class) {
                if(instance == null) {
                    instance = new Help4Util();
                }
            }
        }
        return instance;
    }

    public static final String TAG = Help4Util.class.getSimpleName();
    /**
     * Host screen used for lookups, intents and dialogs; every path that shows a dialog, loading
     * indicator or toast casts it to MainActivity.
     */
    FragmentActivity activity;

    private LinearLayout discountContainer;
    private LinearLayout shareContainer;
    private LinearLayout reserveContainer;
    private LinearLayout settingsContainer;
    private LinearLayout accountContainer;
    private LinearLayout rechargeContainer;
    private RelativeLayout leftBtn;
    private LinearLayout balanceLayout, couponLayout;
    private TextView phoneText;

    private boolean enabled = true;

    /**
     * Set by the share reply and read by onShareTypeSelected; it stays null until a share load has
     * succeeded.
     */
    APIShare shareInfo;
    /**
     * Null until the account reply succeeds, and the account entry does nothing while it is null.
     */
    APIMineInfo mineInfo;
    TextView balanceText, couponText;
    /**
     * Always prints two decimals: 5 becomes 5.00 and 0.5 becomes 0.50.
     */
    DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    final void showShareDialog() {
        ShareDialog dialogFragment = ShareDialog.newInstance();
        dialogFragment.setShareListener(this);
        DialogFactory.showDialogFragment(((MainActivity) activity).getFragmentManagerCompat(), dialogFragment,
                ShareDialog.TAG);
    }

    @Override
    public void onShareTypeSelected(int shareType) {
        // Types 1 and 2 are passed to ShareHelper as the strings "1" and "2"; any other type is
        // ignored.
        switch (shareType) {
            case 1:
                ShareHelper.shareInfo(activity, ShareHelper.getShareData(shareInfo, "1"));
                break;
            case 2:
                ShareHelper.shareInfo(activity, ShareHelper.getShareData(shareInfo, "2"));
                break;
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void bindViews() {
        // Each id must exist in the host's current layout, because bindListeners and showPhone
        // call methods on these fields directly.
        leftBtn = (RelativeLayout) activity.findViewById(R.id.left_btn4);
        phoneText = (TextView) activity.findViewById(R.id.phone_value);
        balanceText = (TextView) activity.findViewById(R.id.my_balance_tv);
        couponText = (TextView) activity.findViewById(R.id.my_coupon_tv);
        discountContainer = (LinearLayout) activity.findViewById(R.id.user_discount_container);
        shareContainer = (LinearLayout) activity.findViewById(R.id.user_share_container);
        reserveContainer = (LinearLayout) activity.findViewById(R.id.user_reserve_container);
        settingsContainer = (LinearLayout) activity.findViewById(R.id.user_settings_container);
        accountContainer = (LinearLayout) activity.findViewById(R.id.my_account_container);
        rechargeContainer = (LinearLayout) activity.findViewById(R.id.account_recharge_container);
        balanceLayout = (LinearLayout) activity.findViewById(R.id.my_balance_ll);
        couponLayout = (LinearLayout) activity.findViewById(R.id.my_coupon_ll);
    }

    public void bindListeners() {
        discountContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        reserveContainer.setOnClickListener(this);
        settingsContainer.setOnClickListener(this);
        accountContainer.setOnClickListener(this);
        rechargeContainer.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // The left button does not go through onClick; its own listener clicks the message_layout
        // view instead.
        leftBtn.setOnClickListener(new LeftClickListener(this));
    }

    public void showPhone() {
        phoneText.setText(BuProcessor.getInstance().getLoginUser().phone);
    }

    public void loadMineInfo() {
        ((MainActivity) activity).showLoading("");
        MobclickAgent.onEvent(activity, "priridex_account_mine");
        HashMap<String, String> params = new HashMap<>();
        GLRequestApi.getInstance().getAccountMine(new MineInfoResponseListener(this), new MineInfoErrorListener(this), params);
    }

    public void loadShareInfo() {
        MobclickAgent.onEvent(activity, "priridex_app_share");

        HashMap<String, String> params = new HashMap<>();
        // No loading dialog is shown for this request; success opens the share dialog and a
        // network error has no visible effect.
        GLRequestApi.getInstance().appShare(new ShareResponseListener(this), new ShareErrorListener(this), params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 优惠券
            case R.id.user_discount_container: {
                Intent goCoupon = new Intent(activity.getApplicationContext(), CouponsListActivity.class);
                activity.startActivity(goCoupon);
                break;
            }
            // 我的账户
            case R.id.my_account_container: {
                Intent intent = new Intent(activity.getApplicationContext(), MyAccountActivity.class);
                // Without loaded account data the tap is ignored; otherwise the balance goes along
                // as a two-decimal string, for example 12.5 as 12.50.
                if (mineInfo != null) {
                    intent.putExtra("balance", "" + moneyFormat.format(mineInfo.money));
                    activity.startActivity(intent);
                }
                break;
            }
            // 我的余额
            case R.id.my_balance_ll: {
                // The balance row and the recharge entry open the same screen, as do the coupon
                // row and the discount entry.
                Intent intent = new Intent(activity.getApplicationContext(), AccountRechargeActivity.class);
                activity.startActivity(intent);
                break;
            }
            // 我的优惠券
            case R.id.my_coupon_ll: {
                Intent intent = new Intent(activity.getApplicationContext(), CouponsListActivity.class);
                activity.startActivity(intent);
                break;
            }
            // 账户充值
            case R.id.account_recharge_container: {
                Intent intent = new Intent(activity.getApplicationContext(), AccountRechargeActivity.class);
                activity.startActivity(intent);
                break;
            }
            // 分享用户
            case R.id.user_share_container:
                // Share data is fetched on every tap, and the dialog opens only once the reply
                // arrives.
                loadShareInfo();
                break;
            // 预约订单
            case R.id.user_reserve_container: {
                Intent goReserve = new Intent(activity.getApplicationContext(), SubscribeListActivity.class);
                activity.startActivity(goReserve);
                break;
            }
            // 设置
            case R.id.user_settings_container: {
                Intent goSetting = new Intent(activity.getApplicationContext(), SettingsActivity.class);
                activity.startActivity(goSetting);
                break;
            }
            default:
                break;
        }
    }

    static class LeftClickListener implements View.OnClickListener {
        final Help4Util owner;

        LeftClickListener(Help4Util owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Hands the tap over to the host's message_layout view, so it acts exactly like
            // tapping that view.
            owner.activity.findViewById(R.id.message_layout).performClick();
        }
    }

    static class MineInfoResponseListener implements Response.Listener {
        final Help4Util owner;

        MineInfoResponseListener(Help4Util owner) {
            this.owner = owner;
        }

        public void handleMineInfo(ResponseData response) {
            ((MainActivity) owner.activity).dismissLoadingDialog();
            // Codes 20 and 21 go to the session-expired handling, 0 fills the labels, -1 shows the
            // message as a toast, and other codes only close the loading dialog.
            if (response.code == 20 || response.code == 21) {
                SettingsActivity.showSessionExpired(owner.activity, response.message);
            } else if (response.code == 0) {
                response.parseData(APIMineInfo.class);
                owner.mineInfo = (APIMineInfo) response.parsedData;
                // For money 5 and coupon_qty 3 the labels read 5.00元 and 3 张.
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

    static class MineInfoErrorListener implements Response.ErrorListener {
        final Help4Util owner;

        MineInfoErrorListener(Help4Util owner) {
            this.owner = owner;
        }

        /**
         * A network error only closes the loading dialog, and the labels and mineInfo keep their
         * earlier values.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            ((MainActivity) owner.activity).dismissLoadingDialog();
        }
    }

    static class ShareResponseListener implements Response.Listener {
        final Help4Util owner;

        ShareResponseListener(Help4Util owner) {
            this.owner = owner;
        }

        public void handleShareInfo(ResponseData response) {
            if (response.code == 20 || response.code == 21) {
                SettingsActivity.showSessionExpired(owner.activity, response.message);
            } else if (response.code == 0) {
                response.parseData(APIShare.class);
                // shareInfo must be set before showShareDialog, because the dialog's choice reads
                // it in onShareTypeSelected.
                owner.shareInfo = (APIShare) response.parsedData;
                owner.showShareDialog();
            } else if (response.code == -1) {
                ((MainActivity) owner.activity).showToast(response.message);
            }
        }

        @Override
        public void onResponse(Object obj) {
            handleShareInfo((ResponseData) obj);
        }
    }

    static class ShareErrorListener implements Response.ErrorListener {
        final Help4Util owner;

        ShareErrorListener(Help4Util owner) {
            this.owner = owner;
        }

        /**
         * A network error on the share request shows no dialog and no message.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
