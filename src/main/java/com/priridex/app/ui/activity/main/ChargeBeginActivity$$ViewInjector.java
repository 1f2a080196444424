/*
 * Binds the views of the charge-start screen onto a ChargeBeginActivity and releases them again.
 * inject looks up each view by resource id through the ButterKnife Finder, casts it to the field's
 * widget type and stores it on the target. It also wires four clickable views to activity methods.
 * reset nulls the same view fields, dropping the references that inject created, so inject must
 * run after the layout is set and before any field is read.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class ChargeBeginActivity$$ViewInjector {
    /**
     * findRequiredView fails with an error naming the quoted field or method when the id is
     * missing from the inflated layout, so a layout that drops any of these ids breaks injection
     * at startup rather than leaving a null field. Each cast must match the widget type in the
     * layout or it throws ClassCastException.
     */
    public static void inject(Finder finder, final ChargeBeginActivity target, Object source) {
        target.mMiddleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        target.mContentRoot = (LinearLayout) finder.findRequiredView(source, R.id.content_root, "field 'mContentRoot'");
        // Reused holder for the views that get both a field and a click listener; it is reassigned
        // before each use.
        View view;
        view = finder.findRequiredView(source, R.id.left_btn, "field 'mLeftBtn' and method 'onClickLeftBtn'");
        target.mLeftBtn = (RelativeLayout) view;
        // DebouncingOnClickListener keeps a quick double tap from running the handler twice, so
        // closeActivity is not entered repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeActivity();
            }
        });
        target.mSiteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
        target.mSiteAddressTv = (TextView) finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
        // The favourite toggle is the clickable LinearLayout; its star image is bound separately
        // as mKeepIv and redrawn by the activity after a save.
        view = finder.findRequiredView(source, R.id.keep_btn, "field 'mKeepLinear' and method 'onClickKeep'");
        target.mKeepLinear = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggleStore();
            }
        });
        target.mKeepIv = (ImageView) finder.findRequiredView(source, R.id.keep_iv, "field 'mKeepIv'");
        target.mPriceTv = (TextView) finder.findRequiredView(source, R.id.price_way_value, "field 'mPriceTv'");
        target.mChargeIv = (ImageView) finder.findRequiredView(source, R.id.charge_iv, "field 'mChargeIv'");
        target.mChargeTv = (TextView) finder.findRequiredView(source, R.id.charge_way_value, "field 'mChargeTv'");
        target.mPileTv = (TextView) finder.findRequiredView(source, R.id.pile_id_tv, "field 'mPileTv'");
        // Each payment mode follows one pattern: a RadioGroup container, the RadioButton inside it
        // and a label TextView. Because the three containers are separate groups, the activity
        // itself must keep the modes mutually exclusive.
        target.autoContainer = (RadioGroup) finder.findRequiredView(source, R.id.auto_way_radio_container, "field 'mAutoContainer'");
        target.autoRadio = (RadioButton) finder.findRequiredView(source, R.id.auto_way_radio, "field 'mAutoRadio'");
        target.autoTv = (TextView) finder.findRequiredView(source, R.id.auto_way_tv, "field 'mAutoTv'");
        target.timeWayContainer = (RadioGroup) finder.findRequiredView(source, R.id.time_way_radio_container, "field 'mTimeWayContaienr'");
        target.timeWayRadio = (RadioButton) finder.findRequiredView(source, R.id.time_way_radio, "field 'mTimeWayRadio'");
        target.timeWayTv = (TextView) finder.findRequiredView(source, R.id.time_way_tv, "field 'mTimeWayTv'");
        // The four durations are split over two RadioGroups, so the activity clears the other
        // group to keep a single duration checked.
        target.timeContainer = (LinearLayout) finder.findRequiredView(source, R.id.time_container, "field 'mTimeContainer'");
        target.radioGroup1 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group1, "field 'radioGroup1'");
        target.radioGroup2 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group2, "field 'radioGroup2'");
        target.radioHalf = (RadioButton) finder.findRequiredView(source, R.id.half_hour_radio, "field 'radioHalf'");
        target.radioOne = (RadioButton) finder.findRequiredView(source, R.id.one_hour_radio, "field 'radioOne'");
        target.radioTwo = (RadioButton) finder.findRequiredView(source, R.id.two_hour_radio, "field 'radioTwo'");
        target.radioFour = (RadioButton) finder.findRequiredView(source, R.id.four_hour_radio, "field 'radioFour'");
        target.moneyWayContainer = (RadioGroup) finder.findRequiredView(source, R.id.money_way_container, "field 'mMoneyWayContainer'");
        target.moneyWayRadio = (RadioButton) finder.findRequiredView(source, R.id.money_way_radio, "field 'mMoneyWayRadio'");
        target.moneyWayTv = (TextView) finder.findRequiredView(source, R.id.money_way_tv, "field 'mMoneyWayTv'");
        // The four amounts use the same split over radioGroup3 and radioGroup4, with the same
        // cross-clearing done by the activity.
        target.moneyContainer = (LinearLayout) finder.findRequiredView(source, R.id.money_container, "field 'mMoneyContainer'");
        target.radioGroup3 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group3, "field 'radioGroup3'");
        target.radioGroup4 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group4, "field 'radioGroup4'");
        target.radioMoney1 = (RadioButton) finder.findRequiredView(source, R.id.money1_radio, "field 'radioMoney1'");
        target.radioMoney2 = (RadioButton) finder.findRequiredView(source, R.id.money2_radio, "field 'radioMoney2'");
        target.radioMoney3 = (RadioButton) finder.findRequiredView(source, R.id.money3_radio, "field 'radioMoney3'");
        target.radioMoney4 = (RadioButton) finder.findRequiredView(source, R.id.money4_radio, "field 'radioMoney4'");
        // The start button is both stored as chargeBtn and wired to startCharge. The activity also
        // clicks it programmatically to retry, which goes through this same debounced listener.
        view = finder.findRequiredView(source, R.id.begin_charge_btn, "field 'chargeBtn' and method 'onClickBeginCharge'");
        target.chargeBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.startCharge();
            }
        });
        // The detail button is only wired and never stored, so reset has nothing to clear for it.
        finder.findRequiredView(source, R.id.detail_btn, "method 'onClickDetailBtn'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openSiteDetail();
            }
        });
    }

    /**
     * Nulls each view field set by inject, in the same order. Click listeners stay attached to the
     * views; only the activity's references are dropped. A field added to inject needs a matching
     * line here.
     */
    public static void reset(ChargeBeginActivity target) {
        target.mMiddleTv = null;
        target.mContentRoot = null;
        target.mLeftBtn = null;
        target.mSiteNameTv = null;
        target.mSiteAddressTv = null;
        target.mKeepLinear = null;
        target.mKeepIv = null;
        target.mPriceTv = null;
        target.mChargeIv = null;
        target.mChargeTv = null;
        target.mPileTv = null;
        target.autoContainer = null;
        target.autoRadio = null;
        target.autoTv = null;
        target.timeWayContainer = null;
        target.timeWayRadio = null;
        target.timeWayTv = null;
        target.timeContainer = null;
        target.radioGroup1 = null;
        target.radioGroup2 = null;
        target.radioHalf = null;
        target.radioOne = null;
        target.radioTwo = null;
        target.radioFour = null;
        target.moneyWayContainer = null;
        target.moneyWayRadio = null;
        target.moneyWayTv = null;
        target.moneyContainer = null;
        target.radioGroup3 = null;
        target.radioGroup4 = null;
        target.radioMoney1 = null;
        target.radioMoney2 = null;
        target.radioMoney3 = null;
        target.radioMoney4 = null;
        target.chargeBtn = null;
    }
}
