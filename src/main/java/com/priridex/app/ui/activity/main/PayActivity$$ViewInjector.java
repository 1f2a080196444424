/*
 * Binds the pay screen's layout views to PayActivity's fields and wires its three clickable views
 * to the activity's click handlers. inject must run after the activity's content view is set,
 * because every lookup goes through findRequiredView, which fails if the id is absent from the
 * layout. reset later clears the stored view references.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class PayActivity$$ViewInjector {
  /**
   * Each lookup's description string names the field or method being bound, and ButterKnife uses
   * it in the error it raises when the id is missing. A missing view therefore stops injection at
   * that line, and the fields after it are never assigned.
   */
  public static void inject(Finder finder, final PayActivity target, Object source) {
    target.payContainer = ((LinearLayout) finder.findRequiredView(source, R.id.pay_content_root, "field 'mPayContainer'"));
    target.middleTv = ((TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'"));
    target.phoneTv = ((TextView) finder.findRequiredView(source, R.id.phone_value, "field 'mPhoneTv'"));
    target.totalElecTv = ((TextView) finder.findRequiredView(source, R.id.total_elec_value, "field 'mTotalElecTv'"));
    target.orderIdTv = ((TextView) finder.findRequiredView(source, R.id.order_id_tv, "field 'mOrderIdTv'"));
    target.siteNameTv = ((TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'"));
    target.chargeTimeTv = ((TextView) finder.findRequiredView(source, R.id.charge_time_tv, "field 'mChargeTimeTv'"));
    target.calTv = ((TextView) finder.findRequiredView(source, R.id.calculate_tv, "field 'mCalTv'"));
    target.powerFeeTv = ((TextView) finder.findRequiredView(source, R.id.power_fee_tv, "field 'mPowerFeeTv'"));
    target.bookingFeeContainer = ((RelativeLayout) finder.findRequiredView(source, R.id.booking_fee_container, "field 'mBookingFeeContainer'"));
    target.bookingFeeTv = ((TextView) finder.findRequiredView(source, R.id.booking_fee_tv, "field 'mBookingFeeTv'"));
    target.serviceFeeTv = ((TextView) finder.findRequiredView(source, R.id.service_fee_tv, "field 'mServiceFeeTv'"));
    target.unit3Tv = ((TextView) finder.findRequiredView(source, R.id.unit3, "field 'mUnit3Tv'"));
    target.totalFeeTv = ((TextView) finder.findRequiredView(source, R.id.total_fee_tv, "field 'mTotalFeeTv'"));
    target.spinnerContainer = ((RelativeLayout) finder.findRequiredView(source, R.id.spinner_container, "field 'mSpinnerContainer'"));
    target.selectCouponTv = ((TextView) finder.findRequiredView(source, R.id.tv_select_coupon, "field 'mSelectCoupon'"));
    // One local holds each clickable view in turn. The coupon row is both stored in a field and
    // given a listener, while the left and pay buttons only get listeners and are never kept.
    View view;
    view = finder.findRequiredView(source, R.id.rl_select_coupon, "field 'mRlSelectCoupon' and method 'onClickSelectCoupon'");
    target.rlSelectCoupon = ((RelativeLayout) view);
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so a double tap opens the coupon list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClickSelectCoupon();
      }
    });
    target.spinnerView = ((Spinner) finder.findRequiredView(source, R.id.spinner_id, "field 'mSpinnerView'"));
    // The left button forwards to onClickLeftBtn, which does the same as the back key in
    // PayActivity.onKeyDown.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClickLeftBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.begin_pay_btn, "method 'onClickBeginCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClickBeginCharge();
      }
    });
  }

  /**
   * Only the eighteen view fields are nulled. The click listeners stay on the views, and they
   * still reference the activity through the captured target.
   */
  public static void reset(PayActivity target) {
    target.payContainer = null;
    target.middleTv = null;
    target.phoneTv = null;
    target.totalElecTv = null;
    target.orderIdTv = null;
    target.siteNameTv = null;
    target.chargeTimeTv = null;
    target.calTv = null;
    target.powerFeeTv = null;
    target.bookingFeeContainer = null;
    target.bookingFeeTv = null;
    target.serviceFeeTv = null;
    target.unit3Tv = null;
    target.totalFeeTv = null;
    target.spinnerContainer = null;
    target.selectCouponTv = null;
    target.rlSelectCoupon = null;
    target.spinnerView = null;
  }
}
