/*
 * Drives BuyOrSaleActivity under Robolectric against a server that is started and logged in to
 * before each test. The tests cover a sell opened from a holding, a confirmed buy, a refused buy,
 * an open order that is changed and then cancelled, and click-price lookups. Background work is
 * awaited with TestServer.waitFor, and results are checked both on screen and by querying the same
 * TradeGateway directly.
 */
package com.fennoto.qli.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.CurrencyFunds;
import com.fennoto.qli.trade.model.HoldingRow;
import com.fennoto.qli.trade.model.OrderTimeRecord;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;
import com.fennoto.stub.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyOrSaleActivityTest {
	private StandInServer server;
	private BuyOrSaleActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.startAndPoint();
		TestServer.login("10001", "123456");
		// Set here because it is static: the refused-buy test turns it off, and without this reset
		// that setting would carry into later tests.
		ServiceConfig.showTradeConfirmDialog = true;
	}

	@After
	public void tearDown() {
		// Stops this test's server so that the next setUp starts its own.
		server.stop();
	}

	/**
	 * stockCode is optional, and with null no stockCode extra is sent. The wait covers the loading
	 * and progress dialogs the screen shows while it loads.
	 */
	private void open(String type, String stockCode) throws Exception {
		Intent intent = new Intent().putExtra("type", type);
		if (stockCode != null) {
			intent.putExtra("stockCode", stockCode);
		}
		activity = Robolectric.buildActivity(BuyOrSaleActivity.class, intent).setup().get();
		TestServer.waitFor(() -> !activity.loadingDialog.isShowing() && !activity.progressDialog.isShowing());
	}

	/** types the code with the HKG market chosen and waits for the quote and the ladder */
	private void lookUp(String code) throws Exception {
		activity.codeEdit.setText(code);
		activity.codeEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.waitFor(() -> activity.stockItems != null && !activity.progressDialog.isShowing());
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	/** presses ButtonOk or ButtonCancel of the order confirmation */
	private void confirm(String button) {
		// Takes the most recent dialog, so it must be called right after the action that opened
		// the confirmation.
		OrderConfirmDialog confirm = (OrderConfirmDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(MarketConfig.getResId(activity.res, button, "id")).performClick();
	}

	private List<OrderTimeRecord> openOrders() {
		// Holding the activity's lock keeps this gateway request from running at the same time as
		// one sent by the screen.
		synchronized (activity) {
			return TradeGateway.getInstance(0).queryTodayOrders().items;
		}
	}

	@Test
	public void sellFromHoldingLooksUpNamePricesAndSellable() throws Exception {
		// Opening as sell with a stockCode starts the lookup at once, so no search action is
		// needed, and AAPL is expected to land in the USA market.
		open("S", "AAPL");
		TestServer.waitFor(() -> activity.stockItems != null && !activity.progressDialog.isShowing());
		assertEquals("USA", activity.market);
		assertEquals("苹果公司", text(activity.nameText));
		assertEquals("AAPL", text(activity.codeEdit));
		assertTrue(text(activity.priceEdit).length() > 0);
		assertEquals(11, activity.listView.getAdapter().getCount());
		// The text doubles as the failure message; 50 matches the AAPL quantity that
		// FundsActivityTest reads from the detail screen.
		assertTrue(text(activity.quantityInfoText), text(activity.quantityInfoText).startsWith("可卖 50"));
		assertTrue(text(activity.sellPriceText).length() > 0);
	}

	@Test
	public void buyAtLastPriceFillsAfterConfirmation() throws Exception {
		open("B", null);
		lookUp("700");
		assertEquals("腾讯控股", text(activity.nameText));
		assertTrue(text(activity.quantityInfoText).contains("每手 100"));
		// 350.2 is the last price of 700 in the server data, as FundsActivityTest also reads it.
		activity.priceEdit.setText("350.2");
		activity.quantityEdit.setText("100");
		activity.orderButton.performClick();
		confirm("ButtonOk");
		// orderResult being set is the signal that the order reply arrived.
		TestServer.waitFor(() -> activity.orderResult != null && !activity.progressDialog.isShowing());
		assertEquals("1", activity.orderResult.result);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("委托已提交", shadowOf(done).getTitle().toString());

		String qty = null;
		// the screen's table loader asks the same gateway: one request at a time
		synchronized (activity) {
		for (Object row : TradeGateway.getInstance(0).queryHoldings().items) {
			if ("700".equals(((HoldingRow) row).stockCode)) {
				qty = ((HoldingRow) row).quantity;
			}
		}
		// 1000 shares held before plus the 100 just bought gives 1100. Double.valueOf accepts a
		// quantity string that has decimals.
		assertEquals(1100, Double.valueOf(qty).intValue());
		CurrencyFunds hkd = (CurrencyFunds) TradeGateway.getInstance(0).queryCash("HKD").items.get(0);
		// 350.2 × 100 = 35020, taken from the starting HKD balance of 500000.
		assertEquals(500000 - 35020, Double.parseDouble(hkd.balance), 0.01);
		}
	}

	@Test
	public void buyBeyondCashIsRefusedWithServerMessage() throws Exception {
		// Off here, so the order goes out right after the over-limit warning with no confirmation
		// dialog in between.
		ServiceConfig.showTradeConfirmDialog = false;
		open("B", null);
		lookUp("700");
		activity.priceEdit.setText("350.2");
		activity.quantityEdit.setText("2000");
		activity.orderButton.performClick();
		// above the max buyable: a warning first, then the order goes out
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> activity.orderResult != null && !activity.progressDialog.isShowing());
		assertEquals("-57", activity.orderResult.result);
		assertEquals("资金不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openOrderIsChangedAfterABackedOutCancelThenCancelled() throws Exception {
		open("B", null);
		// row0 is the first open order in the screen's table, and column 10 holds its order id.
		View row = activity.dataTable.findViewWithTag("row0");
		assertEquals("1001", text((TextView) ((ViewGroup) row).getChildAt(10)));
		row.performClick();
		// The positive button of the row's prompt loads the order into the panel and switches mode
		// to UPDATE.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> activity.stockItems != null && !activity.progressDialog.isShowing());
		assertEquals("UPDATE", activity.mode);
		assertEquals(340.0, Double.parseDouble(text(activity.priceEdit)), 0.001);
		activity.cancelOrderButton.performClick();
		// Backing out of the cancel confirmation leaves the order open and the panel in UPDATE, so
		// the next order press changes that order to 300.
		confirm("ButtonCancel");
		activity.quantityEdit.setText("300");
		activity.orderButton.performClick();
		confirm("ButtonOk");
		TestServer.waitFor(() -> activity.orderResult != null && !activity.progressDialog.isShowing());
		assertEquals("1", activity.orderResult.result);
		assertEquals("NEW", activity.mode);
		// Column 2 of row0 shows the new quantity; the test waits because the table reloads in the
		// background.
		TestServer.waitFor(() -> "300".equals(text((TextView) ((ViewGroup) activity.dataTable.findViewWithTag("row0")).getChildAt(2))));

		// Cleared so that the next wait sees the cancel's reply and not the earlier change's
		// reply.
		activity.orderResult = null;
		activity.dataTable.findViewWithTag("row0").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> activity.stockItems != null && !activity.progressDialog.isShowing());
		activity.cancelOrderButton.performClick();
		confirm("ButtonOk");
		TestServer.waitFor(() -> activity.orderResult != null && !activity.progressDialog.isShowing());
		assertEquals("1", activity.orderResult.result);
		// A cancelled order leaves the open-order table, so row0 disappears.
		TestServer.waitFor(() -> activity.dataTable.findViewWithTag("row0") == null);
		String status = null;
		for (OrderTimeRecord order : openOrders()) {
			if ("1001".equals(order.orderId)) {
				status = order.orderStatus;
			}
		}
		// The gateway still lists order 1001, now with status 6.
		assertEquals("6", status);
	}

	@Test
	public void clickPriceFillsThePanelAndUnknownCodesAreRefused() throws Exception {
		open("S", "AAPL");
		TestServer.waitFor(() -> activity.stockItems != null && !activity.progressDialog.isShowing());
		View update = activity.findViewById(MarketConfig.getResId(activity.res, "clickPriceUpdate", "id"));
		// Requests a click-price quote; the update dialog closes when the reply has been applied.
		update.performClick();
		TestServer.waitFor(() -> !activity.updateDialog.isShowing());
		assertEquals("189.500", text(activity.lastText));
		assertEquals("189.510", text(activity.askText1));
		assertEquals("1", text(activity.clickCountText));

		activity.codeEdit.setText("ZZZZ");
		activity.codeEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals(activity.getString(MarketConfig.getResId(activity.res, "trade_stockcode_err", "string")),
				ShadowToast.getTextOfLatestToast());
		// the refused code leaves no stock to order: AAPL from the lookup before is not sent
		activity.priceEdit.setText("10");
		activity.quantityEdit.setText("100");
		activity.orderButton.performClick();
		assertEquals(activity.getString(MarketConfig.getResId(activity.res, "trade_input_error", "string")),
				ShadowToast.getTextOfLatestToast());
		// Once the code has been refused, a click-price request reports the server's no-such-stock
		// message as a toast.
		update.performClick();
		TestServer.waitFor(() -> !activity.updateDialog.isShowing());
		assertEquals("点击报价：无此股票", ShadowToast.getTextOfLatestToast());
	}
}
