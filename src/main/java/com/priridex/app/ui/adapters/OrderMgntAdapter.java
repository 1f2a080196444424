/*
 * Backs a list view of charging orders, one row per order, showing site name, pile type, terminal
 * name, energy, time span, status and amount. setOrders replaces the orders, and addOrders appends
 * them while skipping order numbers already present; both refresh the view. getView reuses rows
 * through a ViewHolder tag. It fills the fixed fields, picks status icons and colours from
 * order_state, and then decides from the amount alone whether the money figure or the placeholder
 * is shown. Because rows are recycled, each branch explicitly sets the visibility of the views it
 * touches.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.business.datamaster.Order;
import com.priridex.app.globe.OrderStatusEnum;
import com.priridex.app.globe.PileInterfaceEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.TimeUtil;
import com.ygjscd.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * ClassName: OrderMgntAdapter <br/>
 */
public class OrderMgntAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    public final static String TAG = OrderMgntAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    /**
     * Starts empty so that addOrders and getCount work before setOrders is called.
     */
    private List<Order> orders = new ArrayList<>();


    public OrderMgntAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final class ViewHolder {
        LinearLayout moneyContainer;
        TextView moneyValue;
        TextView moneyUnknown;
        LinearLayout rootLayout;
        ImageView statusIndicator;  // 状态图标,如“待支付”，“充电中”等
        ImageView statusChargingIcon; // 中间的动态“充电中”图标
        TextView statusDesc;
        TextView siteName;
        /**充电类型*/
        ImageView siteTypeIndicator;
        TextView siteTypeText;

        /**终端号*/
        TextView pileIdValue;

        /**总电量*/
        RelativeLayout totalElecContainer;
        TextView totalChargeValue;

        /**起止时间*/
        LinearLayout timeContainer;
        TextView timeValue;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Order getOrder(int position) {
        return orders.get(position);
    }

    /**
     * A null argument keeps the current orders. Otherwise the passed list itself is stored, so
     * later addOrders calls append to the caller's list.
     */
    public void setOrders(ArrayList<Order> orders) {
        if (orders == null) return;
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    public void addOrders(ArrayList<Order> ods) {
        if (ods == null || ods.size() <= 0) return;
        // Holds the order numbers already shown. A HashSet accepts a single null, so among orders
        // whose order_no is null only the first is kept.
        HashSet<String> orderNos = new HashSet<String>();
        for (Order order : this.orders) {
            orderNos.add(order.order_no);
        }
        for (Order o : ods) {
            if (!orderNos.contains(o.order_no)) {
                this.orders.add(o);
                // Recording each new number also drops repeats inside ods itself. For example,
                // with A present, adding A, B, B appends a single B.
                orderNos.add(o.order_no);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row inflates the layout and looks up its children; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_mgnt, null);
            holder.moneyContainer = (LinearLayout) convertView.findViewById(R.id.money_container);
            holder.moneyValue = (TextView) convertView.findViewById(R.id.money_value_tv);
            holder.moneyUnknown = (TextView) convertView.findViewById(R.id.money_unknow);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.statusIndicator = (ImageView) convertView.findViewById(R.id.status_indicator);
            holder.statusChargingIcon = (ImageView) convertView.findViewById(R.id.status_charging_iv);
            holder.statusDesc = (TextView) convertView.findViewById(R.id.status_desc);
            holder.siteName = (TextView) convertView.findViewById(R.id.site_name_tv);
            holder.siteTypeIndicator = (ImageView) convertView.findViewById(R.id.site_type_indicator);
            holder.siteTypeText = (TextView) convertView.findViewById(R.id.site_type_tv);
            holder.pileIdValue = (TextView) convertView.findViewById(R.id.pile_id_value);
            holder.totalElecContainer = (RelativeLayout) convertView.findViewById(R.id.total_elec_container);
            holder.totalChargeValue = (TextView) convertView.findViewById(R.id.total_charge_value);
            holder.timeContainer = (LinearLayout) convertView.findViewById(R.id.time_container);
            holder.timeValue = (TextView) convertView.findViewById(R.id.time_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order = getOrder(position);

        // site
        holder.siteName.setText(order.site_name);

        // Any interface code other than the standard one gets the non-standard label.
        String siteType = order.pile_interface == PileInterfaceEnum.Standard.getCode() ? PileInterfaceEnum.Standard.getName() : PileInterfaceEnum.UnStandard.getName();

        // Hidden first, so a recycled row shows no leftover pile type when the pattern is neither
        // quick nor slow.
        holder.siteTypeIndicator.setVisibility(View.INVISIBLE);
        holder.siteTypeText.setVisibility(View.INVISIBLE);
        // The quick and slow patterns each set their own icon and append their own label to the
        // interface name.
        if(order.pile_pattern == PilePatternEnum.QUICK.getValue()) {
            holder.siteTypeIndicator.setBackgroundResource(R.drawable.icon_quick);
            holder.siteTypeText.setText(siteType + " 快充");
            holder.siteTypeIndicator.setVisibility(View.VISIBLE);
            holder.siteTypeText.setVisibility(View.VISIBLE);
        }else if(order.pile_pattern == PilePatternEnum.SLOW.getValue()) {
            holder.siteTypeIndicator.setBackgroundResource(R.drawable.icon_slow);
            holder.siteTypeText.setText(siteType + " 慢充");
            holder.siteTypeIndicator.setVisibility(View.VISIBLE);
            holder.siteTypeText.setVisibility(View.VISIBLE);
        }

        // pileId
        if(order.pile_name == null || order.pile_name.isEmpty()) {
            holder.pileIdValue.setText(R.string.null_count);
        }else {
            holder.pileIdValue.setText(order.pile_name);
        }

        // total charge
        holder.totalChargeValue.setText(String.valueOf(order.qty) + "度");


        // time
        if(order.start_time != 0 && order.end_time != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(TimeUtil.longToTime(order.start_time, "yyyy-MM-dd HH:mm")).append("-").append(TimeUtil.longToTime(order.end_time, "HH:mm"));
            holder.timeValue.setText(sb.toString());
        }else{
            // Shows placeholder dashes when either time is zero.
            holder.timeValue.setText("－－");
        }

        // Made visible for every row because the Charging branch below hides it, and a recycled
        // row may still carry that hidden state.
        holder.timeContainer.setVisibility(View.VISIBLE);

        // Each state branch sets the money views, both status icons and the status text and colour
        // together. The two cancellation states use the same failure icon.
        if (order.order_state == OrderStatusEnum.Cancel_Subscribe.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_shibai);
            holder.statusChargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.Cancel_Subscribe.getName());
        }else if (order.order_state == OrderStatusEnum.Cancel.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_shibai);
            holder.statusChargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.Cancel.getName());
        }else if (order.order_state == OrderStatusEnum.Subscribe.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_yuyue);
            holder.statusChargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.Subscribe.getName());
        }else if (order.order_state == OrderStatusEnum.Charging.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.statusChargingIcon.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#ff4e00"));
            holder.statusDesc.setText(OrderStatusEnum.Charging.getName());
            holder.timeContainer.setVisibility(View.GONE);
        }else if (order.order_state == OrderStatusEnum.ToPay.getCode()) {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_weizhifu);
            holder.statusChargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#ff7e00"));
            holder.statusDesc.setText(OrderStatusEnum.ToPay.getName());
        }else if (order.order_state == OrderStatusEnum.FinishPay.getCode()) {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_zhifu);
            holder.statusChargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#2ca01c"));
            holder.statusDesc.setText(OrderStatusEnum.FinishPay.getName());
        }else if (order.order_state == OrderStatusEnum.ReceivingPay.getCode()) {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
            holder.statusIndicator.setVisibility(View.GONE);
            holder.statusChargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.ReceivingPay.getName());
        }


        // Runs after the state branches and overrides their money visibility. An amount of zero
        // always shows the placeholder, and any other amount always shows the formatted figure,
        // whatever the state. For example, a Charging order with a non-zero money value shows its
        // amount.
        if (order.money == 0) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
        } else {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
        }

        return convertView;
    }

}
