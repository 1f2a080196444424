/*
 * Binds the settings screen's views to the activity's fields and wires its click handlers. inject
 * looks up each view by id in the given source, writes four fields, and attaches debouncing click
 * listeners that call the matching methods on the target. reset clears those four fields but
 * leaves the listeners attached.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class SettingsActivity$$ViewInjector {
  public static void inject(Finder finder, final com.priridex.app.ui.activity.myself.SettingsActivity target, Object source) {
    // findRequiredView fails when the id is missing, and the quoted text names the field or method
    // for that failure message.
    target.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    View view;
    view = finder.findRequiredView(source, R.id.receive_btn, "field 'mReceivedBtn' and method 'onReceivedBtn'");
    target.mReceivedBtn = (Button) view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly, so a
    // double tap reaches onReceivedBtn only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onReceivedBtn();
        }
      });
    target.mCallPhone = (TextView) finder.findRequiredView(source, R.id.call_number, "field 'mCallPhone'");
    target.mVersionTv = (TextView) finder.findRequiredView(source, R.id.version_value, "field 'mVersionTv'");
    // The back button, upgrade icon, agreement row and logout button are not kept in fields, so
    // only their listeners are set.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.upgrade_iv, "method 'onUpgradeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onUpgradeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_protocal_container, "method 'onProtocalBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onProtocalBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.logout_btn, "method 'onLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onLogout();
        }
      });
  }

  /**
   * Only the four stored view fields are cleared.
   */
  public static void reset(com.priridex.app.ui.activity.myself.SettingsActivity target) {
    target.middleText = null;
    target.mReceivedBtn = null;
    target.mCallPhone = null;
    target.mVersionTv = null;
  }
}
