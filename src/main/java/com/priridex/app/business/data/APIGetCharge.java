package com.priridex.app.business.data;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class APIGetCharge implements Serializable {
	private static final long serialVersionUID = 1L;

	public String order_no;
	/** The payment channel's charge object, handed on to the payment screen as JSON. */
	public JsonObject charge;
}
