/*
 * Lists point-of-interest search results, one row per PoiItem showing its title. setPoiItems
 * stores the list, and getView reads from it through a recycled ViewHolder.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ygjscd.app.R;

import java.util.List;

/**
 * ClassName: PoiAddressAdapter <br/>
 */
public class PoiAddressAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Null until setPoiItems is called; while it is null, getCount reports zero rows.
     */
    private List<PoiItem> items;

    public final class ViewHolder {
        public TextView addressText;
    }
    public PoiAddressAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public PoiItem getPoiItem(int position) {
        return items.get(position);
    }

    /**
     * Stores the list without refreshing, so the list view shows the new items only after
     * notifyDataSetChanged is called on this adapter.
     */
    public void setPoiItems(List<PoiItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPoiItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its text view cached in the tag; a recycled row reuses that
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_address, null);
            holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads straight from items, so the list must already be set for any row to be drawn.
        holder.addressText.setText(items.get(position).getTitle());
        return convertView;
    }
}
