/*
 * Serializable coupon record with id, name, two float amounts, and start and end times as longs.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class Coupon implements Serializable {
	public int coupon_id;
	public String coupon_name;
	public float money;
	public float need_money;
	public long start_time;
	public long end_time;
}
