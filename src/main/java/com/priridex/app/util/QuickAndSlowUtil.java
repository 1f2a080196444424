/*
 * Fills a container with two rows for a site, slow first and then quick. Each row shows free and
 * total pile counts from SiteDetail, plus prices from the first price_data entry whose
 * pile_pattern matches that row's pattern. Rows are only added, so calling setViews twice on one
 * container gives duplicate rows.
 */
package com.priridex.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.datamaster.SitePrice;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.ServiceTypeEnum;
import com.ygjscd.app.R;

/**
 * Adds a site's slow and quick rows (free of total piles, energy price, service fee) to a
 * container.
 */
public class QuickAndSlowUtil {

	private static QuickAndSlowUtil instance;

	public static synchronized QuickAndSlowUtil getInstance() {
		if (instance == null) {
			instance = new QuickAndSlowUtil();
		}
		return instance;
	}

	public void setViews(Context context, SiteDetail site, LinearLayout container, int colorRes) {
		// Slow rows use ava_qty and total_qty; quick rows use the quick_-prefixed counts.
		addRow(context, container, colorRes, "慢充", site.ava_qty, site.total_qty,
				findPrice(site, PilePatternEnum.SLOW));
		addRow(context, container, colorRes, "快充", site.quick_ava_qty, site.quick_total_qty,
				findPrice(site, PilePatternEnum.QUICK));
	}

	/** The charging screen's rows, on the screen's own background. */
	public void setViews2(Context context, SiteDetail site, LinearLayout container) {
		setViews(context, site, container, R.color.gl_transparent);
	}

	private SitePrice findPrice(SiteDetail site, PilePatternEnum pattern) {
		if (site.price_data != null) {
			for (SitePrice price : site.price_data) {
				// The first matching entry wins. A null price_data or no match returns null.
				if (price.pile_pattern == pattern.getValue()) {
					return price;
				}
			}
		}
		return null;
	}

	private void addRow(Context context, LinearLayout container, int colorRes, String type, int available,
			int total, SitePrice price) {
		// The row is inflated without attaching, so the container's layout params apply. It is
		// added once it is filled in.
		View row = LayoutInflater.from(context).inflate(R.layout.item_quick_and_slow, container, false);
		row.setBackgroundResource(colorRes);
		((TextView) row.findViewById(R.id.qs_type_tv)).setText(type);
		((TextView) row.findViewById(R.id.qs_count_tv)).setText("空闲" + available + "/" + total);
		// When no price matches, the price and service views keep whatever text the layout gives
		// them.
		if (price != null) {
			// The energy price is always per kWh. The service fee is per order when
			// service_price_type equals ORDER, otherwise per kWh. So price 1.2 and service_price
			// 0.8 with ORDER show "电费1.2元/度" and "服务费0.8元/单".
			String unit = price.service_price_type == ServiceTypeEnum.ORDER.getValue() ? "元/单" : "元/度";
			((TextView) row.findViewById(R.id.qs_price_tv)).setText("电费" + price.price + "元/度");
			((TextView) row.findViewById(R.id.qs_service_tv)).setText("服务费" + price.service_price + unit);
		}
		container.addView(row);
	}
}
