/*
 * Tests the settings screen, password change, trade parameters and how trading ends after a
 * network loss, a second login on the same account or a server stop, each against a fresh
 * StandInServer. tearDown puts back two ServiceConfig trade settings so that saved parameters from
 * one test do not carry into the next. Screens are built directly with Robolectric, and started
 * screens are read from the shadow's queue of started intents rather than run. Logins go straight
 * through TradeGateway, either with TestServer.login or the local login helper, which returns only
 * the result code.
 */
package com.fennoto.qli.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.model.ServerAddress;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;
import com.fennoto.stub.server.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: password change, trade parameters and losing the link, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.startAndPoint();
    }

    @After
    public void tearDown() {
        server.stop();
        ServiceConfig.showTradeConfirmDialog = true;
        ServiceConfig.defaultBuyPrice = 4;
    }

    private static View view(Activity a, String name) {
        return a.findViewById(MarketConfig.getResId(a.getResources(), name, "id"));
    }

    private static String text(Activity a, String name) {
        return a.getString(MarketConfig.getResId(a.getResources(), name, "string"));
    }

    private static String next(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the screen
        // started after the one read before.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenScreensAndClickPriceServerIsChosen() {
        ServerAddress second = new ServerAddress();
        second.name = "备用报价服务器";
        second.host = "127.0.0.1";
        second.port = server.quotePort();
        // Added beside the server TestServer registers, so the chooser lists two entries; both
        // point at the same quote port.
        MarketConfig.clickPriceServers.add(second);
        SystemActivity a = Robolectric.buildActivity(SystemActivity.class).setup().get();
        view(a, "LoginPassword").performClick();
        Intent pass = shadowOf(a).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), pass.getComponent().getClassName());
        // Type 0 is the same value that changePassword passes when it opens this screen.
        assertEquals(0, pass.getIntExtra("type", -1));
        view(a, "TradeParameterSetting").performClick();
        assertEquals(SettingTradeParameterActivity.class.getName(), next(a));
        int inquiry = MarketConfig.getResId(a.getResources(), "inquiry_text", "string");
        // Tool bar items are tagged with the string id of their label.
        view(a, "topToolBar").findViewWithTag(inquiry).performClick();
        assertEquals(InquiryActivity.class.getName(), next(a));
        int query = MarketConfig.getResId(a.getResources(), "bottom_menu_query", "string");
        view(a, "bottomToolBar").findViewWithTag(query).performClick();
        assertEquals(OrderList.class.getName(), next(a));
        view(a, "clickPriceServices").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, d.getListView().getCount());
        shadowOf(d).clickOnItem(1);
        assertEquals(1, MarketConfig.clickPriceServerIndex);
        // Choosing item 1 sets the index and shows the chosen server's name followed by ▼.
        assertEquals("备用报价服务器▼", ((TextView) view(a, "clickPriceServices")).getText().toString());
        // saved: the next settings screen loads the choice again
        MarketConfig.clickPriceServerIndex = 0;
        // The index is set back to 0 first, so a new settings screen showing 1 proves the choice
        // was stored and not just kept in the static field.
        Robolectric.buildActivity(SystemActivity.class).setup();
        assertEquals(1, MarketConfig.clickPriceServerIndex);
    }

    @Test
    public void networkLossAndKickOutLeaveTrading() {
        SettingTradeParameterActivity s = Robolectric.buildActivity(SettingTradeParameterActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // Removes the active network and sends the connectivity broadcast. idle() delivers it, and
        // the parameter screen then leaves for MainActivity with a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(s));
        assertEquals("网络断开已退出，请重新登陆！", ShadowToast.getTextOfLatestToast());

        // the same account logs in elsewhere: the server kicks the first link out at its next query
        TestServer.login("10001", "123456");
        TradeGateway first = TradeGateway.instance;
        TestServer.login("10001", "123456");
        // The first gateway is kept and put back after the second login, so the list's query goes
        // over the link that the second login pushed out. The app must then return to login, set
        // loginState to -1 and clear fundAccount.
        TradeGateway.instance = first;
        OrderList list = Robolectric.buildActivity(OrderList.class).setup().get();
        TestServer.await(() -> shadowOf(list).peekNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next(list));
        assertEquals(text(s, "trade_kickout_tips"), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, MarketConfig.loginState);
        assertNull(ServiceConfig.fundAccount);
    }

    private static PassActivity changePassword(String oldPwd, String newPwd, String confirm) {
        PassActivity a = Robolectric.buildActivity(PassActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ((EditText) view(a, "OldPassText")).setText(oldPwd);
        ((EditText) view(a, "NewPwdText")).setText(newPwd);
        ((EditText) view(a, "ConfirmPwdText")).setText(confirm);
        view(a, "ButtonOk").performClick();
        return a;
    }

    private static String login(String account, String password) {
        // Clearing the gateway makes getInstance(0) build a new link for each call. The tests
        // treat a result code of "1" as a successful login.
        TradeGateway.instance = null;
        return TradeGateway.getInstance(0).login(account, password, "").result;
    }

    @Test
    public void passwordChangeNewWorksOldRefused() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        TestServer.login("10001", "123456");
        PassActivity a = changePassword("123456", "654321", "654321");
        String pass = text(a, "pass_success");
        // Waits for the success toast; the old-password field must be cleared afterwards.
        TestServer.await(() -> pass.equals(ShadowToast.getTextOfLatestToast()) ? pass : null);
        assertEquals("", ((EditText) view(a, "OldPassText")).getText().toString());
        // The new password must log in and the old one must be refused.
        assertEquals("1", login("10001", "654321"));
        assertNotEquals("1", login("10001", "123456"));
    }

    @Test
    public void emptyOrMismatchedInputIsRefusedWithoutRequest() {
        TestServer.login("10001", "123456");
        PassActivity a = changePassword("", "654321", "654321");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty old password is refused with pwd_warning.
        assertEquals(text(a, "pwd_warning"), ShadowToast.getTextOfLatestToast());
        a = changePassword("123456", "654321", "654320");
        // Under Robolectric, SystemClock.sleep advances the clock, so delayed messages come due
        // before idle() runs them.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(a, "confirm_error"), ShadowToast.getTextOfLatestToast());
        // No change result means no request was sent, and the old password still logs in.
        assertNull(a.changeResult);
        assertEquals("1", login("10001", "123456"));
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // The price row reacts to touch events, so a press is sent as DOWN then UP at the same
        // time and point inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void tradeParameterSavedIsLoadedAgainAtNextLogin() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        SettingTradeParameterActivity s = Robolectric.buildActivity(SettingTradeParameterActivity.class).setup().get();
        String[] prices = s.buyPriceOptions;
        // The default index 4 selects buyPriceOptions[4].
        assertEquals(prices[4], s.buyPriceText.getText().toString());
        touch(view(s, "tradePriceBuypriceLinearLayout"));
        // Item 6 becomes the shown price, and the test expects it to be saved.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals(prices[6], s.buyPriceText.getText().toString());

        // a new process: the defaults again, then the next login loads the saved choices
        ServiceConfig.defaultBuyPrice = 4;
        // A new login screen must load the saved index 6 into ServiceConfig.defaultBuyPrice, and
        // the parameter screen must then show it.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(6, ServiceConfig.defaultBuyPrice);
        s = Robolectric.buildActivity(SettingTradeParameterActivity.class).setup().get();
        assertEquals(prices[6], s.buyPriceText.getText().toString());
        assertEquals(text(s, "label_open"), ((TextView) view(s, "switchTextView")).getText().toString());
    }

    @Test
    public void listScreenReturnsToLoginWhenServerStops() {
        TestServer.login("10001", "123456");
        ActivityController<OrderList> c = Robolectric.buildActivity(OrderList.class).setup();
        // the first load ends before the server stops, so none of its messages reaches a later test
        TestServer.await(() -> c.get().loadingIndicator.isShowing() ? null : Boolean.TRUE);
        server.stop();
        // Waits until the gateway's event handler reports the link as lost. pause and resume then
        // make the list screen return to login with the disconnect toast and loginState -1.
        TestServer.await(() -> TradeGateway.instance.eventHandler.isConnected() ? null : Boolean.TRUE);
        c.pause().resume();
        // The started intent is read without await, so the return to login must already be queued
        // by the time resume returns.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("与服务器连接中断，请重新登陆交易", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, MarketConfig.loginState);
    }
}
