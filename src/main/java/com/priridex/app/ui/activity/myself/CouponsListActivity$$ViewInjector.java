/*
 * Binds CouponsListActivity's views and click handlers: inject looks up each required view in
 * source, sets the typed fields on target and attaches debouncing listeners that call
 * toggleOutOfDate for the switch button and goBack for the left button, while reset sets the four
 * view fields back to null.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.ygjscd.app.R;

public class CouponsListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CouponsListActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text only
        // labels the binding in that failure message.
        target.titleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        view = finder.findRequiredView(source, R.id.switch_coupon_btn, "field 'switchBtn' and method 'onClickSwitch'");
        target.switchBtn = (Button) view;
        view.setOnClickListener(new SwitchClickListener(target));
        target.promptTv = (TextView) finder.findRequiredView(source, R.id.prompt_text_id, "field 'promptTv'");
        target.pullListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.list_view, "field 'mPullListView'");
        // The left button gets a listener but no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        view.setOnClickListener(new LeftClickListener(target));
    }

    public static void reset(CouponsListActivity target) {
        target.titleTv = null;
        target.switchBtn = null;
        target.promptTv = null;
        target.pullListView = null;
    }

    static final class SwitchClickListener extends DebouncingOnClickListener {
        final CouponsListActivity activity;

        SwitchClickListener(CouponsListActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void doClick(View v) {
            // The debouncing base class drops rapid repeat taps before doClick runs, so a burst of
            // clicks toggles only once.
            activity.toggleOutOfDate();
        }
    }

    static final class LeftClickListener extends DebouncingOnClickListener {
        final CouponsListActivity activity;

        LeftClickListener(CouponsListActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void doClick(View v) {
            activity.goBack();
        }
    }
}
