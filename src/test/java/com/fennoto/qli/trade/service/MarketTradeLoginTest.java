package com.fennoto.qli.trade.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fennoto.common.market.LoginActivity;
import com.fennoto.common.market.MainActivity;
import com.fennoto.qli.trade.TestServer;
import com.fennoto.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketTradeLoginTest {

	@Test
	public void marketLoginScreenLogsInWithTheTradeAccount() throws Exception {
		StandInServer server = TestServer.startAndPoint();
		try {
			LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
			activity.accountInput.setText("10001");
			activity.passwordInput.setText("123456");
			activity.loginButton.performClick();
			Intent next = null;
			// The login runs on a worker thread, so this polls up to 200 times 50 ms apart (about
			// 10 s), idling the main looper each pass so posted replies run.
			for (int i = 0; i < 200 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(".10001", activity.userName);
			assertEquals("1", ServiceConfig.loginResult);
		} finally {
			server.stop();
		}
	}
}
