package com.priridex.app.ui.activity.myself;

import android.text.Editable;
import android.text.TextWatcher;

class AccountRechargeActivity$3 implements TextWatcher {
    final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

    AccountRechargeActivity$3(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The three rules run in order, each on the text left by the one before. Each setText fires
     * this watcher again on the new text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 最多保留两位小数
        if ((s.toString().contains(".")) && (s.length() - 1 - s.toString().indexOf(".") > 2)) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            activity.mInputMoney.setText(s);
            activity.mInputMoney.setSelection(s.length());
        }
        // 如果只输入了"."则前面加上零
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.mInputMoney.setText(s);
            activity.mInputMoney.setSelection(2);
        }
        // 以零开头时第二位只能是"."
        if ((s.toString().startsWith("0")) && (s.toString().trim().length() > 1) && (!s.toString().substring(1, 2).equals("."))) {
            activity.mInputMoney.setText(s.subSequence(0, 1));
            activity.mInputMoney.setSelection(1);
        }
    }
}
