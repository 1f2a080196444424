/*
 * Serializable holder of one order's detail: site, pile and order identity, state, start and end
 * times as longs, the booking, charge, coupon and service amounts with a total, two pay channels,
 * and a balance kept as double.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIOrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String site_name;
	public int pile_id;
	public int pile_pattern;
	public int pile_interface;
	public String order_no;
	public int order_state;
	public long start_time;
	public long end_time;
	public float booking_money;
	public float qty;
	public float charge_money;
	public float coupon_money;
	public float service_money;
	public float money;
	public int pay_channel;
	public int booking_pay_channel;
	public double balance_money;

}
