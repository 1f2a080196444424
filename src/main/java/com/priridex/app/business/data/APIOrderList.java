/*
 * Data of a getOrderList reply, filled by Gson from the reply's data; orders is null when the
 * reply omits it.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Order;

import java.io.Serializable;
import java.util.ArrayList;

public class APIOrderList implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<Order> orders;
}
