/*
 * Serializable holder for a charge's running quantity, money, voltage and current, plus a state
 * id.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIChargeDetailSimple implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public float qty;
	public float money;
	public float voltage;
	public float current;
	public int state_id;

}
