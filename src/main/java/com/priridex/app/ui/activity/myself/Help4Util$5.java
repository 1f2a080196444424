package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A network error while loading share info does nothing, and no dialog opens.
 */
class Help4Util$5 implements Response.ErrorListener {
    final Help4Util owner;

    Help4Util$5(Help4Util owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
