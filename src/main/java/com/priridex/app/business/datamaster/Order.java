/*
 * Serializable order record: identity, site and pile, times, quantity, money as double, state, pay
 * channel and a linked booking order number.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class Order implements Serializable{
	public String order_no;
	public String site_name;
	public long start_time;
	public long end_time;
	public float qty;
	public double money;
	public int order_state;
	public String booking_order_no;
	public int pile_id;
	public String pile_name;
	public int pile_interface;
	/**
	 * Defaults to -1 rather than Java's 0, the same value PileFilter uses as its pattern default.
	 */
	public int pile_pattern = -1;
	

	public int pay_channel;
}
