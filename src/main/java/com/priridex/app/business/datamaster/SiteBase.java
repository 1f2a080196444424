/*
 * Serializable base record of a site, extended by SiteDetail: identity, three latitude and
 * longitude pairs as doubles, contacts, create and update stamps and user ids as strings, total,
 * available and booking counts in plain and quick_ prefixed variants, flags, address, company, and
 * region ids.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class SiteBase implements Serializable {
	/**
	 * A String here, while APILock and APIChargeDetail hold site_id as int, so values must be
	 * converted between them.
	 */
	public String site_id;
	
	public String site_name;

	public double tx_latitude;
	public double tx_longitude;

	public double baidu_latitude;
	public double baidu_longitude;
	
	public double gd_latitude;
	public double gd_longitude;

	public String operator_person;
	public String operator_tel;

	public String create_dtme;

	public String lastup_dtme;

	public int total_qty;

	public int ava_qty;

	public int not_booking_qty;
	
	public int quick_total_qty;

	public int quick_ava_qty;
	
	public int booking_qty;

	public int quick_not_booking_qty;

	public int quick_booking_qty;
	
	public String is_wifi;

	public int park_position;

	public int is_aggregate;

	public int aggregate_qty;
	
	public String wuye_person;
	public String wuye_tel;
	public String wuye_mobile;
	public String wuye_name;

	public int is_booking;
	
	public String address;
	
	public int nature;
	
	
	public String create_user_id;
	public String lastup_user_id;
	public String company_id;
	public String companyName;
	
	public int city_id;
	public int town_id;
	public int area_id;
	public int province_id;
	public String site_properties;


}
