/*
 * Serializable holder for one pile's data: site and pile identity, a connection flag, the
 * interface both as text and as an id, booking, base and service prices, an order number and
 * availability counts.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APILock implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int is_connect;
	public String site_name;
	public int site_id;
	public int pile_id;
	public String pile_name;
	public int pile_pattern;
	public String park_id;
	public String pile_interface;
	public int pile_interface_id;
	public float booking_price;
	public float price;
	public float service_price;
	public int service_price_type;
	public String order_no;
	public int is_store;
	public String address;
	public int company_id;
	public int total_qty;
	public int ava_qty;

}
