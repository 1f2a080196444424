/*
 * An order that still needs payment, named by its number and its site's id.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIUnPaid implements Serializable {
	private static final long serialVersionUID = 1L;

	public String order_no;
	public String site_id;
}
