/*
 * Binds the charging screen's views and click handlers onto a ChargingActivity. inject looks up
 * each view by resource id in the given source, stores most of them in the activity's
 * package-visible fields, and attaches debounced click listeners that forward to activity methods.
 * reset later clears the same fields. inject must run after the layout is set, because every
 * lookup is required.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class ChargingActivity$$ViewInjector {
  /**
   * Each findRequiredView throws if the id is missing from source, and the quoted text describes
   * that binding in the error. So one absent view stops the whole binding. The cast after each
   * lookup must match the widget type used in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final ChargingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charging_content_root, "field 'mChargingContentRoot'");
    target.chargingContentRoot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    target.siteNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
    target.siteAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.keep_iv, "field 'mKeepIv'");
    target.keepIv = (ImageView) view;
    // keep_btn is both stored and wired up. Its debounced click calls toggleStore, and
    // DebouncingOnClickListener drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.keep_btn, "field 'mKeepLinear' and method 'onClickKeepBtn'");
    target.keepBtn = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.toggleStore();
        }
      });
    view = finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
    target.slowAndQuickContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.board_tv, "field 'mBoardTv'");
    target.boardTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.money_tv, "field 'mMoneyTv'");
    target.moneyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressbar_id, "field 'mProgressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.site_id_tv, "field 'mSiteIdTv'");
    target.siteIdTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.charge_way_tv, "field 'mChargeWayTv'");
    target.chargeWayTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_tv, "field 'mCurrentTv'");
    target.currentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_vol, "field 'mVolTv'");
    target.voltageTv = (TextView) view;
    // left_btn, detail_img_btn and stop_charge_btn only get listeners; no field keeps a reference
    // to them.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.handleLeftBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.detail_img_btn, "method 'onClickDetailBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.openSiteDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.stop_charge_btn, "method 'onClickStopCharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onStopChargeClick();
        }
      });
  }

  /**
   * Nulls the same thirteen fields that inject set, so the activity stops holding the views. Click
   * listeners already set on the views are not removed here.
   */
  public static void reset(ChargingActivity target) {
    target.chargingContentRoot = null;
    target.siteNameTv = null;
    target.siteAddressTv = null;
    target.keepIv = null;
    target.keepBtn = null;
    target.slowAndQuickContainer = null;
    target.boardTv = null;
    target.moneyTv = null;
    target.progressBar = null;
    target.siteIdTv = null;
    target.chargeWayTv = null;
    target.currentTv = null;
    target.voltageTv = null;
  }
}
