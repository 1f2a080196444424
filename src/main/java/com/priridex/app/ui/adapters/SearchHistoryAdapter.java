/*
 * Shows saved search locations as rows holding only the location name. The adapter keeps the exact
 * list it is given, so changes to that list appear once the view refreshes. The list must not be
 * null, since getCount calls size on it.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.business.db.HistoryLocation;
import com.ygjscd.app.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<HistoryLocation> locations;

	public SearchHistoryAdapter(Context con, List<HistoryLocation> locations) {
		this.context = con;
		this.locations = locations;
	}

	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A new row inflates item_address and keeps its text view in a ViewHolder set as the
			// tag; recycled rows reuse it.
			holder = new ViewHolder(this);
			convertView = View.inflate(context, R.layout.item_address, null);
			holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.addressText.setText(locations.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		final SearchHistoryAdapter adapter;
		public TextView addressText;

		ViewHolder(SearchHistoryAdapter adapter) {
			super();
			this.adapter = adapter;
		}
	}
}
