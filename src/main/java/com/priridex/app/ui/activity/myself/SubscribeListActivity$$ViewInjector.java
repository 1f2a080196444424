package com.priridex.app.ui.activity.myself;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

public class SubscribeListActivity$$ViewInjector {
  /**
   * Binds the three fields and the left button. findRequiredView fails if an id is missing from
   * the layout, and the message names the field.
   */
  public static void inject(final Finder finder, final SubscribeListActivity target, Object source) {
    target.mMiddleTv = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.middle_text, "field 'mMiddleTv'");
    target.promptTv = (TextView) finder.findRequiredView(source, com.ygjscd.app.R.id.prompt_text_id, "field 'promptTv'");
    target.mPullListView = (PullToRefreshListView) finder.findRequiredView(source, com.ygjscd.app.R.id.list_view, "field 'mPullListView'");
    finder.findRequiredView(source, com.ygjscd.app.R.id.left_btn, "method 'onClickLeftBtn'")
      .setOnClickListener(new SubscribeListActivity$$ViewInjector$1(target));
  }

  /**
   * Clears only the fields. The click listener stays on the left button view.
   */
  public static void reset(SubscribeListActivity target) {
    target.mMiddleTv = null;
    target.promptTv = null;
    target.mPullListView = null;
  }
}
