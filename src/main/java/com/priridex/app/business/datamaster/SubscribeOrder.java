/*
 * Serializable booking record: state, booking order number and time, booking money, keep time,
 * pile pattern, and the site, pile and address it refers to.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class SubscribeOrder implements Serializable {
	
	public int state_id;
	public String address;
	public String booking_order_no;
	public long booking_time;
	public float booking_money;
	public int keep_time;
	public int pile_pattern;
	public String site_name;
	public int site_id;
	public String pile_name;
}
