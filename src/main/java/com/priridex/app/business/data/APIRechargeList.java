/*
 * Data of a getRechargeHistory reply: the account balance and the past recharges. The balance
 * defaults to 0 when the reply omits it.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Recharge;

import java.io.Serializable;
import java.util.ArrayList;

public class APIRechargeList implements Serializable {
	private static final long serialVersionUID = 1L;

	public double balance_money;
	public ArrayList<Recharge> recharge_history;
}
