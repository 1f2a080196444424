package com.priridex.app.util;

import com.priridex.app.business.dataslave.AppStr2Int;

import java.math.BigDecimal;

public class DataFormatUtil {

	/** The value with the given number of decimals, rounded half up. */
	public static String calcMoneyPoint(int digits, double value) {
		return new BigDecimal(String.valueOf(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static AppStr2Int String2IntTrans(String str) {
		try {
			return new AppStr2Int(true, Integer.parseInt(str));
		} catch (NumberFormatException e) {
			return new AppStr2Int(false, 0);
		}
	}
}
