package com.priridex.app.ui.activity.myself;

import android.widget.CompoundButton;

/**
 * Checking WeiXin unchecks ZhiFuBao. Unchecking does nothing, so both boxes can end up clear.
 */
class AccountRechargeActivity$1 implements CompoundButton.OnCheckedChangeListener {
    final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

    AccountRechargeActivity$1(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.mZhifubaoCheck.setChecked(false);
        }
    }
}
