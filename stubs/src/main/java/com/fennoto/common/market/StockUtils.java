/*
 * Returns a fresh array on each call.
 */
package com.fennoto.common.market;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the default stock {code, name} of the K-line screen.
 */
public class StockUtils {
	public static String[] getDefaultStock() {
		return new String[] { "E00700", "00700" };
	}
}
