/*
 * Copies twelve views from a source into the site detail dialog's fields, and clears those fields
 * again. inject looks up each id with the finder's required lookup, which fails with the given
 * field description when the id is absent. It then casts the view to the field's type. reset sets
 * the same twelve fields to null, so the dialog stops holding those views. inject has to run
 * before the dialog reads any of these fields, and after reset they stay null until the next
 * inject.
 */
package com.priridex.app.ui.dialogFragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ygjscd.app.R;

public class Dialog_Site_Detail$$ViewInjector {
  /**
   * Each cast must match the view class that the layout declares for that id. A mismatch throws
   * ClassCastException here, at injection, rather than later when the field is used.
   */
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.dialogFragments.Dialog_Site_Detail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_detail_root, "field 'mDetalRoot'");
    target.detailRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialog_bottom_container, "field 'mBottomContainer'");
    target.bottomContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.daohang_container, "field 'mDaoHangContainer'");
    target.naviContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.distance_to_tv, "field 'mDistanceTv'");
    target.distanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_close_btn, "field 'mDetailClose'");
    target.detailCloseBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    target.siteNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
    target.siteAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_btn, "field 'mDetailBtn'");
    target.detailBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.keep_btn, "field 'mKeepBtn'");
    target.keepBtn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.keep_iv, "field 'mKeepIv'");
    target.keepIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
    target.slowAndQuickContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.subscribe_btn, "field 'mSubscribeBtn'");
    target.subscribeBtn = (Button) view;
  }

  /**
   * Only the view fields are cleared; siteId, siteDetail and the other plain fields of the target
   * keep their values.
   */
  public static void reset(com.priridex.app.ui.dialogFragments.Dialog_Site_Detail target) {
    target.detailRoot = null;
    target.bottomContainer = null;
    target.naviContainer = null;
    target.distanceTv = null;
    target.detailCloseBtn = null;
    target.siteNameTv = null;
    target.siteAddressTv = null;
    target.detailBtn = null;
    target.keepBtn = null;
    target.keepIv = null;
    target.slowAndQuickContainer = null;
    target.subscribeBtn = null;
  }
}
