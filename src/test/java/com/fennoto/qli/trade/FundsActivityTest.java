/*
 * Starts FundsActivity under Robolectric after logging in to a test server, and waits until the
 * holdings table has a row3. The tests then check the cash and holdings panel, account and
 * currency switching, the holding detail reached by a row click, the exit prompt and the bottom
 * bar. Rows are found by their row tags, and toolbar buttons by a tag equal to their label's
 * string resource id.
 */
package com.fennoto.qli.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.CurrencyFunds;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.stub.server.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FundsActivityTest {
	private StandInServer server;
	private FundsActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.startAndPoint();
		TestServer.login("10001", "123456");
		activity = Robolectric.buildActivity(FundsActivity.class).setup().get();
		// row3 appearing means the holdings load has drawn at least four rows, so every test
		// starts with a filled table.
		TestServer.waitFor(() -> activity.table.findViewWithTag("row3") != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String cell(ViewGroup table, int row, int col) {
		// Cells are the row's children in column order. A missing row leaves null, and getChildAt
		// then throws a NullPointerException.
		return ((TextView) ((ViewGroup) table.findViewWithTag("row" + row)).getChildAt(col)).getText().toString();
	}

	private int id(String name, String type) {
		return MarketConfig.getResId(activity.getResources(), name, type);
	}

	private static void click(View bar, int textId) {
		// The int id is boxed to an Integer and compared with each view's tag, so toolbar buttons
		// must be tagged with their label's id.
		bar.findViewWithTag(textId).performClick();
	}

	@Test
	public void showsCashAndHoldingsOfTheAccount() {
		CurrencyFunds hkd = (CurrencyFunds) activity.assetList.items.get(0);
		assertEquals("HKD", hkd.ccyCode);
		assertEquals(500000.0, Double.parseDouble(hkd.balance), 0.001);
		assertEquals("80010001", activity.selectedAccount.fundAccount);
		// 00700: 1000 shares at cost 320.5, last price 350.2 from the quote port
		assertEquals("腾讯控股", cell(activity.table, 0, 0));
		assertEquals("350.200", cell(activity.table, 0, 1));
		// Column 4 holds (350.2 - 320.5) × 1000 = 29700.
		assertEquals("29700.000", cell(activity.table, 0, 4));
		// Column 5 holds 350.2 × 1000 = 350200.
		assertEquals("350200.000", cell(activity.table, 0, 5));
		assertEquals("苹果公司", cell(activity.table, 2, 0));
		// Column 9 holds the holding's currency name.
		assertEquals("美元", cell(activity.table, 2, 9));
	}

	@Test
	public void switchingAccountOrCurrencyReloadsThePanel() throws Exception {
		assertEquals(2, activity.accountSpinner.getCount());
		activity.accountSpinner.setSelection(1);
		// The test waits until ServiceConfig.fundAccount changes and the table shrinks to a single
		// row, which shows the reload for the new account is done.
		TestServer.waitFor(() -> "80010003".equals(ServiceConfig.fundAccount) && activity.table.findViewWithTag("row1") == null
				&& activity.table.findViewWithTag("row0") != null);
		assertEquals(88000.0, Double.parseDouble(((CurrencyFunds) activity.assetList.items.get(0)).balance), 0.001);
		assertEquals("汇丰控股", cell(activity.table, 0, 0));

		activity.accountSpinner.setSelection(0);
		// Back on the first account, the four-row table must reappear before the currency is
		// switched.
		TestServer.waitFor(() -> activity.table.findViewWithTag("row3") != null);
		activity.currencySpinner.setSelection(1);
		// Checked for null first, because the wait polls while the panel may still be reloading.
		TestServer.waitFor(() -> activity.assetList != null
				&& "USD".equals(((CurrencyFunds) activity.assetList.items.get(0)).ccyCode));
		assertEquals("USD", activity.selectedCurrency);
		assertEquals(20000.0, Double.parseDouble(((CurrencyFunds) activity.assetList.items.get(0)).balance), 0.001);
	}

	@Test
	public void rowClickOpensTheHoldingDetailWhichStepsAndSells() throws Exception {
		activity.table.findViewWithTag("row2").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StockDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The index extra is the clicked row's position, which is 2 for AAPL.
		assertEquals(2, intent.getIntExtra("index", -1));

		StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class, intent).setup().get();
		// As the asserts read it, valueViews[10] holds the code, [0] the name and [1] the
		// quantity.
		TestServer.waitFor(() -> "AAPL".equals(detail.valueViews[10].getText().toString()));
		assertEquals("苹果公司", detail.valueViews[0].getText().toString());
		assertEquals("50", detail.valueViews[1].getText().toString());
		View bar = detail.findViewById(MarketConfig.getResId(detail.resources, "bottomToolBar", "id"));
		// menu_next steps to the following holding, which is 600519 after AAPL.
		click(bar, MarketConfig.getResId(detail.resources, "menu_next", "string"));
		TestServer.waitFor(() -> "600519".equals(detail.valueViews[10].getText().toString()));

		click(bar, MarketConfig.getResId(detail.resources, "menu_sell", "string"));
		Intent sell = shadowOf(detail).getNextStartedActivity();
		assertEquals(BuyOrSaleActivity.class.getName(), sell.getComponent().getClassName());
		// Sell passes type S and the code currently shown as extras.
		assertEquals("S", sell.getSerializableExtra("type"));
		assertEquals("600519", sell.getSerializableExtra("stockCode"));
	}

	@Test
	public void exitAsksThenLogsOutToTheMarketMainScreen() throws Exception {
		View top = activity.findViewById(id("topToolBar", "id"));
		click(top, id("trade_exit", "string"));
		// Declining the exit prompt must start no activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs any posted work, so an activity start that follows the click
		// would be recorded before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(top, id("trade_exit", "string"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The logout completes off the click, so MarketConfig.loginState is polled until it
		// reaches -1.
		TestServer.waitFor(() -> MarketConfig.loginState == -1);
	}

	@Test
	public void bottomBarReachesTheOtherSections() {
		View bar = activity.findViewById(id("bottomToolBar", "id"));
		// Each click queues one started activity, and getNextStartedActivity takes it off the
		// queue, so each check has to follow its own click.
		click(bar, id("bottom_menu_order", "string"));
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuyOrSaleActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("B", order.getStringExtra("type"));
		click(bar, id("bottom_menu_query", "string"));
		assertEquals(OrderList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(bar, id("bottom_menu_setting", "string"));
		assertEquals(SystemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(bar, id("bottom_menu_back", "string"));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
