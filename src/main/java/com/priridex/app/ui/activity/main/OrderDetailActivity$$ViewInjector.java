/*
 * Binds the views of OrderDetailActivity's layout into its fields and wires two click handlers,
 * and reset undoes the field binding. inject must run after the layout is set, because each lookup
 * searches source for a fixed id. reset leaves the fields null so the activity no longer holds its
 * views.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class OrderDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up an id in source and fails with the quoted field or method
   * description if that view is absent, so a layout missing any of these ids stops injection
   * partway. The casts assume the layout declares the matching widget types.
   */
  public static void inject(Finder finder, final OrderDetailActivity target, Object source) {
    target.mMiddleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.mShadow = (LinearLayout) finder.findRequiredView(source, R.id.shadow_content, "field 'mShadow'");
    target.mOrderIdTv = (TextView) finder.findRequiredView(source, R.id.order_id_tv, "field 'mOrderIdTv'");
    target.mPaywayTv = (TextView) finder.findRequiredView(source, R.id.pay_way_tv, "field 'mPaywayTv'");
    target.mSiteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    target.mChargeTimeTv = (TextView) finder.findRequiredView(source, R.id.charge_time_tv, "field 'mChargeTimeTv'");
    target.mChargeTotalTv = (TextView) finder.findRequiredView(source, R.id.charge_total_tv, "field 'mChargeTotalTv'");
    target.mChargeFeeTv = (TextView) finder.findRequiredView(source, R.id.charge_fee_tv, "field 'mChargeFeeTv'");
    target.mServieFeeTv = (TextView) finder.findRequiredView(source, R.id.service_fee_tv, "field 'mServieFeeTv'");
    target.subFeeContainer = (LinearLayout) finder.findRequiredView(source, R.id.subfee_container, "field 'subFeeContainer'");
    target.subFeeTv = (TextView) finder.findRequiredView(source, R.id.subscribe_fee_tv, "field 'subFeeTv'");
    target.couponContainer = (LinearLayout) finder.findRequiredView(source, R.id.couponfee_container, "field 'couponContainer'");
    target.couponTv = (TextView) finder.findRequiredView(source, R.id.couponfee_tv, "field 'couponTv'");
    target.balanceTv = (TextView) finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
    // Clicks go through DebouncingOnClickListener, which drops a second click that follows the
    // first too closely, so a quick double tap on share_container starts only one share request.
    finder.findRequiredView(source, R.id.share_container, "method 'onClickShareContainer'")
      .setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View view
          ) {
            target.onClickShareContainer();
          }
        });
    finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'")
      .setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View view
          ) {
            target.onClickLeftBtn();
          }
        });
  }

  /**
   * Clears only the fourteen fields that inject sets; the listeners on share_container and
   * left_btn stay on their views and keep their reference to target.
   */
  public static void reset(OrderDetailActivity target) {
    target.mMiddleTv = null;
    target.mShadow = null;
    target.mOrderIdTv = null;
    target.mPaywayTv = null;
    target.mSiteNameTv = null;
    target.mChargeTimeTv = null;
    target.mChargeTotalTv = null;
    target.mChargeFeeTv = null;
    target.mServieFeeTv = null;
    target.subFeeContainer = null;
    target.subFeeTv = null;
    target.couponContainer = null;
    target.couponTv = null;
    target.balanceTv = null;
  }
}
