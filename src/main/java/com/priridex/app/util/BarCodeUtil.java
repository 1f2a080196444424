package com.priridex.app.util;

import android.net.Uri;

public class BarCodeUtil {

	/**
	 * The pile code of a scanned QR text: the "lid" parameter of a link, or the text itself when it
	 * is no such link.
	 */
	public static String getLidFromBarcode(String scanned) {
		String text = scanned.trim();
		Uri uri = Uri.parse(text);
		if (uri.isHierarchical()) {
			String lid = uri.getQueryParameter("lid");
			if (lid != null && lid.length() > 0) {
				return lid;
			}
		}
		return text;
	}
}
