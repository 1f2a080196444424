/*
 * Backs a list view of recharge records. Callers replace the rows with setRecharges or append a
 * page with addRecharges, and each call notifies the view. getView turns each Recharge into one
 * row showing payment method, last update time, amount and state. Rows are recycled through a
 * ViewHolder stored as the row's tag, so every bind sets every field again.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.business.datamaster.Recharge;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.globe.RechargeStatusEnum;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.TimeUtil;
import com.ygjscd.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {
    public static final String TAG = RechargeRecordAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    /**
     * Starts empty. setRecharges swaps in the caller's list object itself, so later addRecharges
     * calls append into that same list.
     */
    private List<Recharge> rechargeList = new ArrayList<Recharge>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public RechargeRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public Recharge getRecharge(int position) {
        return rechargeList.get(position);
    }

    /**
     * A null argument is ignored, leaving the current rows and the view untouched.
     */
    public void setRecharges(ArrayList<Recharge> resultList) {
        if (resultList != null) {
            rechargeList = resultList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends only records whose order_no is not yet listed, and also skips repeats inside newList
     * itself. For example, rows A,B plus new B,C,C leave A,B,C. Null or empty input returns
     * without notifying the view.
     */
    public void addRecharges(ArrayList<Recharge> newList) {
        if (newList != null && newList.size() > 0) {
            HashSet<String> oids = new HashSet<String>();
            for (Recharge recharge : rechargeList) {
                oids.add(recharge.order_no);
            }
            for (Recharge recharge : newList) {
                if (!oids.contains(recharge.order_no)) {
                    rechargeList.add(recharge);
                    oids.add(recharge.order_no);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return rechargeList != null ? rechargeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRecharge(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its four text views in a ViewHolder. A
        // recycled row gets them back from its tag and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.recharge_record_item, null);
            holder.styleText = (TextView) convertView
                    .findViewById(R.id.recharge_style);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.recharge_date);
            holder.amountText = (TextView) convertView
                    .findViewById(R.id.recharge_amount);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.recharge_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Recharge recharge = getRecharge(position);

        // Three WeiXin codes share one label and three ZhiFuBao codes share another; any other
        // pay_type_id shows the Unknow name.
        if (recharge.pay_type_id == PaywayEnum.WeiXin.getCode() ||
                recharge.pay_type_id == PaywayEnum.WeiXin1.getCode() ||
                recharge.pay_type_id == PaywayEnum.WeiXin2.getCode()) {
            holder.styleText.setText(PaywayEnum.WeiXin.getName());
        } else if(recharge.pay_type_id == PaywayEnum.ZhiFuBao.getCode() ||
                recharge.pay_type_id == PaywayEnum.ZhiFuBao1.getCode() ||
                recharge.pay_type_id == PaywayEnum.ZhiFuBao2.getCode()){
            holder.styleText.setText(PaywayEnum.ZhiFuBao.getName());
        }else{
            holder.styleText.setText(PaywayEnum.Unknow.getName());
        }

        // A zero time shows dashes instead of formatting the epoch value.
        if (recharge.lastup_dtme == 0) {
            holder.dateText.setText("－－");
        } else {
            String s = TimeUtil.longToTime(recharge.lastup_dtme,
                    "yyyy-MM-dd HH:mm:ss");
            holder.dateText.setText("" + s);
        }
        // The amount goes through DataFormatUtil.calcMoneyPoint with 2 as its first argument, then
        // gets the yuan suffix 元.
        holder.amountText.setText(DataFormatUtil.calcMoneyPoint(2,
                recharge.money) + "元");
        holder.stateText.setText("" + recharge.state_id);
        // Every branch sets the text, so any state_id other than Cancel, RechargeCreate or
        // Recharging is shown with the RechargeSuccess name.
        if (recharge.state_id == RechargeStatusEnum.Cancel.getCode()) {
            holder.stateText.setText(RechargeStatusEnum.Cancel.getName());
        } else if (recharge.state_id == RechargeStatusEnum.RechargeCreate.getCode()) {
            holder.stateText.setText(RechargeStatusEnum.RechargeCreate.getName());
        } else if (recharge.state_id == RechargeStatusEnum.Recharging.getCode()) {
            holder.stateText.setText(RechargeStatusEnum.Recharging.getName());
        } else {
            holder.stateText.setText(RechargeStatusEnum.RechargeSuccess.getName());
        }

        return convertView;
    }

    /**
     * Caches one row's views so that rebinding a recycled row skips findViewById.
     */
    public static final class ViewHolder {

        final RechargeRecordAdapter adapter;
        TextView styleText;
        TextView dateText;
        TextView amountText;
        TextView stateText;

        public ViewHolder(RechargeRecordAdapter adapter) {
            super();
            this.adapter = adapter;
        }
    }

}
