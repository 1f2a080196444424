/*
 * Backs a list view of coupons, drawing each as a card with its amount, spending condition and
 * validity dates. setCoupons replaces the list, and addCoupons extends it while skipping any
 * coupon whose coupon_id is already present; both refresh the view. getView reuses row views
 * through a ViewHolder stored as the view tag. It picks a grey or a coloured style from the
 * expired flag, then fills in the coupon's fields.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priridex.app.business.datamaster.Coupon;
import com.priridex.app.util.TimeUtil;
import com.ygjscd.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * ClassName: CouponAdapter <br/>
 */
public class CouponAdapter extends BaseAdapter {

    public final static String TAG = CouponAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Starts empty so that getCount and addCoupons work before any data is set.
     */
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * When true, every row is drawn in the grey style; otherwise the coloured style is used.
     */
    private boolean expired = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CouponAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    public final class ViewHolder {
        LinearLayout containerBg;
        LinearLayout containerBg2;
        TextView moneyKey;
        TextView moneyValue;
        TextView titleText;
        TextView conditionValue;
        TextView timeValue;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public Coupon getCoupon(int position) {
        return coupons.get(position);
    }

    /**
     * A null argument is ignored and the current coupons stay. Otherwise the given list object
     * itself is kept, so later addCoupons calls append to the caller's list.
     */
    public void setCoupons(ArrayList<Coupon> coupons) {
        if (coupons == null) return;
        this.coupons = coupons;
        this.notifyDataSetChanged();
    }

    public void addCoupons(ArrayList<Coupon> coups) {
        if (coups == null || coups.size() <= 0) return;
        // Collects the ids already shown so duplicates are found by set lookup. For example, with
        // ids 1 and 2 shown, adding 2 and 3 appends only 3.
        HashSet<Integer> couponIds = new HashSet<Integer>();
        for (Coupon coupon : this.coupons) {
            couponIds.add(coupon.coupon_id);
        }
        for (Coupon coup : coups) {
            if (!couponIds.contains(coup.coupon_id)) {
                this.coupons.add(coup);
                // Also records the new id, so a coupon repeated inside coups is added only once.
                couponIds.add(coup.coupon_id);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row inflates the layout and looks up its views; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_coupon, null);
            holder.containerBg = (LinearLayout) convertView.findViewById(R.id.quan_container_bg);
            holder.containerBg2 = (LinearLayout) convertView.findViewById(R.id.quan_container_bg2);
            holder.moneyKey = (TextView) convertView.findViewById(R.id.money_key);
            holder.moneyValue = (TextView) convertView.findViewById(R.id.money_value);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.conditionValue = (TextView) convertView.findViewById(R.id.condition_value);
            holder.timeValue = (TextView) convertView.findViewById(R.id.time_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set every colour and background, so a recycled row never keeps the style
        // of the coupon it showed before.
        if (expired) {
            holder.containerBg.setBackgroundResource(R.drawable.quan_gq_box);
            holder.containerBg2.setBackgroundResource(R.drawable.bg_quan_guoqi);
            holder.moneyKey.setTextColor(Color.parseColor("#cbd5dd"));
            holder.moneyValue.setTextColor(Color.parseColor("#cbd5dd"));
            holder.titleText.setTextColor(Color.parseColor("#cbd5dd"));
            holder.conditionValue.setTextColor(Color.parseColor("#e3e7ea"));
            holder.timeValue.setTextColor(Color.parseColor("#e3e7ea"));
        } else {
            holder.containerBg.setBackgroundResource(R.drawable.quan_box);
            holder.containerBg2.setBackgroundResource(R.drawable.bg_quan);
            holder.moneyKey.setTextColor(Color.parseColor("#e56550"));
            holder.moneyValue.setTextColor(Color.parseColor("#e56550"));
            holder.titleText.setTextColor(Color.parseColor("#000000"));
            holder.conditionValue.setTextColor(Color.parseColor("#818487"));
            holder.timeValue.setTextColor(Color.parseColor("#818487"));
        }

        Coupon coupon = getCoupon(position);
        holder.moneyValue.setText(coupon.money + "");
        // The condition text puts need_money between a fixed prefix and suffix.
        holder.conditionValue.setText("满" + coupon.need_money  + "可以使用");
        // Shows the start and end dates without times, joined by a range word.
        holder.timeValue.setText(TimeUtil.longToTime(coupon.start_time, "yyyy-MM-dd") + "至" + TimeUtil.longToTime(coupon.end_time, "yyyy-MM-dd"));
        return convertView;
    }

}
