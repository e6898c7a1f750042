// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Texts for the trade screens: dates in a pattern, and stock codes for display. */
public class StockNameFormatter {

	/** date in a SimpleDateFormat pattern, e.g. "yyyyMMdd" */
	public static String format(Calendar date, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(date.getTimeZone());
		return f.format(date.getTime());
	}

	/** a quote code without its market letter (E, N or B), e.g. "E00700" gives "00700" */
	public static String format(String code) {
		if (code == null) {
			return "";
		}
		if (code.length() > 1 && "ENB".indexOf(code.charAt(0)) != -1) {
			return code.substring(1);
		}
		return code;
	}
}
