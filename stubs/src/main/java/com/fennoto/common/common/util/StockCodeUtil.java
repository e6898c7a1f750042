// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.util;

/** Normalises the stock_code attribute of the trade server's rows. */
public class StockCodeUtil {

	/** null gives "", else the code without surrounding blanks. */
	public static String formatCode(String code) {
		return code == null ? "" : code.trim();
	}
}
