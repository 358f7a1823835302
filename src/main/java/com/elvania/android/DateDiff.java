package com.elvania.android;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateDiff {

	/**
	 * Whole days from start to end, both read with format. A date that does not parse gives 0.
	 */
	public static long dateDiff(String start, String end, String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		try {
			long diff = sd.parse(end).getTime() - sd.parse(start).getTime();
			// Integer division truncates toward zero: 36 hours gives 1 and -36 hours gives -1.
			return diff / (1000L * 60 * 60 * 24);
		} catch (ParseException e) {
			return 0;
		}
	}
}
