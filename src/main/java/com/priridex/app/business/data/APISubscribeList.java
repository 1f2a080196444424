/*
 * Data of a getBookingList reply, parsed by Gson; orders is null when the reply leaves it out.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.SubscribeOrder;

import java.io.Serializable;
import java.util.ArrayList;

public class APISubscribeList implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<SubscribeOrder> orders;
}
