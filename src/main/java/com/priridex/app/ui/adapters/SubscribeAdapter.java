/*
 * Backs a list of booking orders. setOrders replaces the list, addOrders appends orders with an
 * unseen booking_order_no, and each change notifies the view. getView binds the order's address
 * and, for three known states, a status icon, coloured status text and the hourly fee. It also
 * binds the site name, with a fallback string, and the booking time formatted as yyyy-MM-dd HH:mm.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priridex.app.business.datamaster.SubscribeOrder;
import com.priridex.app.globe.SubscribeStatusEnum;
import com.ygjscd.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter {
    public static final String TAG = SubscribeAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    /**
     * Replaced by the caller's own list in setOrders, so later addOrders calls append into that
     * list.
     */
    private List<SubscribeOrder> orderList = new ArrayList<SubscribeOrder>();
    /**
     * One formatter is reused for every row's booking time, using the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SubscribeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public SubscribeOrder getOrder(int position) {
        return orderList.get(position);
    }

    /**
     * Null is ignored, and the current rows stay.
     */
    public void setOrders(ArrayList<SubscribeOrder> resultList) {
        if (resultList != null) {
            orderList = resultList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Adds only orders whose booking_order_no is new, counting those already added from this
     * batch. For example, existing X plus new X,Y,Y adds Y once. Null or empty input returns
     * without notifying the view.
     */
    public void addOrders(ArrayList<SubscribeOrder> newList) {
        if (newList != null && newList.size() > 0) {
            HashSet<String> oids = new HashSet<String>();
            for (SubscribeOrder order : orderList) {
                oids.add(order.booking_order_no);
            }
            for (SubscribeOrder order : newList) {
                if (!oids.contains(order.booking_order_no)) {
                    orderList.add(order);
                    oids.add(order.booking_order_no);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates item_subscribe once and caches its six views in the holder set as the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.item_subscribe, null);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.sub_address);
            holder.iconView = (ImageView) convertView.findViewById(R.id.sub_iv);
            holder.resultText = (TextView) convertView
                    .findViewById(R.id.sub_result);
            holder.siteIdText = (TextView) convertView
                    .findViewById(R.id.site_id_value);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.subscribe_price);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.time_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubscribeOrder order = getOrder(position);
        holder.addressText.setText(order.address);
        // Success and Doing share the success icon and green text, while Cancel uses the failed
        // icon and grey text; all three show the hourly booking fee. A state_id matching none of
        // them leaves the icon, status and fee as the recycled row last set them.
        if (order.state_id == SubscribeStatusEnum.Success.getCode()) {
            holder.iconView
                    .setBackgroundResource(R.drawable.subscribe_success);
            holder.resultText.setTextColor(Color.parseColor("#2ca01c"));
            holder.resultText
                    .setText(SubscribeStatusEnum.Success.getName());
            holder.priceText.setText("预约费 " + order.booking_money
                    + "元/小时");
        } else if (order.state_id == SubscribeStatusEnum.Cancel.getCode()) {
            holder.iconView.setBackgroundResource(R.drawable.subscribe_failed);
            holder.resultText.setTextColor(Color.parseColor("#494949"));
            holder.resultText.setText(SubscribeStatusEnum.Cancel.getName());
            holder.priceText.setText("预约费 " + order.booking_money
                    + "元/小时");
        } else if (order.state_id == SubscribeStatusEnum.Doing.getCode()) {
            holder.iconView
                    .setBackgroundResource(R.drawable.subscribe_success);
            holder.resultText.setTextColor(Color.parseColor("#2ca01c"));
            holder.resultText.setText(SubscribeStatusEnum.Doing.getName());
            holder.priceText.setText("预约费 " + order.booking_money
                    + "元/小时");
        }

        // A null or empty site name shows the null_count string resource instead.
        if (order.site_name == null || order.site_name.isEmpty()) {
            holder.siteIdText.setText(R.string.null_count);
        } else {
            holder.siteIdText.setText(order.site_name);
        }

        // booking_time is read by Date as epoch milliseconds, so a zero value formats as the epoch
        // instant in the local zone.
        holder.timeText.setText(dateFormat.format(new Date(order.booking_time)));
        return convertView;
    }

    public static final class ViewHolder {

        final SubscribeAdapter adapter;
        TextView addressText;
        TextView resultText;
        TextView priceText;
        TextView siteIdText;
        ImageView iconView;
        TextView timeText;

        public ViewHolder(SubscribeAdapter adapter) {
            super();
            this.adapter = adapter;
        }
    }

}
