/*
 * Serializable holder with a single int field, state_id.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIStopCharging implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int state_id;

}
