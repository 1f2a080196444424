/*
 * Serializable recharge record: order number, money as double, state, last update time as long,
 * and pay type id.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class Recharge implements Serializable{
	public String order_no;
	public double money;
	public int state_id;
	public long lastup_dtme;
	public int pay_type_id;
}
