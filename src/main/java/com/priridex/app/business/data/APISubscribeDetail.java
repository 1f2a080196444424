/*
 * Data of a booking-detail reply, filled by Gson. It holds the booking's states, its money and
 * time, and the booked site with its address and map position. The site's free and total piles are
 * counted twice: once for all piles and once for quick ones. It also carries the site's price
 * rows.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.SitePrice;

import java.io.Serializable;
import java.util.ArrayList;

public class APISubscribeDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public int state_id;
	public int pay_state_id;
	public float booking_money;
	/** Seconds left. */
	public int left_time;
	/** Seconds booked, as text. */
	public String keep_time;
	public int pile_pattern;
	public String booking_order_no;
	public String site_id;
	public String site_name;
	public String address;
	public int ava_qty;
	public int total_qty;
	public int quick_ava_qty;
	public int quick_total_qty;
	public ArrayList<SitePrice> price_data;
	public double gd_latitude;
	public double gd_longitude;
}
