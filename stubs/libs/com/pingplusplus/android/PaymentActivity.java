// Stand-in for the Ping++ SDK's PaymentActivity (billing), not the vendor's code. No payment
// channel can be reached here, so it pays nothing: it finishes at once with RESULT_OK and
// pay_result "fail" (unpaid), unless a test's own call to setNextResult chose another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static String nextPayResult;
    private static String nextErrorMsg;

    /** For tests only: the answer of the next payment ("success", "fail", "cancel", "invalid"). */
    public static synchronized void setNextResult(String payResult, String errorMsg) {
        nextPayResult = payResult;
        nextErrorMsg = errorMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        String payResult = "fail";
        String errorMsg = charge == null ? "no charge" : "payment unavailable";
        synchronized (PaymentActivity.class) {
            if (nextPayResult != null) {
                payResult = nextPayResult;
                errorMsg = nextErrorMsg;
                nextPayResult = null;
                nextErrorMsg = null;
            }
        }
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        setResult(RESULT_OK, data);
        finish();
    }
}
