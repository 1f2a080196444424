package com.priridex.app.ui.activity.myself;

import android.view.View;

import com.ygjscd.app.R;

/**
 * Forwards the back button as a simulated click on message_layout, so it does whatever that view's
 * listener does.
 */
class Help4Util$1 implements View.OnClickListener {
    final Help4Util owner;

    Help4Util$1(Help4Util owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.findViewById(R.id.message_layout).performClick();
    }
}
