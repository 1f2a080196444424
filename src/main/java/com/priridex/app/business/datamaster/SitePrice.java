/*
 * Serializable price entry for one pile_pattern value: base price, service price with its type,
 * and booking price.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class SitePrice implements Serializable {

	public int pile_pattern;
	
	public int service_price_type;
	
	public float service_price;
	
	public float booking_price;
	
	public float price;
}
