package com.priridex.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** Milliseconds since the epoch in the given pattern. */
	public static String longToTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** Seconds as "mm:ss". */
	public static String secToTime2(int seconds) {
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
