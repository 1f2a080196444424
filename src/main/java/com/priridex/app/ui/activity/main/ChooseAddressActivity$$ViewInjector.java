/*
 * Binds the address-picking activity's view fields and click handlers to views found in a source,
 * and clears those fields again. inject looks up each view by id through the finder, casts it to
 * the field's type, and attaches listeners that forward to the activity's methods. reset nulls the
 * fields that inject filled.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class ChooseAddressActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is missing, so the source must
   * contain all ten ids before this runs. target is final because the anonymous listeners capture
   * it and call it later.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseAddressActivity target, Object source) {
    View view;
    target.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleText'");
    target.editText = (EditText) finder.findRequiredView(source, R.id.address_editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.address_cleanBtn, "field 'mCleanBtn' and method 'clickCleanBtn'");
    target.cleanBtn = (ImageButton) view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // calls clickCleanBtn once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clickCleanBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.address_listView, "field 'mListView' and method 'onItemClick'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the row position reaches selectPoiItem, which indexes the activity's current POI
        // list with it. The parent, item view and id are unused.
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.selectPoiItem(position);
        }
      });
    target.promptText = (TextView) finder.findRequiredView(source, R.id.address_prompt, "field 'mPromptText'");
    target.searchHistoryLl = (LinearLayout) finder.findRequiredView(source, R.id.search_history_ll, "field 'searchHistoryLl'");
    target.searchLv = (ListView) finder.findRequiredView(source, R.id.search_lv, "field 'searchLv'");
    view = finder.findRequiredView(source, R.id.del_all_history, "field 'delAllHistory' and method 'clickDelBtn'");
    target.delAllHistory = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clickDelBtn();
        }
      });
    target.searchResultsLl = (LinearLayout) finder.findRequiredView(source, R.id.search_results_ll, "field 'searchResultsLl'");
    // left_btn gets no field and only a click binding, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishThis'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.finishThis();
        }
      });
  }

  /**
   * Clears the nine fields that inject assigned. The listeners stay attached to the views and
   * still hold target.
   */
  public static void reset(ChooseAddressActivity target) {
    target.middleText = null;
    target.editText = null;
    target.cleanBtn = null;
    target.listView = null;
    target.promptText = null;
    target.searchHistoryLl = null;
    target.searchLv = null;
    target.delAllHistory = null;
    target.searchResultsLl = null;
  }
}
