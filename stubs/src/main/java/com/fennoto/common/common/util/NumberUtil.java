// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.util;

import java.util.Locale;

/** Number parsing and formatting for the trade screens, and the big-endian byte helpers of the trade protocol. */
public class NumberUtil {

	/** Trimmed text as a double; null, empty or unparsable text (e.g. "-") gives dflt. */
	public static double toDouble(String s, double dflt) {
		if (s == null) {
			return dflt;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	public static double parseDouble(String s, double dflt) {
		return toDouble(s, dflt);
	}

	public static double parse(String s, double dflt) {
		return toDouble(s, dflt);
	}

	/** Whole number in the radix; a decimal text is truncated ("100.00" gives 100); unparsable text gives dflt. */
	public static long parseNumber(String s, int dflt, int radix) {
		if (s == null) {
			return dflt;
		}
		try {
			return Long.parseLong(s.trim(), radix);
		} catch (NumberFormatException e) {
			double d = toDouble(s, Double.NaN);
			return Double.isNaN(d) ? dflt : (long) d;
		}
	}

	/** Fixed decimals, no grouping: format(0.5, 4) is "0.5000"; NaN and Infinity do not throw. */
	public static String format(double v, int decimals) {
		return String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", v);
	}

	public static String formatDecimal(double v, int decimals) {
		return format(v, decimals);
	}

	public static String formatDouble(double v, int decimals) {
		return format(v, decimals);
	}

	/** Fixed decimals, with thousands separators when group is true. */
	public static String formatNumber(double v, int decimals, boolean group) {
		return String.format(Locale.US, "%" + (group ? "," : "") + "." + Math.max(decimals, 0) + "f", v);
	}

	/** A text that does not parse is returned unchanged ("-" stays "-"); null gives "". */
	public static String formatNumber(String v, int decimals, boolean group) {
		if (v == null) {
			return "";
		}
		double d = toDouble(v, Double.NaN);
		return Double.isNaN(d) ? v : formatNumber(d, decimals, group);
	}

	public static String format(String v, int decimals, boolean group) {
		return formatNumber(v, decimals, group);
	}

	public static String format(long v, int decimals, boolean group) {
		return formatNumber(v, decimals, group);
	}

	public static String formatAmount(String v, int decimals, boolean group) {
		return formatNumber(v, decimals, group);
	}

	public static String formatAmount(double v, int decimals, boolean group) {
		return formatNumber(v, decimals, group);
	}

	/** The low byteCount bytes of value, big-endian. */
	public static byte[] intToBytes(int value, int byteCount) {
		byte[] b = new byte[byteCount];
		for (int i = 0; i < byteCount; i++) {
			b[i] = (byte) (value >>> (8 * (byteCount - 1 - i)));
		}
		return b;
	}

	/** byteCount big-endian bytes from buf[offset], unsigned. */
	public static int bytesToInt(byte[] buf, int offset, int byteCount) {
		int v = 0;
		for (int i = 0; i < byteCount; i++) {
			v = (v << 8) | (buf[offset + i] & 0xff);
		}
		return v;
	}

	public static void copyInto(byte[] src, byte[] dest, int destOffset) {
		System.arraycopy(src, 0, dest, destOffset, src.length);
	}
}
