package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.priridex.app.business.data.APIShare;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.MainActivity;

/**
 * Share info response. Codes other than 0, 20, 21 and -1 are ignored.
 */
class Help4Util$4 implements Response.Listener {
    final Help4Util owner;

    Help4Util$4(Help4Util owner) {
        this.owner = owner;
    }

    public void handleShareInfo(ResponseData response) {
        if (response.code == 20 || response.code == 21) {
            SettingsActivity.showSessionExpired(owner.activity, response.message);
        } else if (response.code == 0) {
            response.parseData(APIShare.class);
            // Must be set before the dialog opens, because onShareTypeSelected reads it.
            owner.shareInfo = (APIShare) response.parsedData;
            owner.showShareDialog();
        } else if (response.code == -1) {
            ((MainActivity) owner.activity).showToast(response.message);
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleShareInfo((ResponseData) obj);
    }
}
