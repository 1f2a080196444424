/*
 * Plain serializable holder for one charging pile's detail: site and pile identity, coordinates
 * kept as strings, availability counts, live voltage, current, quantity and money, contact numbers
 * and per-pattern prices.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.SitePrice;

import java.io.Serializable;
import java.util.ArrayList;

public class APIChargeDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String site_name;
	public int pile_id;
	public String pile_name;
	public int pile_pattern;
	public String gd_latitude;
	public String gd_longitude;
	public int total_qty;
	public int ava_qty;
	public int not_booking_qty;
	public int can_start;
	public int is_booking;
	public int quick_total_qty;
	public int quick_ava_qty;
	public int quick_not_booking_qty;
	public int is_store;
	public int pile_interface;
	
	public float voltage;
	public float current;
	public float qty;
	public float money;
	public String address;
	
	public String operator_tel;
	public String wuye_tel;
	public int site_id;
	public int site_properties;

	/**
	 * Not initialised here, so it stays null until whoever fills the object assigns it.
	 */
	public ArrayList<SitePrice> price_data;
}
