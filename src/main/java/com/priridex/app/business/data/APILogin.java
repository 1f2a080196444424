/*
 * Serializable holder carrying only the session id string.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APILogin implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String session_id;

}
