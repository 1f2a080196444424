package com.priridex.app.business.dataslave;

/**
 * The result of parsing a text as an int: whether it parsed, and the value.
 */
public class AppStr2Int {
	private final boolean success;
	private final int intResult;

	public AppStr2Int(boolean success, int intResult) {
		this.success = success;
		this.intResult = intResult;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getIntResult() {
		return intResult;
	}
}
