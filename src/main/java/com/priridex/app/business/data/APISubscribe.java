/*
 * The number of the booking order that a subscribe reply creates.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APISubscribe implements Serializable {
	private static final long serialVersionUID = 1L;

	public String booking_order_no;
}
