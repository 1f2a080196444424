/*
 * Binds SubscribeListActivity's title, empty-list prompt and pull-to-refresh list from the given
 * source into the activity's fields, and wires the left button to onClickLeftBtn; reset clears the
 * stored view references.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

public class SubscribeListActivity$$ViewInjector {
  public static void inject(final Finder finder, final SubscribeListActivity target, Object source) {
    target.mMiddleTv = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.middle_text, "field 'mMiddleTv'");
    target.promptTv = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.prompt_text_id, "field 'promptTv'");
    target.mPullListView = (PullToRefreshListView) finder.findRequiredView(source, com.ygjscd.app.R.id.list_view, "field 'mPullListView'");
    // The left button is looked up only to attach the click listener; no field keeps it, so reset
    // has nothing to clear for it.
    finder.findRequiredView(source, com.ygjscd.app.R.id.left_btn, "method 'onClickLeftBtn'")
      .setOnClickListener(new LeftClickListener(target));
  }

  public static void reset(SubscribeListActivity target) {
    target.mMiddleTv = null;
    target.promptTv = null;
    target.mPullListView = null;
  }

  /**
   * Forwards clicks to onClickLeftBtn, with rapid repeated taps filtered out by ButterKnife's
   * debouncing base class.
   */
  static final class LeftClickListener extends DebouncingOnClickListener {
    final SubscribeListActivity activity;

    LeftClickListener(SubscribeListActivity activity) {
      this.activity = activity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.onClickLeftBtn();
    }
  }
}
