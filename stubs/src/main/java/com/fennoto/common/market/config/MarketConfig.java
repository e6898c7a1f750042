/*
 * Plain statics shared by every screen; only init is synchronized, and it fills clickPriceServers
 * just while the list is empty, so repeat calls only refresh the language. getResId falls back
 * from prefixed to bare name: with prefix "b1_", name "logo" tries "b1_logo", then "logo", and
 * gives 0 if neither exists; a name already starting with the prefix is looked up once.
 */
package com.fennoto.common.market.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.res.Resources;

import com.fennoto.common.market.model.ServerAddress;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the market settings shared by all screens, and the lookup of the app's resources by name.
 */
public class MarketConfig {
	/** The package whose resources getResId looks in. */
	public static final String PACKAGE_NAME = "com.fennoto.qli.trade";

	/** Trade login state: 0 = logged in, -1 = logged out. */
	public static int loginState = -1;
	/** Network state: -1 = disconnected, 0 = connected. Set by MarketActivity. */
	public static int connectionState = 0;
	/** Quote service mode; 0 = the quote service answers names and prices. */
	public static int mode = 0;
	/** Language: 0 = simplified, 2 = traditional (Taiwan). Set by init. */
	public static int language = 0;
	public static int languageMode = 0;

	public static String accountPrefix = "";
	public static String brokerCode = "";
	/** Broker prefix that getResId tries first; "" = none. */
	public static String resourcePrefix = "";
	/** Fill the saved user id into the login screen once. */
	public static boolean fillUserId = true;
	public static boolean nextActivityFlag = false;
	public static boolean klinePending = false;
	public static int maxItems = 30;
	public static int refreshInterval = 3;
	/** Names of the trade servers, for the login screen's server list. */
	public static List<String> serverNames = new ArrayList<String>();

	/** Click-price servers (from the array click_price_servers, "name,host,port") and the chosen one. */
	public static List<ServerAddress> clickPriceServers = new ArrayList<ServerAddress>();
	public static int clickPriceServerIndex = 0;
	/** Quote service asked by MarketDataHolder: the stand-in server's quote port on this machine. */
	public static ServerAddress quoteServer = new ServerAddress();
	static {
		quoteServer.name = "行情服务器";
		quoteServer.host = "127.0.0.1";
		quoteServer.port = 19001;
	}

	/** Colour resource names for side "1" (buy), "2" (sell) and any other. */
	public static String[] sideColorIds = { "trade_side_buy", "trade_side_sell", "trade_side_other" };
	public static String[] priceColors = sideColorIds;

	/** Fraction digits of the number formats. */
	public static int decimalPlaces = 0;
	public static int numberFormat = 0;
	public static int amountFormat = 0;
	public static int quantityDecimals = 0;
	public static int priceDecimals = 3;

	/**
	 * Id of resource name of type in the app's package, 0 when absent. With a resourcePrefix the
	 * prefixed name is tried first.
	 */
	public static int getResId(Resources res, String name, String type) {
		if (res == null || name == null) {
			return 0;
		}
		String prefix = resourcePrefix;
		if (prefix != null && prefix.length() > 0 && !name.startsWith(prefix)) {
			int id = res.getIdentifier(prefix + name, type, PACKAGE_NAME);
			if (id != 0) {
				return id;
			}
		}
		return res.getIdentifier(name, type, PACKAGE_NAME);
	}

	public static int getResourceId(Resources res, String name, String type) {
		return getResId(res, name, type);
	}

	/** Sets the language from the locale and loads the click-price servers once. */
	public static synchronized void init(Resources res) {
		language = Locale.TAIWAN.equals(res.getConfiguration().locale) ? 2 : 0;
		languageMode = language;
		if (clickPriceServers.isEmpty()) {
			for (String item : res.getStringArray(getResId(res, "click_price_servers", "array"))) {
				clickPriceServers.add(toServer(item));
			}
		}
	}

	/** A server of a resource list item "name,host,port". */
	public static ServerAddress toServer(String item) {
		String[] parts = item.split(",");
		ServerAddress server = new ServerAddress();
		server.name = parts[0];
		server.host = parts[1].trim();
		server.port = Integer.parseInt(parts[2].trim());
		return server;
	}

	public static void initResources(Resources res) {
		init(res);
	}

	/** ARGB colour of entry index of colour resource names. */
	public static int getSideColorId(Resources res, String[] colorNames, int index) {
		return res.getColor(getResId(res, colorNames[index], "color"), null);
	}

	public static int getColorAt(Resources res, String[] colorNames, int index) {
		return getSideColorId(res, colorNames, index);
	}
}
