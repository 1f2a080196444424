package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.ui.activity.main.MainActivity;

/**
 * Closes the loading dialog on a network error so it does not stay up. Nothing else changes.
 */
class Help4Util$3 implements Response.ErrorListener {
    final Help4Util owner;

    Help4Util$3(Help4Util owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((MainActivity) owner.activity).dismissLoadingDialog();
    }
}
