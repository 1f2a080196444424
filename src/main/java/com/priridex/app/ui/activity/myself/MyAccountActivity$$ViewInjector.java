/*
 * Binds the view fields of MyAccountActivity to views found in a source through ButterKnife's
 * Finder, and clears them again in reset. Each lookup uses findRequiredView, whose last argument
 * is the description reported when the id cannot be found. The left button gets a debouncing click
 * listener that routes to the activity's goBack.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.ygjscd.app.R;

/**
 * Finds views for {@link com.priridex.app.ui.activity.myself.MyAccountActivity}
 */
public class MyAccountActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myself.MyAccountActivity target, Object source) {
    target.middleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");

    target.discountContainer = (LinearLayout) finder.findRequiredView(source, R.id.user_discount_container, "field 'mDiscountContainer'");

    target.promptTv = (TextView) finder.findRequiredView(source, R.id.prompt_text_id, "field 'promptTv'");

    target.myBalanceTv = (TextView) finder.findRequiredView(source, R.id.my_balance, "field 'myBalanceTv'");

    target.rechargeBtn = (Button) finder.findRequiredView(source,R.id.recharge_btn, "field 'mRechargeBtn'");

    target.rechargeListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.recharge_record_list, "field 'mPullListView'");

    // The left button is not stored on the activity; it is looked up only to attach the click
    // listener.
    View view = finder.findRequiredView(source,R.id.left_btn, "method 'onClickLeftBtn'");

    view.setOnClickListener(new LeftClickListener(target));

  }

  /**
   * Nulls only the fields set in inject, while the click listener stays attached to the left
   * button.
   */
  public static void reset(com.priridex.app.ui.activity.myself.MyAccountActivity target) {
    target.middleTv = null;
    target.discountContainer = null;
    target.promptTv = null;
    target.myBalanceTv = null;
    target.rechargeBtn = null;
    target.rechargeListView = null;
  }

  /**
   * DebouncingOnClickListener filters rapid repeated clicks and forwards the accepted one to
   * doClick, which finishes the activity through goBack.
   */
  static final class LeftClickListener extends DebouncingOnClickListener {
    final MyAccountActivity activity;

    LeftClickListener(MyAccountActivity activity) {
      super();
      this.activity = activity;
    }

    @Override public void doClick(View view) {
      activity.goBack();
    }
  }
}
