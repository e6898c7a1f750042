/*
 * Tests the order, trade and cash lists, their detail screens and the order screen's open-order
 * table against a StandInServer, with account 10001 logged in before each test. Loads run off the
 * main thread, so table polls until the activity's result object differs from the one seen before
 * a click and the data table shows exactly the rows in cellValues. click returns that earlier
 * result so that callers can chain table(a, click(...)). A click that triggers no reload would
 * leave table waiting until it times out. Columns are joined into comma strings and compared with
 * the server's records.
 */
package com.fennoto.qli.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.stub.server.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order, trade and cash lists and their detail screens against the stand-in server (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.startAndPoint();
        // Logging in before any activity starts means OrderList's first load finds an open
        // gateway.
        TestServer.login("10001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the rows of a load that replaced the result before, once the table shows them */
    private static CharSequence[][] table(TradeBaseActivity a, Object before) {
        return TestServer.await(() -> {
            CharSequence[][] cells = a.cellValues;
            // The comparison is by identity, so any new result object counts as a reload, even one
            // equal to the old result.
            if (a.result == null || a.result == before || cells == null) {
                return null;
            }
            ViewGroup first = a.dataTable.findViewWithTag("row0");
            ViewGroup last = a.dataTable.findViewWithTag("row" + (cells.length - 1));
            // Rows are tagged row0 to rowN-1. The last tag must be present and the next one
            // absent, the last row must have one cell per column, and the first and last cells
            // must match cellValues, so a half-rebuilt table is not accepted. For example, with 2
            // rows, row1 must exist and row2 must not.
            boolean shown = last != null && a.dataTable.findViewWithTag("row" + cells.length) == null
                    && last.getChildCount() == cells[0].length && text(first).equals(cells[0][0].toString())
                    && text(last).equals(cells[cells.length - 1][0].toString());
            return shown ? cells : null;
        });
    }

    private static String text(ViewGroup row) {
        // Reads the first cell of a row, which is the first column of cellValues.
        return ((TextView) row.getChildAt(0)).getText().toString();
    }

    private static int id(Context c, String name, String type) {
        return MarketConfig.getResId(c.getResources(), name, type);
    }

    /** clicks the tool bar item (or row) whose text is the string name, in the view group of id group */
    /** clicks the item and gives the result shown before it, which a reload replaces */
    private static Object click(TradeBaseActivity a, String group, String name) {
        Object before = a.result;
        // Tool bar items carry the string id of their label as their view tag, so the item is
        // found through the label's resource id.
        a.findViewById(id(a, group, "id")).findViewWithTag(id(a, name, "string")).performClick();
        return before;
    }

    private static String column(CharSequence[][] rows, int col) {
        StringBuilder b = new StringBuilder();
        for (CharSequence[] row : rows) {
            // Every value is followed by a comma, including the last one, so two rows 1001 and
            // 1002 give "1001,1002,".
            b.append(row[col]).append(',');
        }
        return b.toString();
    }

    private static String daysAgo(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        // Uses the same calendar arithmetic as pickDate, so the expected text matches the date set
        // in the picker.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** opens the date dialog of a label, sets the picker to days ago and presses ok or cancel */
    private static void pickDate(View label, int days, boolean ok) {
        label.performClick();
        Dialog d = TestServer.await(ShadowDialog::getLatestDialog);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        ((DatePicker) d.findViewById(id(d.getContext(), "BeginDate", "id"))).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        d.findViewById(id(d.getContext(), ok ? "ButtonOk" : "ButtonCancel", "id")).performClick();
        // Both ok and cancel must close the dialog.
        assertTrue(!d.isShowing());
    }

    private static OrderList open() {
        // Opens with an empty intent; the first load is awaited with table(a, null).
        return Robolectric.buildActivity(OrderList.class, new Intent()).setup().get();
    }

    @Test
    public void todayOrdersTradesAndCashShowTheAccountsRecords() {
        OrderList a = open();
        // A null before value lets the first result of any kind pass.
        CharSequence[][] rows = table(a, null);
        assertEquals("1001,1002,", column(rows, 10));
        assertEquals("腾讯控股,汇丰控股,", column(rows, 0));
        assertEquals("已报,全部成交,", column(rows, 3));
        // switchmenu2 filters today's orders, first to the finished ones and then to the
        // unfinished ones.
        assertEquals("1002,", column(table(a, click(a, "switchmenu2", "trade_finished_orders")), 10));
        assertEquals("1001,", column(table(a, click(a, "switchmenu2", "trade_unfinished_orders")), 10));
        // the top bar steps through the rows
        click(a, "topToolBar", "menu_next");
        // These presses only move the selection and trigger no reload, so table is not used and
        // the selected row is read directly.
        click(a, "topToolBar", "menu_next");
        click(a, "topToolBar", "menu_prev");
        assertEquals(0, a.getSelectedRowId());

        // Switches to today's trades; the only trade is order 1002's buy.
        rows = table(a, click(a, "switchmenu", "trade_today_tradeorder"));
        assertEquals(1, rows.length);
        assertEquals("汇丰控股", rows[0][0].toString());
        assertEquals("买入", rows[0][1].toString());
        assertEquals("1002", rows[0][5].toString());

        // Today's cash movements: a single row whose amount carries its sign and two decimals.
        rows = table(a, click(a, "switchmenu", "trade_today_currency_access"));
        assertEquals(1, rows.length);
        assertEquals("-24980.00,", column(rows, 1));
        assertEquals("港币,", column(rows, 2));
        assertEquals("证券买入,", column(rows, 3));
        // refresh reloads the list in place
        assertEquals("证券买入,", column(table(a, click(a, "bottomToolBar", "bottom_menu_refresh")), 3));
    }

    @Test
    public void historyOrdersUseTheDatesPickedInTheDialog() {
        OrderList a = open();
        table(a, null);
        // History holds today's orders followed by the older orders 901 to 903.
        assertEquals("1001,1002,901,902,903,", column(table(a, click(a, "switchmenu", "qli_trade_history_order_msg")), 10));
        TextView from = (TextView) a.fromToDateRow.getChildAt(0);
        String before = from.getText().toString();
        // Cancel must leave the label unchanged. Ok writes the chosen date, and the label only has
        // to end with that date.
        pickDate(from, 5, false);
        assertEquals(before, from.getText().toString());
        pickDate(from, 5, true);
        assertTrue(from.getText().toString().endsWith(daysAgo(5, "yyyy-MM-dd")));
        Object shown = a.result;
        // Child 4 of the date row starts the query; table waits for a result other than the one
        // captured just before.
        a.fromToDateRow.getChildAt(4).performClick();
        CharSequence[][] rows = table(a, shown);
        assertEquals("1001,1002,901,902,", column(rows, 10));
        // Starting five days back drops 903. The test expects order 902, dated on the start day
        // itself, to be kept, so the range includes its first day.
        assertEquals(daysAgo(5, "yyyy-MM-dd") + " 10:30:00", rows[3][9].toString());
    }

    @Test
    public void emptyHistoryShowsNoRecords() {
        OrderList a = open();
        table(a, null);
        table(a, click(a, "switchmenu", "qli_trade_history_order_msg"));
        // The cash history first shows four rows. Moving the date in child 2 of the cash row back
        // 8 days then gives none.
        assertEquals(4, table(a, click(a, "switchmenu2", "trade_history_currency_access")).length);
        pickDate(a.cashDateRow.getChildAt(2), 8, true);
        a.cashDateRow.getChildAt(4).performClick();
        // An empty result leaves cellValues null, so table would never return here; the test waits
        // for the no-data toast instead.
        assertEquals("没有数据", TestServer.await(ShadowToast::getTextOfLatestToast));
        assertEquals(0, a.result.getItems().size());
        assertNull(a.cellValues);
    }

    @Test
    public void listsShowTheCodeWhenTheNameLookupGivesNone() {
        // With mode 1 the test expects the name lookup to give nothing. Each list's name column
        // must then equal its code column: 13 for today's orders, 7 for trades, 6 for history
        // trades, 12 in the multi-detail screen and 13 on the order screen. mode is reset in
        // finally.
        MarketConfig.mode = 1;
        try {
            OrderList a = open();
            CharSequence[][] rows = table(a, null);
            assertEquals(column(rows, 13), column(rows, 0));
            rows = table(a, click(a, "switchmenu", "trade_today_tradeorder"));
            assertEquals(column(rows, 7), column(rows, 0));
            table(a, click(a, "switchmenu", "qli_trade_history_order_msg"));
            rows = table(a, click(a, "switchmenu2", "trade_history_tradeorder"));
            assertEquals(column(rows, 6), column(rows, 0));

            table(a, click(a, "switchmenu", "trade_today_order"));
            a.dataTable.findViewWithTag("row0").performClick();
            Intent multi = shadowOf(a).getNextStartedActivity();
            // Robolectric only queues the started intent, so the detail screen is built by hand
            // from that intent.
            CharSequence[][] log = table(Robolectric.buildActivity(OrderMultiDetailActivity.class, multi).setup().get(), null);
            assertEquals(log[0][12], log[0][0]);
            // the order screen's table of open orders
            BuyOrSaleActivity b = Robolectric.buildActivity(BuyOrSaleActivity.class, new Intent().putExtra("type", "B")).setup().get();
            // The order screen's table is null until its first load, so the probe returns null
            // until then.
            ViewGroup row = TestServer.await(() -> b.dataTable == null ? null : b.dataTable.findViewWithTag("row0"));
            assertEquals(text(row), ((TextView) row.getChildAt(13)).getText().toString());
        } finally {
            MarketConfig.mode = 0;
        }
    }

    @Test
    public void rowsOpenTheirDetail() {
        OrderList a = open();
        table(a, null);
        a.dataTable.findViewWithTag("row0").performClick();
        // Row 0 of today's orders opens OrderMultiDetailActivity, whose log shows the order's
        // name, status and number.
        Intent multi = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderMultiDetailActivity.class.getName(), multi.getComponent().getClassName());
        OrderMultiDetailActivity m = Robolectric.buildActivity(OrderMultiDetailActivity.class, multi).setup().get();
        CharSequence[][] log = table(m, null);
        assertEquals("腾讯控股", log[0][0].toString());
        assertEquals("已报", log[0][2].toString());
        assertEquals("1001", log[0][9].toString());

        table(a, click(a, "switchmenu", "qli_trade_history_order_msg"));
        a.dataTable.findViewWithTag("row2").performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // Row 2 of the history list opens OrderDetailActivity with type 4 in its intent.
        assertEquals(4, detail.getIntExtra("type", 0));
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        TextView[] v = d.valueViews;
        // valueViews are filled after a load, so await polls until field 10, the order number,
        // reads 901.
        TestServer.await(() -> "901".equals(v[10].getText().toString()) ? v : null);
        assertEquals("苹果公司", v[0].getText().toString());
        assertEquals("全部成交", v[3].getText().toString());
        assertEquals("买入", v[5].getText().toString());
        assertEquals("限价盘", v[7].getText().toString());
        // The bottom bar's next and prev step through the history rows, from 901 to 902 and back,
        // and back finishes the screen.
        d.findViewById(id(a, "bottomToolBar", "id")).findViewWithTag(id(a, "menu_next", "string")).performClick();
        TestServer.await(() -> "902".equals(v[10].getText().toString()) ? v : null);
        d.findViewById(id(a, "bottomToolBar", "id")).findViewWithTag(id(a, "menu_prev", "string")).performClick();
        TestServer.await(() -> "901".equals(v[10].getText().toString()) ? v : null);
        d.findViewById(id(a, "bottomToolBar", "id")).findViewWithTag(id(a, "bottom_menu_back", "string")).performClick();
        assertTrue(d.isFinishing());
    }
}
