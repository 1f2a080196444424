/*
 * Data of a getCouponsList reply, parsed by ResponseData.parseData; coupons stays null when the
 * reply omits it.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class APICouponsList implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<Coupon> coupons;
}
