package com.fennoto.broker;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.common.market.model.ServerAddress;
import com.fennoto.qli.trade.service.ServiceConfig;

/**
 * Stand-in for the maker's broker configuration. The trade server list is a setting kept in the
 * app database (table trade_servers), seeded from the string-array trade_servers
 * ("name,host,port", pointing at this machine's stand-in server); loadServerList fills
 * MarketConfig.serverNames and ServiceConfig.servers from it in the same order.
 */
public class BrokerConfig {

	/** Activity opened for a broker: this app serves one broker, so its trade login. */
	public String getClassName(String brokerName, Resources res) {
		return "com.fennoto.qli.trade.LoginActivity";
	}

	/** Logo drawable of each broker ("logo_" + lower-case name), 0 where there is none. */
	public int[] getBrokerIcons(int count, CharSequence[] brokerNames, Resources res) {
		int[] icons = new int[count];
		for (int i = 0; i < count && i < brokerNames.length; i++) {
			icons[i] = MarketConfig.getResId(res, "logo_" + brokerNames[i].toString().toLowerCase(), "drawable");
		}
		return icons;
	}

	/** Index of the broker saved in trade_brokers_selection, 0 when none is saved. */
	public int getSelectedBrokerIndex(CharSequence[] brokerNames, DbHelper db) {
		Cursor c = db.rawQuery("select brokercode from trade_brokers_selection limit 1", null);
		int index = 0;
		if (c.moveToFirst()) {
			for (int i = 0; i < brokerNames.length; i++) {
				if (brokerNames[i].toString().equals(c.getString(0))) {
					index = i;
				}
			}
		}
		c.close();
		return index;
	}

	/** Makes the saved broker the current one. */
	public void initBroker(DbHelper db, Resources res, Context ctx) {
		CharSequence[] brokers = res.getTextArray(MarketConfig.getResId(res, "brokers", "array"));
		if (brokers.length > 0) {
			MarketConfig.brokerCode = brokers[getSelectedBrokerIndex(brokers, db)].toString();
		}
	}

	public void loadServerList(DbHelper db, Resources res) {
		db.execSQL("create table if not exists trade_servers(name varchar(30),host varchar(60),port integer)");
		Cursor c = db.rawQuery("select name,host,port from trade_servers", null);
		if (c.getCount() == 0) {
			c.close();
			fill(db, res);
			c = db.rawQuery("select name,host,port from trade_servers", null);
		}
		MarketConfig.serverNames.clear();
		ServiceConfig.servers.clear();
		while (c.moveToNext()) {
			ServerAddress server = new ServerAddress();
			server.name = c.getString(0);
			server.host = c.getString(1);
			server.port = c.getInt(2);
			MarketConfig.serverNames.add(server.name);
			ServiceConfig.servers.add(server);
		}
		c.close();
	}

	/** Rebuilds the server list from the app's resources. */
	public void updateServers(DbHelper db, Resources res, Context ctx) {
		db.execSQL("create table if not exists trade_servers(name varchar(30),host varchar(60),port integer)");
		db.execSQL("delete from trade_servers");
		fill(db, res);
		loadServerList(db, res);
	}

	private void fill(DbHelper db, Resources res) {
		for (String item : res.getStringArray(MarketConfig.getResId(res, "trade_servers", "array"))) {
			ServerAddress server = MarketConfig.toServer(item);
			db.execute("insert into trade_servers(name,host,port) values(?,?,?)",
					new Object[] { server.name, server.host, server.port });
		}
	}
}
