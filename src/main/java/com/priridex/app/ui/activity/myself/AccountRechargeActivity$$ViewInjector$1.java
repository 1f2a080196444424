package com.priridex.app.ui.activity.myself;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards left-button clicks to closePage; the debouncing base class drops rapid repeat clicks.
 */
final class AccountRechargeActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

    AccountRechargeActivity$$ViewInjector$1(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.closePage();
    }
}
