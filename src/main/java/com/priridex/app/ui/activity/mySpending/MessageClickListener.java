/*
 * Forwards taps on the left button to the activity's message layout by calling performClick on
 * that view.
 */
package com.priridex.app.ui.activity.mySpending;

import android.view.View;

import com.ygjscd.app.R;

class MessageClickListener implements View.OnClickListener
{
    final Help3Util outer;

    MessageClickListener(Help3Util outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View v)
    {
        View messageLayout = outer.mActivity.findViewById(R.id.message_layout);
        messageLayout.performClick();
    }
}
