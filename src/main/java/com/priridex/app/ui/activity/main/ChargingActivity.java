/*
 * Shows a running charging order and keeps it current until the order ends. initListener reads the
 * order id, hides the content and loads the full detail once, which fills the whole screen.
 * onResume then starts two self-rescheduling handler loops, one stepping the progress bar each
 * second and one polling a lighter detail every 15 s; onStop cancels both. A poll with state 2
 * moves to PayActivity. A stop request either goes there too or posts event 19204, which this
 * activity itself receives and finishes on.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIChargeDetail;
import com.priridex.app.business.data.APIChargeDetailSimple;
import com.priridex.app.business.data.APIStopCharging;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PileInterfaceEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Finish;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.QuickAndSlowUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChargingActivity extends BaseActivity {

    /**
     * Assigned by ChargingActivity$$ViewInjector.inject and nulled by its reset, so they must stay
     * package-visible.
     */
    LinearLayout    chargingContentRoot;
    TextView        siteNameTv;
    TextView        siteAddressTv;
    ImageView       keepIv;
    LinearLayout    keepBtn;
    LinearLayout    slowAndQuickContainer;
    TextView        boardTv;
    TextView        moneyTv;
    ProgressBar     progressBar;
    TextView        siteIdTv;
    TextView        chargeWayTv;
    TextView        currentTv;
    TextView        voltageTv;

    /**
     * Step index for the progress animation; handleMessage advances it and resets it after step 4.
     */
    private AtomicInteger progressCounter = new AtomicInteger(0);
    /**
     * Message what values for the two handler loops. They are case labels in handleMessage, so
     * they must stay compile-time constants and distinct.
     */
    private final int     progressMessage = 0;
    private final int     refreshMessage  = 1;

    String orderId;

    /**
     * chargeDetail is set once by loadChargeDetail and later mutated by saveSiteStore;
     * chargeDetailSimple is replaced on each poll.
     */
    APIChargeDetail       chargeDetail;
    APIChargeDetailSimple chargeDetailSimple;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    /**
     * Loads the full detail behind a loading dialog, which both the reply path and the error path
     * dismiss. Codes 20 and 21 open the session-expired flow, 0 carries data, and -1 carries a
     * message to toast. Any other code only dismisses the dialog.
     */
    private void loadChargeDetail(String order_no){
        MobclickAgent.onEvent(this, "priridex_charge_detail");
        showLoadingDialog(0,"");
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", order_no);

        GLRequestApi.getInstance().requestChargeDetail(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(ChargingActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(APIChargeDetail.class);
                    chargeDetail = (APIChargeDetail) response.parsedData;
                    showChargeDetail();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, map);
    }

    /**
     * Polled by handleMessage with no loading dialog. Failures are only logged, and the next poll
     * is already scheduled whatever the result.
     */
    private void loadChargeDetailSimple(String order_no){
        MobclickAgent.onEvent(this, "priridex_charge_detail_simple");
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", order_no);
        GLRequestApi.getInstance().requestChargeDetailSimple(new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData response) {
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(ChargingActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(APIChargeDetailSimple.class);
                    chargeDetailSimple = (APIChargeDetailSimple) response.parsedData;
                    //如果订单状态是完成，进入支付
                    showChargeDetailSimple();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DLog.e(TAG, error.getMessage());
            }
        }, map);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Removing the pending message before sending keeps exactly one chain of each loop alive,
        // since every handled message schedules its successor. Without the removal, a repeated
        // resume would double the tick rate.
        if (handler.hasMessages(progressMessage))
            handler.removeMessages(progressMessage);
        handler.sendEmptyMessage(progressMessage);

        if (handler.hasMessages(refreshMessage))
            handler.removeMessages(refreshMessage);
        handler.sendEmptyMessage(refreshMessage);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels both chains so no polling or animation runs while stopped; onResume restarts
        // them.
        if (handler.hasMessages(progressMessage))
            handler.removeMessages(progressMessage);
        if (handler.hasMessages(refreshMessage))
            handler.removeMessages(refreshMessage);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case progressMessage:
                // cur steps 0,1,2,3,4, and after reading 4 the counter goes back to 0. value =
                // 23*cur+31 gives 31, 54, 77, 100, then 123 for cur 4, and the next tick starts at
                // 31 again.
                int cur = progressCounter.getAndIncrement();
                if (cur > 3)
                    progressCounter.set(0);
                int value = 23 * cur + 31;
                progressBar.setProgress(value);

                // Reschedules itself one second later; the chain ends only when onStop or onResume
                // removes the pending message.
                handler.sendEmptyMessageDelayed(progressMessage, 1000 * 1);
                break;
            case refreshMessage:
                //每隔15s 更新一次充电信息
                loadChargeDetailSimple(orderId);
                // The poll is asynchronous, so the next one is queued without waiting for its
                // reply.
                handler.sendEmptyMessageDelayed(refreshMessage,1000*15);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void initListener() {
        // An empty or missing order id closes the screen at once. Otherwise the content stays
        // invisible until showChargeDetail reveals it.
        orderId = getIntent().getStringExtra("order_id_key");
        if(TextUtils.isEmpty(orderId)){
            showToast("订单 id 不能为空");
            finish();
        }else{
            chargingContentRoot.setVisibility(View.INVISIBLE);
            loadChargeDetail(orderId);
        }
    }

    void handleLeftBtnClick(){
        finishWithEvent();
    }

    /**
     * The site id comes from chargeDetail, so this depends on loadChargeDetail having filled it.
     */
    void openSiteDetail(){
        Intent i = new Intent(this,SiteDetailActivity.class);
        i.putExtra("show_sub_btn", false);
        i.putExtra("site_id_key",String.valueOf(chargeDetail.site_id));
        startActivity(i);
    }

    /**
     * Requests the opposite of the current star state: is_store 0 sends op_type "1", and any other
     * value sends "0". The local flag changes only when the server answers code 0.
     */
    void toggleStore(){
        if(chargeDetail.is_store == 0){
            saveSiteStore(String.valueOf(chargeDetail.site_id),"1");
        }else{
            saveSiteStore(String.valueOf(chargeDetail.site_id),"0");
        }
    }

    void onStopChargeClick(){
        showChargeFinishDialog();
    }

    /**
     * Event 19206 is posted before finishing, both from the left button and from back.
     */
    private void finishWithEvent(){
        EventBus.getDefault().post(GLEventFactory.createEvent(19206, 0));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithEvent();
    }

    /**
     * Stopping goes through a confirmation dialog, and only its finish listener calls stopCharge.
     * The dialog is skipped once the activity is finishing.
     */
    private void showChargeFinishDialog(){
        Dialog_Charge_Finish fragment = Dialog_Charge_Finish.newInstance(new Bundle());
        fragment.setFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCharge(orderId);
            }
        });
        if(!isFinishing())
            DialogFactory.showDialogFragment(getSupportFragmentManager(), fragment, Dialog_Cancel_Subscribe_Success.TAG);
    }

    /**
     * Empty site name or address leaves whatever text the views already hold.
     */
    final void showChargeDetail(){
        if(chargeDetail != null){
            chargingContentRoot.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(chargeDetail.site_name))
                siteNameTv.setText(chargeDetail.site_name);

            if(!TextUtils.isEmpty(chargeDetail.address))
                siteAddressTv.setText(chargeDetail.address);
            updateStoreIcon();

            // Counts and prices are copied into a SiteDetail because setViews2 takes that type to
            // build the slow and quick rows inside slowAndQuickContainer.
            SiteDetail siteDetail = new SiteDetail();
            siteDetail.ava_qty = chargeDetail.ava_qty;
            siteDetail.total_qty = chargeDetail.total_qty;
            siteDetail.quick_ava_qty = chargeDetail.quick_ava_qty;
            siteDetail.quick_total_qty = chargeDetail.quick_total_qty;
            siteDetail.price_data = chargeDetail.price_data;

            QuickAndSlowUtil.getInstance().setViews2(getApplicationContext(),
                    siteDetail, slowAndQuickContainer);

            boardTv.setText(String.valueOf(chargeDetail.qty));
            moneyTv.setText("(已经消费"+String.valueOf(chargeDetail.money)+")");

            // Any pile_interface code other than Standard's is shown with the UnStandard name.
            String typeName;
            if(chargeDetail.pile_interface == PileInterfaceEnum.Standard.getCode()){
                typeName = PileInterfaceEnum.Standard.getName();
            }else{
                typeName = PileInterfaceEnum.UnStandard.getName();
            }

            if(chargeDetail.pile_name == null || (chargeDetail.pile_name != null && chargeDetail.pile_name.isEmpty() )){
                siteIdTv.setText(R.string.null_count);
            }else{
                siteIdTv.setText(chargeDetail.pile_name);
            }

            // Any pattern other than QUICK is labelled as slow charging, after the interface name.
            if(chargeDetail.pile_pattern == PilePatternEnum.QUICK.getValue()){
                chargeWayTv.setText(typeName+" 快充");
            }else{
                chargeWayTv.setText(typeName+" 慢充");
            }

            currentTv.setText(String.valueOf(chargeDetail.current)+"A");
            voltageTv.setText(String.valueOf(chargeDetail.voltage)+"V");

        }
    }

    /**
     * Applies one poll result. state_id 2 leaves for payment, and any other state refreshes only
     * quantity, money, current and voltage. A null result changes nothing.
     */
    final void showChargeDetailSimple(){
        if(chargeDetailSimple != null){
            if(chargeDetailSimple.state_id == 2){
                gotoPayActivity();
            }else{
                boardTv.setText(String.valueOf(chargeDetailSimple.qty));
                moneyTv.setText("(已经消费"+String.valueOf(chargeDetailSimple.money)+")");
                currentTv.setText(String.valueOf(chargeDetailSimple.current)+"A");
                voltageTv.setText(String.valueOf(chargeDetailSimple.voltage)+"V");
            }
        }
    }

    /**
     * is_store 0 shows the gray star-off icon; any other value shows the star-on icon.
     */
    final void updateStoreIcon() {
        if (chargeDetail.is_store == 0) {
            keepIv.setBackgroundResource(R.drawable.icon_star_off_gray);
        } else {
            keepIv.setBackgroundResource(R.drawable.icon_star_on);
        }
    }
    /**
     * Passes the same order id to PayActivity and finishes, so back does not return here.
     */
    final void gotoPayActivity(){
        //跳转到 支付页面
        Intent it = new Intent(ChargingActivity.this, PayActivity.class);
        it.putExtra("order_id_key", orderId);
        startActivity(it);
        finish();
    }

    /**
     * keepBtn stays unclickable from the request until its reply or error, so a second toggle
     * cannot be sent while one is pending. Any opType other than "1" is stored locally as not
     * kept.
     */
    public void saveSiteStore(String site_Id, final String opType) {
        MobclickAgent.onEvent(this, "priridex_site_store_save");

        keepBtn.setClickable(false);

        HashMap<String, String> map = new HashMap<>();
        map.put("site_id", site_Id);
        map.put("op_type", opType);

        GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData response) {
                keepBtn.setClickable(true);
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(ChargingActivity.this, response.message);
                } else if (response.code == 0) {
                    showToast(response.message);
                    if (opType.equals("1")) {
                        chargeDetail.is_store = 1;
                    } else {
                        chargeDetail.is_store = 0;
                    }
                    updateStoreIcon();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                keepBtn.setClickable(true);
                showVolleyError(error);
            }
        }, map);

    }

    /**
     * Sends the stop request behind a loading dialog. On code 0 the parsed state decides the next
     * step: state 3 posts event 19204, which onEventMainThread turns into finish. Anything else,
     * including a null parse, goes to PayActivity.
     */
    public void stopCharge(String orderId){
        MobclickAgent.onEvent(this, "priridex_charge_stop");
        showLoadingDialog(0, "");
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderId);

        GLRequestApi.getInstance().requestStopCharge(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(ChargingActivity.this, response.message);
                } else if (response.code == 0) {
                    showToast(response.message);
                    response.parseData(APIStopCharging.class);
                    APIStopCharging parsedData = (APIStopCharging) response.parsedData;
                    if(parsedData != null && parsedData.state_id == 3) {
                        EventBus.getDefault().post(GLEventFactory.createEvent(19204, 0));
                    }else{
                        gotoPayActivity();
                    }
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, map, 30);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view binding come before super.onCreate, so the bound fields are already set
        // if the base class's onCreate calls initView, initData or initListener.
        setContentView(R.layout.ac_charging_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so event 19204 can close the screen even while it is
        // stopped.
        EventBus.getDefault().register(this);
        setStatusBarTint(getResources().getColor(R.color.tint_color2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //EventBus 方法，不能改成 onEvent 或 onEventBackground
    @Override
    public void onEventMainThread(GLEvent glEvent) {
        // Only event 19204 is acted on; every other event is logged and ignored.
        DLog.e(TAG, glEvent.toString());
        switch (glEvent.type) {
            case 19204:
                finish();
                break;
            default:
                break;
        }
    }
}
