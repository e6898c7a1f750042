/*
 * Gets the app ready for each test: startAndPoint starts a server, drops any gateway left from an
 * earlier test and rewrites the server settings, login opens a fresh gateway to server 0, and
 * await and waitFor poll while running the main looper. startAndPoint must run before login so
 * that server 0 is the new server.
 */
package com.fennoto.qli.trade;

import com.fennoto.broker.BrokerConfig;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.common.market.model.ServerAddress;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.service.TradeGateway;
import com.fennoto.stub.server.StandInServer;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in trade and quote server on ephemeral ports and points the app's settings at
 * it: the trade server list (table trade_servers, then ServiceConfig.servers and
 * MarketConfig.serverNames), MarketConfig.quoteServer and the click-price servers.
 */
public class TestServer {

	public static StandInServer startAndPoint() throws Exception {
		StandInServer server = StandInServer.start(0, 0);
		if (TradeGateway.instance != null && TradeGateway.instance.eventHandler != null) {
			// Closes the previous test's link before dropping it, so the next getInstance builds a
			// new gateway on the new port.
			TradeGateway.instance.eventHandler.close();
		}
		TradeGateway.instance = null;
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		db.execSQL("create table if not exists trade_servers(name varchar(30),host varchar(60),port integer)");
		// Emptying the table leaves exactly one row. The server-choice test adds its second row
		// afterwards.
		db.execSQL("delete from trade_servers");
		db.execute("insert into trade_servers(name,host,port) values(?,?,?)",
				new Object[] { "测试交易服务器", "127.0.0.1", server.tradePort() });
		// Runs after the insert because it reads the server list back from the table.
		new BrokerConfig().loadServerList(db, RuntimeEnvironment.getApplication().getResources());
		MarketConfig.quoteServer.host = "127.0.0.1";
		MarketConfig.quoteServer.port = server.quotePort();
		MarketConfig.clickPriceServers.clear();
		ServerAddress click = new ServerAddress();
		click.name = "测试行情服务器";
		click.host = "127.0.0.1";
		click.port = server.quotePort();
		MarketConfig.clickPriceServers.add(click);
		MarketConfig.clickPriceServerIndex = 0;
		return server;
	}

	/** logs the trade gateway (server 0) in directly, as the login screen does */
	public static UserInfo login(String account, String password) {
		// Clearing the instance makes getInstance(0) connect to the current first server rather
		// than reuse an old link.
		TradeGateway.instance = null;
		return TradeGateway.getInstance(0).login(account, password, "");
	}

	/** runs the main looper, with time passing, until the probe gives a value (20 s at most) */
	public static <T> T await(Supplier<T> probe) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Each round advances the looper clock by 20 ms so that delayed posts come due. The 10
			// ms real sleep gives worker threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			T t = probe.get();
			if (t != null) {
				return t;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the polling and falls through to the failure.
				break;
			}
		}
		// fail throws, so the return after it only satisfies the compiler.
		fail("timed out");
		return null;
	}

	/** the same, until the worker threads have brought the condition about */
	public static void waitFor(BooleanSupplier done) {
		// Turns the condition into a value that is non-null only once it holds, so await's polling
		// and timeout apply unchanged.
		await(() -> done.getAsBoolean() ? Boolean.TRUE : null);
	}
}
