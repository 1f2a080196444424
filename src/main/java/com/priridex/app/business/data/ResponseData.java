package com.priridex.app.business.data;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A server reply {code, message, data}; parseData turns "data" into the given class.
 */
public class ResponseData {
	public int code;
	public String message;
	public Object parsedData;
	private final Object data;

	public ResponseData(JSONObject json) {
		code = json.optInt("code", -1);
		message = json.optString("message");
		data = json.opt("data");
	}

	/** Missing, null or "" data gives null. */
	public <T> T parseData(Class<T> cls) {
		if (data == null || data == JSONObject.NULL || "".equals(data)) {
			parsedData = null;
			return null;
		}
		T result = new Gson().fromJson(data.toString(), cls);
		parsedData = result;
		return result;
	}
}
