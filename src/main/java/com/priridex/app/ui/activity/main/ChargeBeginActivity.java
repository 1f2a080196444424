/*
 * Shows a locked charging pile's site and lets the user choose how to start charging, then asks
 * the server to start it. The lock passed in the launching intent supplies the order number, site
 * id, price and pile details. The site details are fetched, cached in SiteDetailCache and drawn,
 * and the content stays invisible until that succeeds. Three charging modes (automatic, fixed
 * time, fixed amount) sit in separate radio groups that onCheckedChanged keeps mutually exclusive.
 * startCharge turns the checked buttons into a mode, a limit and a validation flag, stored in
 * fields so retry dialogs can resend the same request, and the server's result code picks the next
 * screen or dialog.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIChargeDetail;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.PileInterfaceEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Balance_Not_Enough;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ChargeBeginActivity extends BaseActivity implements   View.OnClickListener, CompoundButton.OnCheckedChangeListener {



    /**
     * Container, button and label for each mode. The containers are separate RadioGroups, so
     * exclusivity between modes comes from onCheckedChanged, not from the widgets.
     */
    RadioGroup         autoContainer;
    RadioButton        autoRadio;
    TextView           autoTv;
    RadioGroup         timeWayContainer;
    RadioButton        timeWayRadio;
    TextView           timeWayTv;
    LinearLayout       timeContainer;
    RadioGroup         radioGroup1;
    RadioGroup         radioGroup2;

    /**
     * startCharge reads these four duration buttons directly rather than asking either group which
     * one is checked.
     */
    RadioButton        radioHalf;
    RadioButton        radioOne;
    RadioButton        radioTwo;
    RadioButton        radioFour;

    RadioGroup         moneyWayContainer;
    RadioButton        moneyWayRadio;
    TextView           moneyWayTv;
    LinearLayout       moneyContainer;
    RadioGroup         radioGroup3;
    RadioGroup         radioGroup4;
    RadioButton        radioMoney1;
    RadioButton        radioMoney2;
    RadioButton        radioMoney3;
    RadioButton        radioMoney4;
    Button             chargeBtn;

    /**
     * orderNo and siteId are taken from the lock in initListener and used by every request;
     * siteDetail holds the last fetched details.
     */
    String orderNo;
    String siteId;
    SiteDetail siteDetail;
    APIChargeDetail chargeDetail;
    /**
     * chargeType, limitData and needValidate keep the parameters of the last start request, so the
     * retry and low-balance dialogs can resend it. The low-balance continue path empties
     * needValidate here.
     */
    String chargeType;
    String limitData;
    String needValidate;
    /**
     * Last chosen amount. It is reset to 0 at each amount-mode start, and 0 means no amount button
     * was checked.
     */
    int  moneyAmount;
    APILock lock;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The activity listens for checked changes on the three mode buttons and on every duration
        // and amount button. Each mode label forwards taps with performClick, so tapping the text
        // checks the mode exactly as tapping the button does.
        autoRadio.setOnCheckedChangeListener(this);
        autoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRadio.performClick();
            }
        });
        timeWayRadio.setOnCheckedChangeListener(this);
        radioHalf.setOnCheckedChangeListener(this);
        radioOne.setOnCheckedChangeListener(this);
        radioTwo.setOnCheckedChangeListener(this);
        radioFour.setOnCheckedChangeListener(this);
        timeWayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeWayRadio.performClick();
            }
        });
        moneyWayRadio.setOnCheckedChangeListener(this);
        radioMoney1.setOnCheckedChangeListener(this);
        radioMoney2.setOnCheckedChangeListener(this);
        radioMoney3.setOnCheckedChangeListener(this);
        radioMoney4.setOnCheckedChangeListener(this);
        moneyWayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyWayRadio.performClick();
            }
        });

    }

    @Override
    public void initListener() {
        // Every early exit below leaves mContentRoot invisible, since only updateSiteInfo makes it
        // visible after a successful fetch. A missing bundle or lock returns without finishing the
        // screen, while an empty site id or order number finishes it.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            showToast("");
            return;
        }
        lock = (APILock) bundle.getSerializable("lock_result_key");
        if(lock == null) {
            showToast("锁定数据为空");
            return;
        }
        siteId = String.valueOf(lock.site_id);
        if(TextUtils.isEmpty(siteId)) {
            showToast("");
            finish();
            return;
        }
        orderNo = lock.order_no;
        if(TextUtils.isEmpty(orderNo)) {
            showToast("");
            finish();
            return;
        }

        mMiddleTv.setText("");
        // The fetch starts only once both ids are known: toggleStore and the detail screen need
        // siteId, and the start request needs orderNo.
        requestSiteDetail(siteId);
    }




    TextView          mMiddleTv;
    LinearLayout          mContentRoot;
    RelativeLayout mLeftBtn;
    TextView  mSiteNameTv;
    TextView  mSiteAddressTv;
    LinearLayout           mKeepLinear;
    ImageView           mKeepIv;
    TextView           mPriceTv;
    ImageView           mChargeIv;
    TextView           mChargeTv;
    TextView           mPileTv;



    void closeActivity() {
        finish();
    }

    /**
     * Flips the favourite state using the cached details rather than siteDetail: is_store 1 sends
     * op_type "0" and any other value sends "1". The cache entry exists only after
     * requestSiteDetail has succeeded.
     */
    void toggleStore() {
        SiteDetail detail = SiteDetailCache.getInstance().getSiteDetail(siteId);
        String op_type;
        if(detail.is_store == 1){
            op_type = "0";
        }else {
            op_type = "1";
        }
        saveSiteStore(siteId,op_type);
    }

    void openSiteDetail() {
        // Opens the detail screen for the same siteId, passed under site_id_key.
        Intent intent = new Intent(this,SiteDetailActivity.class);

        // 不展示底部导航按钮
        intent.putExtra("show_sub_btn",false);
        intent.putExtra("site_id_key",siteId);
        startActivity(intent);

    }

    /**
     * Builds the start request from the checked buttons, and a mode must be checked first. Auto
     * sends type "2" with limit "0". Time sends type "1" with the duration in seconds; for
     * example, two hours gives 2*60*60 = 7200 and limit "7200". Amount sends type "0" with the
     * amount; for example, money3 gives limit "15". needValidate is "1" on every path here.
     */
    void startCharge() {
        if (!autoRadio.isChecked()&&!timeWayRadio.isChecked()&&!moneyWayRadio.isChecked()) {
            showToast("请选择充电方式");
            return;
        }
            if (autoRadio.isChecked()) {

                        chargeType = "2";
                        limitData = "0";
                        needValidate = "1";
                        requestChargeStart(orderNo,chargeType,limitData,needValidate);


            } else if (timeWayRadio.isChecked()) {
                int time ;
                if(radioHalf.isChecked()){
                    time = 30 * 60;
                }else if(radioOne.isChecked()){
                    time = 1 * 60 * 60;
                }else if(radioTwo.isChecked()){
                    time = 2 * 60 * 60;
                }else if(radioFour.isChecked()){
                    time = 4 * 60 * 60;
                }else{
                    time = 0;
                }
                // With time mode checked but no duration button checked, time stays 0 and no
                // request is sent.
                if(time == 0){
                    showToast("请选择充电时间");
                    return;
                }
                        chargeType = "1";
                        limitData = time + "";
                        needValidate = "1";
                        requestChargeStart(orderNo,chargeType,limitData,needValidate);
            } else {
                // Reaching this branch means moneyWayRadio is checked, because the first check
                // already returned when no mode was checked.
                moneyAmount = 0;
                if(radioMoney1.isChecked()){
                    moneyAmount = 5;
                }else if(radioMoney2.isChecked()){
                    moneyAmount = 10;
                }else if(radioMoney3.isChecked()){
                    moneyAmount = 15;
                }else if(radioMoney4.isChecked()){
                    moneyAmount = 20;
                }
                if(moneyAmount == 0){
                    showToast("");
                }else {
                    chargeType = "0";
                    limitData = moneyAmount + "";
                    needValidate = "1";
                    requestChargeStart(orderNo,chargeType,limitData,needValidate);
                }


            }


    }

    /**
     * Runs on both checking and unchecking, and isChecked is ignored, so each case must be
     * harmless either way. Checking a mode button clears the other two mode groups and shows only
     * that mode's option panel. Checking a duration or amount button clears the partner group, so
     * the two groups act as one four-way choice.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.auto_way_radio:
                resetTimeWayGroup();
                resetMoneyWayGroup();
                moneyContainer.setVisibility(View.GONE);
                timeContainer.setVisibility(View.GONE);
                break;
            case R.id.time_way_radio:
                resetAutoGroup();
                resetMoneyWayGroup();
                moneyContainer.setVisibility(View.GONE);
                timeContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.money_way_radio:
                resetAutoGroup();
                resetTimeWayGroup();
                timeContainer.setVisibility(View.GONE);
                moneyContainer.setVisibility(View.VISIBLE);
                break;

            case R.id.half_hour_radio:
            case R.id.one_hour_radio :
                radioGroup2.clearCheck();
                break;
            case R.id.two_hour_radio:
            case R.id.four_hour_radio :
                radioGroup1.clearCheck();
                break;

            case R.id.money1_radio :
            case R.id.money2_radio :
                radioGroup4.clearCheck();
                break;
            case R.id.money3_radio :
            case R.id.money4_radio :
                radioGroup3.clearCheck();
                break;
            default:break;
        }
    }

    /**
     * The mode button's listener is detached around clearCheck because unchecking it would call
     * onCheckedChanged for that mode. That call would clear the other groups, including the mode
     * just picked. The listener is restored afterwards, and resetAutoGroup and resetTimeWayGroup
     * follow the same pattern.
     */
    private void resetMoneyWayGroup() {
        moneyWayRadio.setOnCheckedChangeListener(null);
        moneyWayContainer.clearCheck();
        moneyWayRadio.setOnCheckedChangeListener(this);
    }

    private void resetAutoGroup() {
        autoRadio.setOnCheckedChangeListener(null);
        autoContainer.clearCheck();
        autoRadio.setOnCheckedChangeListener(this);
    }

    private void resetTimeWayGroup() {
        timeWayRadio.setOnCheckedChangeListener(null);
        timeWayContainer.clearCheck();
        timeWayRadio.setOnCheckedChangeListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are injected before super.onCreate, so the bound fields are
        // already set for anything that runs during it.
        setContentView(R.layout.ac_charge_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
        // posted GLEvent objects.
        EventBus.getDefault().register(this);
        mContentRoot.setVisibility(View.INVISIBLE);
        setDefaultStatusBarTint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求站点详情
     */
    private void requestSiteDetail(final String siteId) {
        // Logs an analytics event and shows a loading dialog that both the response and the error
        // callback dismiss.
        MobclickAgent.onEvent(this, "priridex_site_detail");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        GLRequestApi.getInstance().getSiteDetail(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();
                // Codes 20 and 21 go to SettingsActivity.showSessionExpired. Code 0 parses the
                // body as SiteDetail, caches it under siteId and redraws. Code -1 shows the server
                // message, and any other code only hides the loading dialog.
                if(responseData.code == 20 || responseData.code == 21 ){
                    SettingsActivity.showSessionExpired(ChargeBeginActivity.this, responseData.message);
                }else if (responseData.code == 0) {
                    responseData.parseData(SiteDetail.class);
                    siteDetail = (SiteDetail) responseData.parsedData;
                    // toggleStore and saveSiteStore later read this cache entry.
                    SiteDetailCache.getInstance().put(siteId, siteDetail);
                    updateSiteInfo();
                }  else if (responseData.code == -1) {
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        }, params);
    }

    final void updateSiteInfo() {
        // A null detail hides the whole content area rather than showing partial data.
        if (siteDetail == null) {
            mContentRoot.setVisibility(View.INVISIBLE);
            return;
        }
        mContentRoot.setVisibility(View.VISIBLE);
        updateStoreIcon();
        if (!TextUtils.isEmpty(siteDetail.site_name)) {
            mSiteNameTv.setText(siteDetail.site_name);
        }
        if (!TextUtils.isEmpty(siteDetail.address)) {
            mSiteAddressTv.setText(siteDetail.address);
        }
        if (lock != null) {
            // Lock fields are drawn only when a lock was received. The interface text is
            // Standard's name only when pile_interface equals Standard's code string, and
            // UnStandard's for any other value. The icon is the quick one only for the QUICK
            // pattern value.
            mPriceTv.setText(String.valueOf(lock.price) + "");
            String codeNameStr;
            if(lock.pile_interface.equals(PileInterfaceEnum.Standard.getCodeStr())){
                codeNameStr = PileInterfaceEnum.Standard.getName();
            }else {
                codeNameStr = PileInterfaceEnum.UnStandard.getName();
            }

            if (lock.pile_pattern== PilePatternEnum.QUICK.getValue()) {
                mChargeIv.setBackgroundResource(R.drawable.icon_quick);
                mChargeTv.setText(codeNameStr + "");
            } else {
                mChargeIv.setBackgroundResource(R.drawable.icon_slow);
                mChargeTv.setText(codeNameStr + "");
            }
            // An absent or empty pile name shows the null_count string instead.
            if (lock.pile_name == null || lock.pile_name.isEmpty()) {
                mPileTv.setText(R.string.null_count);
            } else {
                mPileTv.setText(lock.pile_name);
            }
        }
    }

    /**
     * Shows the low-balance dialog with the server's reason and the can_start value parsed from
     * the response; cancel does nothing.
     */
    private void showBalanceNotEnoughDialog(String reason,int canStart) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putInt("can_start", canStart);
        Dialog_Balance_Not_Enough dialog = Dialog_Balance_Not_Enough.newInstance(bundle);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.setContinueListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue resends with needValidate emptied. The field keeps that empty value, so
                // a later resend from showRetryDialog also sends it empty until startCharge sets
                // "1" again.
                needValidate = "";
                if(moneyAmount != 0){
                    requestChargeStart(orderNo,chargeType,limitData,needValidate);
                }else {
                    requestChargeStart(orderNo,chargeType,limitData,needValidate);
                }

            }
        });
        dialog.setInstantRechargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAccountRecharge();
            }
        });
        // The dialog is skipped once the activity is finishing, since a response may arrive after
        // finish.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Charge_Start_Failed.TAG);
        }
    }

    final void openAccountRecharge() {
        Intent intent = new Intent(ChargeBeginActivity.this, AccountRechargeActivity.class);
        startActivity(intent);
    }


    final void updateStoreIcon() {

        // is_store 0 shows the off star and any other value shows the on star. This reads
        // siteDetail, so it must only run after siteDetail is set.
        if (siteDetail.is_store == 0) {
            mKeepIv.setBackgroundResource(R.drawable.icon_star_off);
        } else {
            mKeepIv.setBackgroundResource(R.drawable.icon_star_on);
        }
    }

    // 保存收藏状态
    public void saveSiteStore(final String siteId, final String op_type) {
        // The favourite button is unclickable while the request is in flight and becomes clickable
        // again in both callbacks, so taps cannot send overlapping toggles.
        MobclickAgent.onEvent(this, "priridex_site_store_save");
                mKeepLinear.setClickable(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("site_id",siteId);
                params.put("op_type",op_type);
                // op_type=1（收藏操作）   op_type=0 （取消收藏）
                GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData responseData) {
                        mKeepLinear.setClickable(true);
                        if(responseData.code == 20 || responseData.code == 21 ){
                            SettingsActivity.showSessionExpired(ChargeBeginActivity.this, responseData.message);
                        }else if (responseData.code == 0) {
                            showToast(responseData.message);
                            SiteDetail detail;
                            // On success the cached detail's is_store is set to match the
                            // operation sent: op_type "1" stores 1 and anything else stores 0. The
                            // next toggleStore then sends the opposite.
                            if(op_type.equals("1")){
                                detail = SiteDetailCache.getInstance().getSiteDetail(ChargeBeginActivity.this.siteId);
                                detail.is_store = 1;
//                                收藏操作
                            }else {
//                                取消收藏
                                detail = SiteDetailCache.getInstance().getSiteDetail(ChargeBeginActivity.this.siteId);
                                detail.is_store = 0;
                            }
                            updateStoreIcon();
                        }  else if (responseData.code == -1) {
                            showToast(responseData.message);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mKeepLinear.setClickable(true);
                        showVolleyError(volleyError);
                    }
                },params);
    }

    /**
     * 请求充电接口
     */
    public void requestChargeStart(String orderNo, String chargeType, String limitData,String needValidate) {
        // Shows a loading dialog and sends the four values under order_no, op_type, limit_data and
        // need_validate, with op_type carrying chargeType. Both callbacks dismiss the dialog.
        MobclickAgent.onEvent(this, "priridex_charge_start");
        showLoadingDialog(0,"");

        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("op_type", chargeType);
        params.put("limit_data", limitData);
        params.put("need_validate", needValidate);
        GLRequestApi.getInstance().startCharge(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();
                // Code 0 opens the charging screen for this.orderNo. -21 offers a retry, -1 shows
                // the failure dialog, -32 shows a confirmation, and -33 parses APIChargeDetail for
                // the low-balance dialog. Any other code only hides the loading dialog.
                if(responseData.code == 20 || responseData.code == 21 ){
                    SettingsActivity.showSessionExpired(ChargeBeginActivity.this, responseData.message);
                }else if (responseData.code == 0) {
                    showToast(responseData.message);
                    navigateToCharging(ChargeBeginActivity.this.orderNo);
                }  else if (responseData.code == -21) {
                    showRetryDialog(responseData.message);
                }  else if (responseData.code == -1) {
                    showChargeStartFailedDialog(responseData.message);
                }  else if (responseData.code == -32) {
                    showConfirmDialog(responseData.message);
                }  else if (responseData.code == -33) {
                    responseData.parseData(APIChargeDetail.class);
                    chargeDetail = (APIChargeDetail) responseData.parsedData;
                    showBalanceNotEnoughDialog(responseData.message,chargeDetail.can_start);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        }, params,30);
    }

    private void showConfirmDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "");
        bundle.putString("titleText", message);
        bundle.putString("leftText", "");
        bundle.putString("rightText", "");
        bundle.putString("content", message);
        // Only the right button gets a listener, and it finishes the screen.
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    final void showRetryDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "");
        bundle.putString("titleText", message);
        bundle.putString("leftText", "");
        bundle.putString("rightText", "");
        bundle.putString("content", message);
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
        // The right button resends from the stored fields, so it repeats the last request exactly,
        // including a needValidate emptied by the low-balance path.
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChargeStart(orderNo,chargeType,limitData,needValidate);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    final void showChargeStartFailedDialog( String message) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", message);
        Dialog_Charge_Start_Failed dialog = Dialog_Charge_Start_Failed.newInstance(bundle);
        dialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry clicks the start button, so startCharge runs again from the current
                // selections. Choose-other clicks the back area, which finishes the screen.
                chargeBtn.performClick();
            }
        });
        dialog.setChooseOtherListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeftBtn.performClick();
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Charge_Start_Failed.TAG);
        }
    }


    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        // Types 19204 and 19206 close the screen; other types are only logged.
        switch (event.type) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
            default:break;
        }
    }

    final void navigateToCharging(String orderNo) {
        // The order number goes under order_id_key, and this screen finishes so going back does
        // not return to it.
        Intent intent = new Intent(ChargeBeginActivity.this, ChargingActivity.class);
        intent.putExtra("order_id_key", orderNo);
        startActivity(intent);
        finish();
    }


}
