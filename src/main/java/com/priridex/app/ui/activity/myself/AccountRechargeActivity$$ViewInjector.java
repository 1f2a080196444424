/*
 * Binds the recharge screen's views to AccountRechargeActivity's fields and wires its back button.
 * inject looks up each view by resource id in source through the ButterKnife finder, casts it and
 * stores it on the target. reset clears those same eight fields. LeftClickListener routes left_btn
 * clicks to closePage.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class AccountRechargeActivity$$ViewInjector {
    /**
     * Every lookup is required, so a layout that lacks any of these ids fails here instead of
     * leaving a null field. The quoted string names the field or method in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myself.AccountRechargeActivity target, Object source) {
        target.mMiddleTv = (TextView)finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        target.mBalanceMoney = (TextView)finder.findRequiredView(source, R.id.balance_money, "field 'mBalanceMoney'");
        target.mInputMoney = (EditText)finder.findRequiredView(source, R.id.input_money, "field 'mInputMoney'");
        target.mWeixinContainer = (LinearLayout)finder.findRequiredView(source, R.id.weixin_container, "field 'mWeixinContainer'");
        target.mZhifubaoContainer = (LinearLayout)finder.findRequiredView(source, R.id.zhifubao_container, "field 'mZhifubaoContainer'");
        target.mZhifubaoCheck = (CheckBox)finder.findRequiredView(source, R.id.zhifubao_check, "field 'mZhifubaoCheck'");
        target.mWeixinCheck = (CheckBox)finder.findRequiredView(source, R.id.weixin_check, "field 'mWeixinCheck'");
        target.mRechargeBtn = (Button)finder.findRequiredView(source, R.id.recharge_btn, "field 'mRechargeBtn'");
        // The left button is looked up but not stored. Its listener holds the activity and, being
        // debounced, ignores rapid repeat taps before it calls closePage.
        finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'").setOnClickListener(
                new LeftClickListener(target));
    }

    /**
     * Nulls only the eight view fields. The click listener set on left_btn in inject is not
     * removed here.
     */
    public static void reset(com.priridex.app.ui.activity.myself.AccountRechargeActivity target) {
        target.mMiddleTv = null;
        target.mBalanceMoney = null;
        target.mInputMoney = null;
        target.mWeixinContainer = null;
        target.mZhifubaoContainer = null;
        target.mZhifubaoCheck = null;
        target.mWeixinCheck = null;
        target.mRechargeBtn = null;
    }

    static final class LeftClickListener extends DebouncingOnClickListener {
        final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

        LeftClickListener(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            // Runs only for a click that gets past the debounce, and finishes the activity through
            // closePage.
            activity.closePage();
        }
    }
}
