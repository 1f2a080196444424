/*
 * Serializable holder of payment data: site name, start and end times, quantity, prices and money,
 * order and user ids, a Coupon list that stays null until set, and a booking-price paid status as
 * int.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class APIPayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String site_name;
	public long start_time;
	public long end_time;
	public float qty;
	public float price;
	public float service_price;
	public float money;
	public float booking_price;
	public String order_no;
	public String user_id;
	public ArrayList<Coupon> coupons;

	public int booking_price_paid_status;

}
