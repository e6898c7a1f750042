package com.fennoto.qli.trade.service;

import com.fennoto.common.market.model.ServerAddress;
import com.fennoto.qli.trade.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceConfig
{
	public static UserInfo tradeSession = new UserInfo();
	public static List servers = new ArrayList();

	public static int connectState;
	public static String loginAccount;
	public static String loginResult;
	public static String loginPassword;
	public static String tradePassword;
	public static String fundAccount;
	public static String defaultBroker;
	public static int timeoutMillis = 0;
	public static boolean autoReconnect = true;

	public static HashMap symbolCache = new HashMap();
	public static boolean showTradeConfirmDialog = true;
	public static int defaultBuyPrice = 4;
	public static int defaultSalePrice = 6;
	public static int defaultBuyNumber = 1;
	public static int defaultSaleNumber = 1;

	/**
	 * Returns the display name for HKG, USA or CNY; any other code gives an empty string, and a
	 * null code throws NullPointerException.
	 */
	public static String marketDisplayName(String cc)
	{
		String str = "";

		if (cc.equals("HKG"))
			str = "港股";
		else if (cc.equals("USA"))
			str = "美股";
		else if (cc.equals("CNY"))
			str = "沪股通";
		return str;
	}

	/**
	 * Returns the currency name of the market HKG, USA or CNY; any other code gives an empty
	 * string.
	 */
	public static String getCurrencyLabel(String cc)
	{
		String str = "";

		if ("HKG".equals(cc))
			str = "港币";
		else if ("USA".equals(cc))
			str = "美元";
		else if ("CNY".equals(cc))
			str = "人民币";
		return str;
	}

	// Translates the app language into the protocol's language code; languages without a mapping
	// give 0.
	public static int toProtocolLanguage(int language)
	{
		int type = 0;
		switch (language) {
		case 0:
			type = 2;
			break;
		case 2:
			type = 1;
		}
		return type;
	}

	// Registers a default server when none is configured.
	static
	{
		// At class load this list is always empty, so the default server is always added. The
		// block must stay below the servers field initializer.
		if (servers.size() == 0) {
			ServerAddress s = new ServerAddress();
			s.host = "192.168.0.50";
			s.port = 9000;
			servers.add(s);
		}
	}
}
