/*
 * Turns trade codes into display labels read from Android string-array resources whose entries
 * have the form code:label. Each category keeps two lazily filled static maps, one built when the
 * configuration locale is Locale.TAIWAN and one for any other locale. A public translate method
 * first calls its private load method to fill the map for the current locale, then its private
 * lookup method picks a map by MarketConfig.languageMode and falls back to the caller's default.
 * Market names and codes are parsed from one array into cached static arrays. All of this state is
 * static and is filled once per process, never refreshed.
 */
package com.fennoto.qli.trade.labels;

import android.content.res.Resources;

import com.fennoto.common.market.config.MarketConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TradeLabels {
	/**
	 * Label maps keyed by code, one pair per category. The Tw member is filled only under
	 * Locale.TAIWAN, the other under any other locale, and each stays null until its load method
	 * first runs.
	 */
	private static Map tradeTypeMap;
	private static Map tradeTypeMapTw;
	private static Map currencyMap;
	private static Map currencyMapTw;
	private static Map orderStatusMap;
	private static Map orderStatusMapTw;
	private static Map logStatusMap;
	private static Map logStatusMapTw;
	private static Map accountTypeMap;
	private static Map accountTypeMapTw;
	private static Map orderSideMap;
	private static Map orderSideMapTw;
	
	/**
	 * Parsed from qli_trade_market_list and cached after the first call. Entries keep resource
	 * order, so index i of a names array matches index i of marketCodes.
	 */
	private static String[] marketNames;
	private static String[] marketNamesTw;
	private static String[] marketCodes;
	
	/**
	 * Returns the label half of each market entry, caching one array for Taiwan and one for other
	 * locales. The resource array is fetched before the cache check, so it is read on every call
	 * even when a cached array is returned. The cached instance itself is returned, so a caller
	 * that writes into it changes what later callers see.
	 */
	public static String[] getMarketNames(Resources resources){
		Locale locale = resources.getConfiguration().locale;
	    String[] codes = resources.getStringArray(MarketConfig.getResourceId(resources, "qli_trade_market_list", "array"));
	    
		if (Locale.TAIWAN.equals(locale)){
			if (marketNamesTw != null){
				return marketNamesTw;
			}
			marketNamesTw = new String[codes.length];
			for (int i = 0; i < codes.length; i++){
	    		// An entry such as HK:Hong Kong splits into [HK, Hong Kong] and index 1 is kept.
	    		// An entry with no colon throws ArrayIndexOutOfBoundsException, and a label with a
	    		// further colon keeps only the text before it.
	    		String[] elements = codes[i].split(":");
	    		marketNamesTw[i] = elements[1];
	    	}
			return marketNamesTw;
		} else {
			if (marketNames != null){
				return marketNames;
			}
			marketNames = new String[codes.length];
			for (int i = 0; i < codes.length; i++){
	    		String[] elements = codes[i].split(":");
	    		marketNames[i] = elements[1];
	    	}
			return marketNames;
		}
	}
	
	/**
	 * Returns the code half of each market entry. Unlike getMarketNames, it keeps a single cache
	 * for every locale: the first call fixes the array for all later calls, whatever the locale is
	 * then.
	 */
	public static String[] getMarketCodes(Resources resources){
		if (marketCodes != null){
			return marketCodes;
		}
	    String[] codes = resources.getStringArray(MarketConfig.getResourceId(resources, "qli_trade_market_list", "array"));
	    
		marketCodes = new String[codes.length];
		for (int i = 0; i < codes.length; i++){
    		String[] elements = codes[i].split(":");
    		marketCodes[i] = elements[0];
    	}
		return marketCodes;
	}
	
	/**
	 * Fills the currency map for the current locale from trade_ccy_list. The map is stored in its
	 * static field before the entries are parsed, and from then on the null check makes later
	 * calls return at once. A code listed twice keeps its last label.
	 */
	private static void loadCurrencyMap(Resources resources) {
		Map map = null;
		Locale locale = resources.getConfiguration().locale;
		if (Locale.TAIWAN.equals(locale)){
			if (currencyMapTw != null)
				return;
			currencyMapTw = new HashMap();
			map = currencyMapTw;
		} else {
			if (currencyMap != null)
				return;
			currencyMap = new HashMap();
			map = currencyMap;
		}
	    
	    String[] ccys = resources.getStringArray(MarketConfig.getResourceId(resources, "trade_ccy_list", "array"));
	    for (int i = 0; i < ccys.length; i++) {
	    	String[] elements = ccys[i].split(":");
	    	map.put(elements[0], elements[1]);
	    }
	    return;
	}
	
	/**
	 * Same pattern as loadCurrencyMap, reading trade_orderside_list into the order side maps.
	 */
	private static void loadOrderSideMap(Resources resources) {
		Map map = null;
		Locale locale = resources.getConfiguration().locale;
		if (Locale.TAIWAN.equals(locale)){
			if (orderSideMapTw != null)
				return;
			orderSideMapTw = new HashMap();
			map = orderSideMapTw;
		} else {
			if (orderSideMap != null)
				return;
			orderSideMap = new HashMap();
			map = orderSideMap;
		}
	    
	    String[] sides = resources.getStringArray(MarketConfig.getResourceId(resources, "trade_orderside_list", "array"));
	    for (int i = 0; i < sides.length; i++) {
	    	String[] elements = sides[i].split(":");
	    	map.put(elements[0], elements[1]);
	    }
	    return;
	}
	
	/**
	 * Same pattern as loadCurrencyMap, reading qli_trade_tradetypelist into the trade type maps.
	 */
	private static void loadTradeTypeMap(Resources resources) {
		Map map = null;
		Locale locale = resources.getConfiguration().locale;
		if (Locale.TAIWAN.equals(locale)){
			if (tradeTypeMapTw != null)
				return;
			tradeTypeMapTw = new HashMap();
			map = tradeTypeMapTw;
		} else {
			if (tradeTypeMap != null)
				return;
			tradeTypeMap = new HashMap();
			map = tradeTypeMap;
		}
	    
	    String[] types = resources.getStringArray(MarketConfig.getResourceId(resources,"qli_trade_tradetypelist", "array"));
	    for (int i = 0; i < types.length; i++) {
	    	String[] elements = types[i].split(":");
	    	map.put(elements[0], elements[1]);
	    }
	    return;
	}
	
	/**
	 * Same pattern as loadCurrencyMap, reading qli_trade_orderstatus_list into the order status
	 * maps.
	 */
	private static void loadOrderStatusMap(Resources resources) {
		Map map = null;
		Locale locale = resources.getConfiguration().locale;
		if (Locale.TAIWAN.equals(locale)){
			if (orderStatusMapTw != null)
				return;
			orderStatusMapTw = new HashMap();
			map = orderStatusMapTw;
		} else {
			if (orderStatusMap != null)
				return;
			orderStatusMap = new HashMap();
			map = orderStatusMap;
		}
	    
	    String[] types = resources.getStringArray(MarketConfig.getResourceId(resources,"qli_trade_orderstatus_list", "array"));
	    for (int i = 0; i < types.length; i++) {
	    	String[] elements = types[i].split(":");
	    	map.put(elements[0], elements[1]);
	    }
	    return;
	}
	
	/**
	 * Same pattern as loadCurrencyMap, reading qli_trade_order_logstatuslist into the log status
	 * maps.
	 */
	private static void loadLogStatusMap(Resources resources) {
		Map map = null;
		Locale locale = resources.getConfiguration().locale;
		if (Locale.TAIWAN.equals(locale)){
			if (logStatusMapTw != null)
				return;
			logStatusMapTw = new HashMap();
			map = logStatusMapTw;
		} else {
			if (logStatusMap != null)
				return;
			logStatusMap = new HashMap();
			map = logStatusMap;
		}
	    
	    String[] types = resources.getStringArray(MarketConfig.getResourceId(resources,"qli_trade_order_logstatuslist", "array"));
	    for (int i = 0; i < types.length; i++) {
	    	String[] elements = types[i].split(":");
	    	map.put(elements[0], elements[1]);
	    }
	    return;
	}

	/**
	 * Same pattern as loadCurrencyMap, reading trade_account_type_list into the account type maps.
	 */
	private static void loadAccountTypeMap(Resources resources) {
		Map map = null;
		Locale locale = resources.getConfiguration().locale;
		if (Locale.TAIWAN.equals(locale)){
			if (accountTypeMapTw != null)
				return;
			accountTypeMapTw = new HashMap();
			map = accountTypeMapTw;
		} else {
			if (accountTypeMap != null)
				return;
			accountTypeMap = new HashMap();
			map = accountTypeMap;
		}
	    
	    String[] elements = resources.getStringArray(MarketConfig.getResourceId(resources, "trade_account_type_list", "array"));
	    for (int i = 0; i < elements.length; i++) {
	    	String[] subElements = elements[i].split(":");
	    	map.put(subElements[0], subElements[1]);
	    }
	    return;
	}

	/**
	 * Loads the map for the current locale and then looks the code up. A code that is unknown,
	 * null or mapped to an empty label yields defaultValue; HashMap accepts a null key, so a null
	 * code does not throw.
	 */
	public static String translateOrderStatus(Resources resources, String orderStatus, String defaultValue) {
		loadOrderStatusMap(resources);
		return lookupOrderStatus(orderStatus, defaultValue);
	}
	
	public static String translateTradeType(Resources resources, String tradeType, String defaultValue) {
		loadTradeTypeMap(resources);
		return lookupTradeType(tradeType, defaultValue);
	}
	
	public static String translateOrderSide(Resources resources, String orderSide, String defaultValue) {
		loadOrderSideMap(resources);
		return lookupOrderSide(orderSide, defaultValue);
	}
	
	public static String translateLogStatus(Resources resources, String logStatus, String defaultValue) {
		loadLogStatusMap(resources);
		return lookupLogStatus(logStatus, defaultValue);
	}
	
	public static String translateAccountType(Resources resources, String accountType, String defaultValue) {
		loadAccountTypeMap(resources);
		return lookupAccountType(accountType, defaultValue);
	}
	
	public static String translateCurrency(Resources resources, String currency, String defaultValue) {
		loadCurrencyMap(resources);
		return lookupCurrency(currency, defaultValue);
	}
	
	/**
	 * Chooses the map by MarketConfig.languageMode rather than by locale: mode 2 uses the Tw map,
	 * and 0, 1 or any other value use the other map. A map that was never loaded is null, so
	 * defaultValue comes back. For example, languageMode 2 under a non-Taiwan locale leaves
	 * accountTypeMapTw unloaded.
	 */
	private static String lookupAccountType(String accountType, String defaultValue) {
		Map typeMap = null;

		switch (MarketConfig.languageMode) {
			case 2:	typeMap = accountTypeMapTw; break;
			case 1:
			case 0: typeMap = accountTypeMap; break;
			default: typeMap = accountTypeMap; break;
		}
		if (typeMap != null) {
			String val = (String)typeMap.get(accountType);
			// An empty label counts as absent, so the caller's default is shown instead of a
			// blank.
			if (val != null && !"".equals(val)){
				return val;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Same map choice and fallback as lookupAccountType, over the currency maps.
	 */
	private static String lookupCurrency(String currency, String defaultValue) {
		Map map = null;

		switch (MarketConfig.languageMode) {
			case 2:	map = currencyMapTw; break;
			case 1:
			case 0: map = currencyMap; break;
			default: map = currencyMap; break;
		}
		if (map != null) {
			String val = (String)map.get(currency);
			if (val != null && !"".equals(val)){
				return val;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Same map choice and fallback as lookupAccountType, over the log status maps.
	 */
	private static String lookupLogStatus(String logStatus, String defaultValue) {
		Map typeMap = null;

		switch (MarketConfig.languageMode) {
			case 2:	typeMap = logStatusMapTw; break;
			case 1:
			case 0: typeMap = logStatusMap; break;
			default: typeMap = logStatusMap; break;
		}
		if (typeMap != null) {
			String val = (String)typeMap.get(logStatus);
			if (val != null && !"".equals(val)){
				return val;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Same map choice and fallback as lookupAccountType, over the order side maps.
	 */
	private static String lookupOrderSide(String orderSide, String defaultValue) {
		Map typeMap = null;

		switch (MarketConfig.languageMode) {
			case 2:	typeMap = orderSideMapTw; break;
			case 1:
			case 0: typeMap = orderSideMap; break;
			default: typeMap = orderSideMap; break;
		}
		if (typeMap != null) {
			String val = (String)typeMap.get(orderSide);
			if (val != null && !"".equals(val)){
				return val;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Same map choice and fallback as lookupAccountType, over the trade type maps.
	 */
	private static String lookupTradeType(String tradeType, String defaultValue) {
		Map typeMap = null;

		switch (MarketConfig.languageMode) {
			case 2:	typeMap = tradeTypeMapTw; break;
			case 1:
			case 0: typeMap = tradeTypeMap; break;
			default: typeMap = tradeTypeMap; break;
		}
		if (typeMap != null) {
			String val = (String)typeMap.get(tradeType);
			if (val != null && !"".equals(val)){
				return val;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Same map choice and fallback as lookupAccountType, over the order status maps.
	 */
	private static String lookupOrderStatus(String orderStatus, String defaultValue) {
		Map statusMap = null;

		switch (MarketConfig.languageMode) {
			case 2:	statusMap = orderStatusMapTw; break;
			case 1:
			case 0: statusMap = orderStatusMap; break;
			default: statusMap = orderStatusMap; break;
		}
		if (statusMap != null) {
			String val = (String)statusMap.get(orderStatus);
			if (val != null && !"".equals(val)){
				return val;
			}
		}
		return defaultValue;
	}
}
