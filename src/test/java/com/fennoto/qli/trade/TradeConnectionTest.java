package com.fennoto.qli.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.model.ServerAddress;
import com.fennoto.qli.trade.model.CurrencyFunds;
import com.fennoto.qli.trade.model.TradeList;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;
import com.fennoto.stub.server.StandInServer;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeConnectionTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.startAndPoint();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void handshakeLoginAndEncryptedReplyRoundTrip() {
		UserInfo user = TestServer.login("10001", "123456");
		assertEquals("1", user.result);
		assertEquals("80010001", user.defaultAccount);
		assertEquals("80010001", ServiceConfig.defaultRegion);
		TradeList cash = TradeGateway.getInstance(0).queryPosition("USD");
		assertEquals("1", cash.result);
		assertEquals("20000.00", ((CurrencyFunds) cash.items.get(0)).balance);
	}

	@Test
	public void wrongPasswordAndUnreachableServerFail() throws Exception {
		UserInfo user = TestServer.login("10001", "999999");
		assertEquals("-3", user.result);
		assertEquals("账户或密码错误", user.errMsg);
		// a bound port that listens to nobody: the connection is refused
		Socket holder = new Socket();
		holder.bind(new InetSocketAddress("127.0.0.1", 0));
		((ServerAddress) ServiceConfig.servers.get(0)).port = holder.getLocalPort();
		UserInfo refused = TestServer.login("10001", "123456");
		assertEquals("-5", refused.result);
		assertEquals("连接服务器错误", refused.errMsg);
		holder.close();
	}

	@Test
	public void logoutSendsAndClosesTheLink() {
		TestServer.login("10001", "123456");
		new LogoutTask().run();
		assertFalse(TradeGateway.getInstance(0).eventHandler.isConnected());
		assertEquals(-1, MarketConfig.loginState);
	}
}
