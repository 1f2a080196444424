/*
 * Serializable holder of a money amount as double and a coupon count.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIMineInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public double money;
	public int coupon_qty;

}
