package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A network failure of the charge request clears the loading dialog and shows the Volley error.
 * onPayFailed is not called on this path.
 */
class AccountRechargeActivity$7 implements Response.ErrorListener {
    final com.priridex.app.ui.activity.myself.AccountRechargeActivity activity;

    AccountRechargeActivity$7(com.priridex.app.ui.activity.myself.AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoadingDialog();
        activity.showVolleyError(error);
    }
}
