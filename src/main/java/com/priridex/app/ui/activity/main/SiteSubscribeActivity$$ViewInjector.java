/*
 * Binds the booking page's views into the activity's fields and connects three clickable views to
 * activity methods. inject looks up each required view by resource ID in the given source, casts
 * it and stores it in the matching activity field. It then attaches debounced listeners that
 * forward clicks on the booking, left and detail buttons to onBookingClick, goBack and
 * openSiteDetail. reset sets the same fields back to null. inject must run before any code reads
 * these fields.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class SiteSubscribeActivity$$ViewInjector {
   /**
    * The quoted text passed with each lookup only describes the binding and is reported if the
    * required view is absent. Each cast must match the widget type in the layout, or it throws
    * ClassCastException.
    */
   public static void inject(ButterKnife.Finder finder, SiteSubscribeActivity activity, Object source) {
      activity.middleText = (TextView)finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
      activity.siteNameText = (TextView)finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
      activity.siteAddressText = (TextView)finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
      activity.slowAndQuickContainer = (LinearLayout)finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
      activity.radioGroup1 = (RadioGroup)finder.findRequiredView(source, R.id.radio_group1, "field 'radioGroup1'");
      activity.radioGroup2 = (RadioGroup)finder.findRequiredView(source, R.id.radio_group2, "field 'radioGroup2'");
      activity.halfHourRadio = (RadioButton)finder.findRequiredView(source, R.id.half_hour_radio, "field 'radioHalf'");
      activity.oneHourRadio = (RadioButton)finder.findRequiredView(source, R.id.one_hour_radio, "field 'radioOne'");
      activity.oneAndHalfHourRadio = (RadioButton)finder.findRequiredView(source, R.id.one_plus_half_hour_radio, "field 'radioOneAndHalf'");
      activity.twoHourRadio = (RadioButton)finder.findRequiredView(source, R.id.two_hour_radio, "field 'radioTwo'");
      activity.slowWayRadio = (RadioButton)finder.findRequiredView(source, R.id.slow_way_radio, "field 'radioSlow'");
      activity.quickWayRadio = (RadioButton)finder.findRequiredView(source, R.id.quick_way_radio, "field 'radioQuick'");
      activity.subscribeMoneyDesc = (TextView)finder.findRequiredView(source, R.id.subscribe_money_desc, "field 'mSubDescTv'");
      activity.bookTipImage = (ImageView)finder.findRequiredView(source, R.id.subscribe_iv_tip, "field 'bookTipIv'");
      activity.bookTipText = (TextView)finder.findRequiredView(source, R.id.subscribe_btn_tip, "field 'bookTipTv'");
      // The booking button is looked up once and used twice: it is stored in a field and given its
      // click listener.
      View view = finder.findRequiredView(source, R.id.booking_btn, "field 'bookBtn' and method 'onClickBooking'");
      activity.bookButton = (Button)view;
      view.setOnClickListener(new BookingClickListener(activity));
      // The left and detail buttons are never stored in fields. Only their listeners keep a
      // reference to the activity.
      finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'").setOnClickListener(new LeftClickListener(activity));
      finder.findRequiredView(source, R.id.detail_btn, "method 'onClickDetailBtn'").setOnClickListener(new DetailClickListener(activity));
   }

   /**
    * Nulls every field that inject set, so the activity no longer holds these views. The click
    * listeners stay attached to the views.
    */
   public static void reset(SiteSubscribeActivity activity) {
      activity.middleText = null;
      activity.siteNameText = null;
      activity.siteAddressText = null;
      activity.slowAndQuickContainer = null;
      activity.radioGroup1 = null;
      activity.radioGroup2 = null;
      activity.halfHourRadio = null;
      activity.oneHourRadio = null;
      activity.oneAndHalfHourRadio = null;
      activity.twoHourRadio = null;
      activity.slowWayRadio = null;
      activity.quickWayRadio = null;
      activity.subscribeMoneyDesc = null;
      activity.bookTipImage = null;
      activity.bookTipText = null;
      activity.bookButton = null;
   }

   /**
    * Each listener extends the library's debouncing base class, so a rapid second tap is dropped
    * and only doClick reaches the activity. Each holds the activity for as long as its view keeps
    * it.
    */
   static final class BookingClickListener extends DebouncingOnClickListener {
      final SiteSubscribeActivity activity;

      BookingClickListener(SiteSubscribeActivity activity) {
         this.activity = activity;
      }

      @Override
      public void doClick(View view) {
         this.activity.onBookingClick();
      }
   }

   /**
    * Routes the left button's click to goBack, which finishes the activity.
    */
   static final class LeftClickListener extends DebouncingOnClickListener {
      final SiteSubscribeActivity activity;

      LeftClickListener(SiteSubscribeActivity activity) {
         this.activity = activity;
      }

      @Override
      public void doClick(View view) {
         this.activity.goBack();
      }
   }

   /**
    * Routes the detail button's click to openSiteDetail, which opens the detail page for the same
    * site.
    */
   static final class DetailClickListener extends DebouncingOnClickListener {
      final SiteSubscribeActivity activity;

      DetailClickListener(SiteSubscribeActivity activity) {
         this.activity = activity;
      }

      @Override
      public void doClick(View view) {
         this.activity.openSiteDetail();
      }
   }
}
