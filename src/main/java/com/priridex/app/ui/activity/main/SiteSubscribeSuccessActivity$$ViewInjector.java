/*
 * Binds the activity's view fields by resource id from the given source and connects clickable
 * views to the activity's handler methods. Each lookup goes through the finder, which fails with
 * the quoted description when a required id is absent from the layout. Every click listener is a
 * debouncing listener, so rapid repeated taps produce a single handler call. reset is the
 * counterpart to inject: it clears only the field references that inject assigned.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

/**
 * 预约success注入
 */
public class SiteSubscribeSuccessActivity$$ViewInjector {
    /**
     * Must run after the activity's layout is set, because every id here is required. The
     * description strings are used only in the failure message and need not match the field names.
     */
    public static void inject(ButterKnife.Finder finder, final SiteSubscribeSuccessActivity target, Object source) {
        target.middleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");

        View view;
        // The right title button is both stored as a field and made clickable. The activity later
        // hides or shows it depending on the booking state.
        view = finder.findRequiredView(source, R.id.right_btn, "field 'mRightTv' and method 'onClickRightBtn'");
        target.rightTv = (TextView) view;
        // A tap on the right button opens the cancel-booking confirmation rather than cancelling
        // at once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });

        target.contentRoot = (LinearLayout) finder.findRequiredView(source, R.id.content_root, "field 'mContentRoot'");

        target.resultContainer = (LinearLayout) finder.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
        target.subscribeResultIv = (ImageView) finder.findRequiredView(source, R.id.subscribe_result_iv, "field 'mSubResultIv'");
        target.subscribeResultTv = (TextView) finder.findRequiredView(source, R.id.subscribe_result_tv, "field 'mSubResultTv'");

        target.toPayContainer = (LinearLayout) finder.findRequiredView(source, R.id.to_pay_container, "field 'mToPayContainer'");
        target.payTimeCountTv = (TextView) finder.findRequiredView(source, R.id.pay_time_value_tv, "field 'mPayTimeCountTv'");
        target.payTimeMoneyTv = (TextView) finder.findRequiredView(source, R.id.pay_time_after_tv, "field 'mPayTimeMoneyTv'");

        target.toLockContainer = (LinearLayout) finder.findRequiredView(source, R.id.to_lock_container, "field 'mToLockContainer'");
        target.timeCountTv = (TextView) finder.findRequiredView(source, R.id.time_value_tv, "field 'mTimeCountTv'");
        target.subHourTv = (TextView) finder.findRequiredView(source, R.id.sub_hour_tv, "field 'mSubHourTv'");
        target.subWayIv = (ImageView) finder.findRequiredView(source, R.id.sub_way_iv, "field 'mSubWayIv'");
        target.subWayTv = (TextView) finder.findRequiredView(source, R.id.sub_way_tv, "field 'mSubWayTv'");
        target.subOrderIdTv = (TextView) finder.findRequiredView(source, R.id.subscribe_order_tv, "field 'mSubOrderIdTv'");

        target.siteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
        target.siteAddressTv = (TextView) finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
        target.slowAndQuickContainer = (LinearLayout) finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");

        //点击地图导航
        view = finder.findRequiredView(source, R.id.daohang_container, "method 'onClickDaoHang'");
        // Navigation uses the site coordinates from the loaded booking detail, so it depends on
        // that detail having arrived.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onClickNavigate();
            }
        });

        //点击二维码
        view = finder.findRequiredView(source, R.id.sao_ma_container, "method 'onClickTwoCode'");
        // Scanning starts a capture screen, and its result comes back through the activity's
        // onActivityResult.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onClickScan();
            }
        });

        //点击去支付
        view = finder.findRequiredView(source, R.id.pay_container, "method 'onClickToPay'");
        // Paying first fetches the account balance, then offers the payment choices.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onClickToPay();
            }
        });

        //点击查看详情
        view = finder.findRequiredView(source, R.id.detail_btn, "method 'onClickDetailContainer'");
        // The detail button opens the site page for the booking's site id.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onClickDetail();
            }
        });

        // The left title button closes the page.
        view =finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    /**
     * Nulls each of the eighteen fields that inject assigned, in the same grouping. Listeners
     * already attached to the views are left in place.
     */
    public static void reset(SiteSubscribeSuccessActivity target) {
        target.middleTv = null;
        target.rightTv = null;

        target.contentRoot = null;

        target.resultContainer = null;
        target.subscribeResultIv = null;
        target.subscribeResultTv = null;

        target.toPayContainer = null;
        target.payTimeCountTv = null;
        target.payTimeMoneyTv = null;

        target.toLockContainer = null;
        target.timeCountTv = null;
        target.subHourTv = null;
        target.subWayIv = null;
        target.subWayTv = null;
        target.subOrderIdTv = null;

        target.siteNameTv = null;
        target.siteAddressTv = null;
        target.slowAndQuickContainer = null;
    }
}
