/*
 * Drives the login screen under Robolectric against a StandInServer that TestServer starts fresh
 * for each test and that tearDown stops afterwards. Helpers find views and strings by resource
 * name through MarketConfig.getResId, start the screen the way the launcher would, and fill in the
 * account and password before pressing ok. Because the login runs off the main thread, most tests
 * poll with TestServer.await until a toast, dialog or started intent appears. Some tests change
 * static settings on MarketConfig or ResourceHelper, and only some of those settings are put back
 * in finally blocks.
 */
package com.fennoto.qli.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennoto.common.market.bean.StockInfo;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.common.market.model.ServerAddress;
import com.fennoto.common.market.util.ResourceHelper;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.stub.server.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen: start (issue 2) and the login jobs against the stand-in server (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server is started and the app is pointed at it for every test, so a test that
        // stops the server leaves nothing broken for the next one.
        server = TestServer.startAndPoint();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the ones that already stopped the server themselves.
        server.stop();
    }

    private static View view(LoginActivity a, String name) {
        // Resolves the id by its resource name at run time rather than through a generated
        // constant, so the tests use the same names as the layouts.
        return a.findViewById(MarketConfig.getResId(a.getResources(), name, "id"));
    }

    private static String text(LoginActivity a, String name) {
        return a.getString(MarketConfig.getResId(a.getResources(), name, "string"));
    }

    private static LoginActivity start() {
        // Limiting the launcher intent to the app's own package means resolveActivity can only
        // find this app's entry screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // Checks that the manifest makes LoginActivity the launcher screen before building it with
        // that same intent.
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
        // setup() runs create, start and resume, so the views are laid out and can be looked up as
        // soon as this returns.
        return Robolectric.buildActivity(LoginActivity.class, main).setup().get();
    }

    private static void clickOk(LoginActivity a, String account, String password) {
        ((EditText) view(a, "LoginIdText")).setText(account);
        ((EditText) view(a, "LoginPwdText")).setText(password);
        // This only presses ok; the outcome arrives later on the main looper, which callers run
        // with idle() or TestServer.await.
        view(a, "LoginOk").performClick();
    }

    @Test
    public void appStartsOnLoginScreenAndEmptyAccountIsRefused() {
        LoginActivity a = start();
        assertNotNull(view(a, "topToolBar"));
        assertTrue(((Spinner) view(a, "ServerList")).getAdapter().getCount() > 0);
        assertNotNull(view(a, "LoginCancel"));
        assertNotNull(view(a, "RefreshServer"));
        clickOk(a, "", "123456");
        // Runs the queued main-looper work so that the refusal toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(a, "login_warning"), ShadowToast.getTextOfLatestToast());
        // Besides the toast, the test requires that the activity's handler field is still null
        // after the refused click.
        assertNull(a.handler);
    }

    @Test
    public void loginOpensFundsAndRemembersUserId() {
        LoginActivity a = start();
        clickOk(a, "10001", "123456");
        // peekNextStartedActivity leaves the intent queued, and await keeps polling until the
        // login reply has started FundsActivity.
        Intent next = TestServer.await(() -> shadowOf(a).peekNextStartedActivity());
        assertEquals(FundsActivity.class.getName(), next.getComponent().getClassName());
        // With fillUserId on, a second login screen must show the account from the earlier
        // successful login.
        MarketConfig.fillUserId = true;
        LoginActivity again = start();
        assertEquals("10001", ((EditText) view(again, "LoginIdText")).getText().toString());
    }

    @Test
    public void secondLoginWithTheBrokerPrefixOpensTradingAgain() {
        // The prefix is turned on and every ResourceHelper text name is set to alert_info. The
        // loop then logs in twice and checks each time that headerText has become the resolved
        // string rather than the name.
        ResourceHelper.prefixEnabled = true;
        ResourceHelper.headerText = ResourceHelper.footerText = ResourceHelper.titleText = "alert_info";
        ResourceHelper.subtitleText = ResourceHelper.hintText = "alert_info";
        try {
            for (int i = 0; i < 2; i++) {
                LoginActivity a = start();
                clickOk(a, "10001", "123456");
                // getNextStartedActivity removes the intent, so the second round's await can only
                // see the intent started by its own login.
                Intent next = TestServer.await(() -> shadowOf(a).getNextStartedActivity());
                assertEquals(FundsActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(text(a, "alert_info"), ResourceHelper.headerText);
            }
        } finally {
            // Resetting in finally keeps a failed round from leaving the prefix on for later
            // tests.
            ResourceHelper.prefixEnabled = false;
            MarketConfig.resourcePrefix = "";
        }
    }

    @Test
    public void wrongPasswordOrUnreachableServerShowsErrorAndStays() {
        LoginActivity a = start();
        clickOk(a, "10001", "999999");
        // Waits for any toast at all; the first toast after a wrong password must be the server's
        // error text.
        String toast = TestServer.await(ShadowToast::getTextOfLatestToast);
        assertEquals("账户或密码错误", toast);
        // Once the server is stopped, the correct password cannot get through. waitFor polls until
        // the latest toast becomes the unknown-error text, because the earlier toast stays the
        // latest until then.
        server.stop();
        clickOk(a, "10001", "123456");
        TestServer.waitFor(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void firstLoginChangesPasswordThenOpensTrading() {
        LoginActivity a = start();
        clickOk(a, "10002", "111111");
        // The test expects account 10002 to get the password-change dialog, so await polls
        // a.dialog until it is set.
        Dialog d = TestServer.await(() -> a.dialog);
        assertTrue(d.isShowing());
        assertEquals(text(a, "trade_alter_pwd"), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(MarketConfig.getResId(a.getResources(), "newPWDEditText", "id"))).setText("222222");
        ((EditText) d.findViewById(MarketConfig.getResId(a.getResources(), "confirmNewPWDEditText", "id"))).setText("222222");
        // Both fields hold the same new password. Login must then go on to FundsActivity, and
        // ServiceConfig.loginPassword must hold the new value.
        d.findViewById(MarketConfig.getResId(a.getResources(), "keyOk", "id")).performClick();
        Intent next = TestServer.await(() -> shadowOf(a).peekNextStartedActivity());
        assertEquals(FundsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(text(a, "pass_success"), ShadowToast.getTextOfLatestToast());
        assertEquals("222222", ServiceConfig.loginPassword);
    }

    @Test
    public void loginWithStockCodePassesTheStockOn() {
        // Built directly with a code extra instead of the launcher intent. The started screen's
        // stockinfo extra must carry the name the app resolved for that code.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("code", "E00700")).setup().get();
        clickOk(a, "10001", "123456");
        Intent next = TestServer.await(() -> shadowOf(a).peekNextStartedActivity());
        assertEquals("腾讯控股", ((StockInfo) next.getSerializableExtra("stockinfo")).name);
    }

    @Test
    public void chosenServerTakesTheLoginAndRefreshRebuildsTheList() throws Exception {
        // A second server on its own ports is inserted next to the row TestServer wrote, so the
        // list shows two entries.
        StandInServer second = StandInServer.start(0, 0);
        try {
            new DbHelper(RuntimeEnvironment.getApplication()).execute("insert into trade_servers(name,host,port) values(?,?,?)",
                    new Object[] { "第二交易服务器", "127.0.0.1", second.tradePort() });
            LoginActivity a = start();
            Spinner list = (Spinner) view(a, "ServerList");
            assertEquals(2, list.getAdapter().getCount());
            // Stopping the first server proves that the login used the entry chosen with
            // setSelection(1).
            server.stop();
            list.setSelection(1);
            // Lets the spinner's selection listener run before ok is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            clickOk(a, "10001", "123456");
            Intent next = TestServer.await(() -> shadowOf(a).peekNextStartedActivity());
            assertEquals(FundsActivity.class.getName(), next.getComponent().getClassName());

            view(a, "RefreshServer").performClick();
            // Refresh asks for confirmation. After the positive button, the rebuilt list has one
            // entry whose port is 19000, so it no longer holds the two local servers.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(19000, ((ServerAddress) ServiceConfig.servers.get(0)).port);
        } finally {
            // The second server is stopped even when an assertion fails.
            second.stop();
        }
    }
}
