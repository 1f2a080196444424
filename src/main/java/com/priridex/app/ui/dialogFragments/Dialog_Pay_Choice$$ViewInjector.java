/*
 * Binds the views of Dialog_Pay_Choice's payment-choice layout into its package-private fields and
 * clears them again. inject runs after the layout is inflated: for each field it looks up the view
 * with that id under source through the ButterKnife Finder and casts it to the field's type. reset
 * sets the same fields back to null.
 */
package com.priridex.app.ui.dialogFragments;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ygjscd.app.R;

public class Dialog_Pay_Choice$$ViewInjector {
  public static void inject(Finder finder, final Dialog_Pay_Choice target, Object source) {
    // findRequiredView throws when no view with this id exists under source and puts the quoted
    // description in its message. A layout lacking any of these ids therefore fails at bind time
    // instead of later with a null field.
    target.detailRoot = (RelativeLayout) finder.findRequiredView(source, R.id.dialog_detail_root, "field 'mDetalRoot'");
    target.bottomContainer = (LinearLayout) finder.findRequiredView(source, R.id.dialog_bottom_container, "field 'mBottomContainer'");
    target.weiXinContainer = (RelativeLayout) finder.findRequiredView(source, R.id.weixin_container, "field 'mWeiXinContainer'");
    target.weiXinCheck = (CheckBox) finder.findRequiredView(source, R.id.weixin_check, "field 'mWeiXinCheck'");
    target.zhifubaoContainer = (RelativeLayout) finder.findRequiredView(source, R.id.zhifubao_container, "field 'mZhifubaoContainer'");
    target.balanceContainer = (RelativeLayout) finder.findRequiredView(source, R.id.balance_container, "field 'mBalanceContainer'");
    target.zhifubaoCheck = (CheckBox) finder.findRequiredView(source, R.id.zhifubao_check, "field 'mZhifubaoCheck'");
    target.balanceCheck = (CheckBox) finder.findRequiredView(source, R.id.balance_check, "field 'mBalanceCheck'");
    target.balanceText = (TextView) finder.findRequiredView(source, R.id.balance_tv, "field 'mBalanceTv'");
    target.balanceIcon = (ImageView) finder.findRequiredView(source, R.id.balance_iv, "field 'mBalanceIv'");
    target.balanceStyleText = (TextView) finder.findRequiredView(source, R.id.tv_balance_style, "field 'mBalanceStyleIv'");
    target.payButton = (Button) finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn'");
  }

  public static void reset(Dialog_Pay_Choice target) {
    // Clearing every bound field lets the fragment drop its references to the views of a torn-down
    // hierarchy.
    target.detailRoot = null;
    target.bottomContainer = null;
    target.weiXinContainer = null;
    target.weiXinCheck = null;
    target.zhifubaoContainer = null;
    target.balanceContainer = null;
    target.zhifubaoCheck = null;
    target.balanceCheck = null;
    target.balanceText = null;
    target.balanceIcon = null;
    target.balanceStyleText = null;
    target.payButton = null;
  }
}
