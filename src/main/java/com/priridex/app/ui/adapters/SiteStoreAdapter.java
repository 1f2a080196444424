/*
 * Backs a list of charging sites. setSites replaces the list, addSites appends sites by unseen
 * site_id, removeSite drops one by index, and each change notifies the view. getView fills a
 * recycled row with the site's name, address, distance from the user, slow and fast pile
 * availability, and its two-entry price data. The distance needs the hosting Activity to be a
 * MainActivity, because its current position is read on every bind.
 */
package com.priridex.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.datamaster.SitePrice;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.ServiceTypeEnum;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.views.RoundProgressBar;
import com.ygjscd.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SiteStoreAdapter extends BaseAdapter {
    public static final String TAG = SiteStoreAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    private List<SiteDetail> siteList = new ArrayList<SiteDetail>();
    /**
     * Kept so that getView can cast it to MainActivity and ask for the user's current position.
     */
    private Activity activity;

    public SiteStoreAdapter(Context context, Activity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    /**
     * The index must lie within the current list, or List.remove throws IndexOutOfBoundsException.
     * Later rows shift up by one.
     */
    public void removeSite(int position){
    	siteList.remove(position);
    	this.notifyDataSetChanged();
    }
    
    /**
     * Holds the caller's list object itself; null is ignored and keeps the old rows.
     */
    public void setSites(ArrayList<SiteDetail> resultList) {
        if (resultList != null) {
            siteList = resultList;
            this.notifyDataSetChanged();
        }
    }

    public SiteDetail getSite(int position) {
        return siteList.get(position);
    }

    /**
     * Skips sites whose site_id is already listed or appeared earlier in newList, so paging over
     * overlapping results adds no duplicate rows. Null or empty input does nothing.
     */
    public void addSites(ArrayList<SiteDetail> newList) {
        if (newList != null && newList.size() > 0) {
            HashSet<String> oids = new HashSet<String>();
            for (SiteDetail site : siteList) {
                oids.add(site.site_id);
            }
            for (SiteDetail site : newList) {
                if (!oids.contains(site.site_id)) {
                    siteList.add(site);
                    oids.add(site.site_id);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return siteList != null ? siteList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getSite(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates item_site_store once and caches its thirteen views. A recycled row
        // fetches the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.item_site_store, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.site_name_tv);
            holder.siteAddressText = (TextView) convertView
                    .findViewById(R.id.site_address_tv);
            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.site_distance);

            holder.slowProgress = (RoundProgressBar) convertView
                    .findViewById(R.id.round_progress_slow);
            holder.slowAvText = (TextView) convertView
                    .findViewById(R.id.slow_av_tv);
            holder.slowTotalText = (TextView) convertView
                    .findViewById(R.id.slow_total_tv);
            holder.slowPriceText = (TextView) convertView
                    .findViewById(R.id.slow_price_tv);
            holder.slowServicePriceText = (TextView) convertView
                    .findViewById(R.id.slow_service_price_tv);

            holder.quickProgress = (RoundProgressBar)convertView.findViewById(R.id.round_progress_quick);
            holder.quickAvText = (TextView)convertView.findViewById(R.id.quick_av_tv);
            holder.quickTotalText = (TextView)convertView.findViewById(R.id.quick_total_tv);
            holder.quickPriceText = (TextView)convertView.findViewById(R.id.quick_price_tv);
            holder.quickServicePriceText = (TextView)convertView.findViewById(R.id.quick_service_price_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SiteDetail site = getSite(position);

        // 站点名称
        holder.nameText.setText(site.site_name);
        // 站点地址
        holder.siteAddressText.setText(site.address);
        // 距离
        LatLng sitePost = new LatLng(site.gd_latitude, site.gd_longitude);
        // AMapUtils.calculateLineDistance gives the straight-line metres between the site and the
        // user's current position, and dividing by 1000 turns it into kilometres. A
        // ClassCastException follows if activity is not a MainActivity.
        float delta = AMapUtils.calculateLineDistance(sitePost, ((MainActivity)activity).getCurrentLatLng()) / 1000f;
        // Rounds to two decimals. For example, 1.23456 km becomes 123.456, which rounds to 123,
        // and 123 / 100 as a float gives 1.23. The float cast keeps the division from being
        // integer division.
        float re = (float) Math.round(delta * 100) / 100;
        String distance = String.valueOf(re);
        holder.distanceText.setText("距您" + distance + "km");

        // 慢充桩数量
        int av_num = site.ava_qty;
        int total_num = site.total_qty;
        // The slow ring's maximum is the total slow pile count and its secondary progress is the
        // available count; refreshProgress then redraws it with those values.
        holder.slowProgress.setMax(total_num);
        holder.slowProgress.setSecondProgress(av_num);
        holder.slowProgress.refreshProgress();
        holder.slowAvText.setText(String.valueOf(av_num));
        holder.slowTotalText.setText("/" + String.valueOf(total_num));

        // 快充桩数量
        int quick_av_num = site.quick_ava_qty;
        int quick_total_num = site.quick_total_qty;
        // The fast ring takes the same kind of counts but sets its main progress instead of the
        // secondary one.
        holder.quickProgress.setMax(quick_total_num);
        holder.quickProgress.setProgress(quick_av_num);
        holder.quickProgress.refreshProgress();
        holder.quickAvText.setText(String.valueOf(quick_av_num));
        holder.quickTotalText.setText("/" + String.valueOf(quick_total_num));

        String unit = null;
        // 站点价格信息
        ArrayList<SitePrice> prices = site.price_data;
        // Prices are filled only when exactly two entries arrive. Each entry is routed by
        // pile_pattern, and any entry that is not SLOW fills the quick fields. A recycled row
        // is cleared first, so it shows no prices of the site it showed before.
        holder.slowPriceText.setText("");
        holder.slowServicePriceText.setText("");
        holder.quickPriceText.setText("");
        holder.quickServicePriceText.setText("");
        if (prices != null && prices.size() == 2) {
            for (int i = 0; i < 2; i++) {
                SitePrice sitePrice = site.price_data.get(i);
                if (sitePrice.pile_pattern == PilePatternEnum.SLOW.getValue()) {
                    // The service fee is per order (元/单) when service_price_type is ORDER and per
                    // kWh (元/度) otherwise. The energy price itself always uses 元/度.
                    unit = sitePrice.service_price_type == ServiceTypeEnum.ORDER.getValue() ? "元/单"
                            : "元/度";
                    holder.slowPriceText.setText(sitePrice.price + "元/度");
                    holder.slowServicePriceText.setText("服务费" + sitePrice.service_price
                            + unit);
                } else {
                    unit = sitePrice.service_price_type == ServiceTypeEnum.ORDER.getValue() ? "元/单"
                            : "元/度";
                    holder.quickPriceText.setText(sitePrice.price + "元/度");
                    holder.quickServicePriceText.setText("服务费"
                            + sitePrice.service_price + unit);
                }
            }
        }

        return convertView;
    }

    public static final class ViewHolder {

        final SiteStoreAdapter adapter;
        TextView nameText;
        TextView siteAddressText;
        TextView distanceText;

        RoundProgressBar slowProgress;
        TextView slowAvText;
        TextView slowTotalText;
        TextView slowPriceText;
        TextView slowServicePriceText;

        RoundProgressBar quickProgress;
        TextView quickAvText;
        TextView quickTotalText;
        TextView quickPriceText;
        TextView quickServicePriceText;

        public ViewHolder(SiteStoreAdapter adapter) {
            super();
            this.adapter = adapter;
        }
    }

}
