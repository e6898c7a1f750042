/*
 * Both methods forward to MarketConfig, sharing one resource prefix with it.
 */
package com.fennoto.common.market.util;

import android.content.res.Resources;

import com.fennoto.common.market.config.MarketConfig;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * resource lookup by name (MarketConfig.getResId) and the broker's resource prefix. When
 * prefixEnabled, the login replaces each text field (a string resource name) with its text.
 */
public class ResourceHelper {
	public static boolean prefixEnabled = false;
	public static String headerText;
	public static String footerText;
	public static String titleText;
	public static String subtitleText;
	public static String hintText;

	public static int getResId(Resources res, String name, String type) {
		return MarketConfig.getResId(res, name, type);
	}

	public static void setResourcePrefix(String prefix) {
		MarketConfig.resourcePrefix = prefix;
	}
}
