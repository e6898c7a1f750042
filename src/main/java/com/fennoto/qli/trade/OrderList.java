/*
 * Shows the trading query screen as a table whose rows come from one of several gateway queries,
 * chosen by the integer tabType. The tabs are: 1 all of today's orders, 2 and 3 two disjoint
 * status-filtered views of the same orders, 4 orders over a date range, 6 today's deals, 7 deals
 * over a date range, 11 today's cash movements and 8 cash movements over a date range. Every
 * overridden TradeBaseActivity hook here switches on tabType, so fetchResult, getHeaderTitles,
 * setColumnWidths and buildCellValues must all see the same tab during one load. fetchResult
 * returns a FundsList, QuoteList or model OrderList, and buildCellValues turns it into display
 * strings, writing resolved stock names back into the records. onCreate builds three tool bars and
 * three date rows, each row tied to its own pair of Calendar fields that the matching fetch branch
 * formats.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.common.util.StockNameFormatter;
import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.labels.TradeLabels;
import com.fennoto.qli.trade.model.DealRecord;
import com.fennoto.qli.trade.model.FundsList;
import com.fennoto.qli.trade.model.ListResult;
import com.fennoto.qli.trade.model.OrderDetail;
import com.fennoto.qli.trade.model.OrderTimeRecord;
import com.fennoto.qli.trade.model.QuoteList;
import com.fennoto.qli.trade.model.TradeRecord;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;
import com.fennoto.qli.trade.xml.XmlTradeClient;

import java.util.Calendar;

/**
 * The three date ranges are held in separate fields, so picking dates for history orders leaves
 * the deal and cash ranges unchanged, and the reverse. tabType, the tool bars and the rows are
 * package-visible; the listener objects created in onCreate each receive this activity.
 */
public class OrderList extends TradeBaseActivity {
	/**
	 * switchMenu holds the today tool bar, subTabMenu holds the status and history bars, and
	 * dateMenu holds the three date rows.
	 */
	private LinearLayout switchMenu;
	ToolBar statusToolBar;
	LinearLayout subTabMenu;
	LinearLayout dateMenu;
	LinearLayout fromToDateRow;
	private TextView fromDateView;
	private TextView toDateView;
	private TextView orderQueryButton;
	LinearLayout cashDateRow;
	private TextView cashFromDateView;
	private TextView cashToDateView;
	private TextView cashQueryButton;
	LinearLayout dealDateRow;
	private TextView dealFromDateView;
	private TextView dealToDateView;
	private TextView dealQueryButton;
	/**
	 * fromDate and toDate feed the tab 4 history-order query, cashFromDate and cashToDate feed tab
	 * 8, and dealFromDate and dealToDate feed tab 7. onCreate sets each from-date to seven days
	 * before it runs and each to-date to the moment it runs.
	 */
	protected Calendar fromDate;
	protected Calendar toDate;
	protected Calendar cashFromDate;
	protected Calendar cashToDate;
	protected Calendar dealFromDate;
	protected Calendar dealToDate;
	/**
	 * Starts at 1, all of today's orders. A value with no case in a hook falls to that hook's
	 * default: null titles, untouched widths and a null fetch result.
	 */
	int tabType = 1;
	private ToolBar todayToolBar;
	ToolBar historyToolBar;
	/**
	 * Kept as fields, unlike the status bar's listener, which is created inline and not stored.
	 */
	private OnMenuClickListener todayTabListener;
	private OnMenuClickListener historyTabListener;

	/**
	 * Runs clearResult, initTable, AlertDialogOkListener.reset and loadData in that order. It is
	 * final, so subclasses cannot reorder or skip these steps.
	 */
	final void reloadTab() {
		clearResult();
		initTable();
		AlertDialogOkListener.reset();
		loadData();
	}

	/**
	 * Maps a market code to the one-letter prefix used by the batched name lookup: "HKG" to "E",
	 * "USA" to "N" and "CNY" to "B". Any other code gives null, and a null argument throws
	 * NullPointerException from equals.
	 */
	private String toExchangeCode(final String str) {
		if (str.equals("HKG")) {
			return "E";
		} else if (str.equals("USA")) {
			return "N";
		} else if (str.equals("CNY")) {
			return "B";
		}
		return null;
	}

	@Override
	protected int[] getBaseColIndexes() {
		switch (tabType) {
		default:
			return super.getBaseColIndexes();
		case 8:// 历史银证转帐
			return null;
		}
	}

	@Override
	protected CharSequence[] getHeaderTitles() {
		switch (tabType) {
		case 1:
		case 2:
		case 3:
		case 4:
			return resources.getTextArray(MarketConfig.getResourceId(resources, "qli_trade_orderlist_titles", "array"));
		case 7:
			return resources.getTextArray(MarketConfig.getResourceId(resources, "qli_trade_history_trade_titles", "array"));
		case 6:
			return resources.getTextArray(MarketConfig.getResourceId(resources, "qli_trade_today_trade_titles", "array"));
		case 8:
		case 11:
			return resources.getTextArray(MarketConfig.getResourceId(resources, "qli_trade_cashlist_titles", "array"));
		default:
			return null;
		}
	}

	@Override
	protected String getTitleText() {
		return resources.getString(MarketConfig.getResourceId(resources, "bottom_menu_query", "string")) + "[" + ServiceConfig.fundAccount
				+ "]";
	}

	@Override
	protected void onActionButton() {
		Intent intent = new Intent();
		intent.setClass(this, InquiryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected int getActionButtonText() {
		return MarketConfig.getResourceId(resources, "inquiry_text", "string");
	}

	@Override
	protected String[] getStockCodeAndName() {
		// Only index 1 is filled, with the stock name that buildCellValues wrote into stockName
		// (orders and deals). Index 0 is left null. Other record types give two nulls, and
		// no selection gives null.
		Object result = getSelectedItem();

		if (result != null) {
			String[] keys = new String[2];
			if (result instanceof OrderTimeRecord) {
				OrderTimeRecord record = (OrderTimeRecord) result;
				try {
					keys[1] = record.stockName;
				} catch (Exception e) {
					keys[1] = "";
					Log.e(TAG, "error: " + keys[0] + " stock name is not found!!!");
					e.printStackTrace();
				}
			} else if (result instanceof DealRecord) {
				DealRecord record = (DealRecord) result;
				try {
					keys[1] = record.stockName;
				} catch (Exception e) {
					keys[1] = "";
					Log.e(TAG, "error: " + keys[0] + " stock name is not found!!!");
					e.printStackTrace();
				}
			}
			return keys;
		}
		return null;
	}

	@Override
	protected String[] getKLineIds() {
		return null;
	}

	@Override
	protected int secondRowColor(Object item) {
		int colorId = super.secondRowColor(item);
		String side = null;
		if (item != null) {
			if (item instanceof OrderTimeRecord) {
				OrderTimeRecord record = (OrderTimeRecord) item;
				side = record.orderSide;
			} else if (item instanceof DealRecord) {
				DealRecord record = (DealRecord) item;
				side = record.orderSide;
			} else if (item instanceof OrderDetail) {
				OrderDetail record = (OrderDetail) item;
				side = record.stockCode;
			}
			if ("1".equals(side)) {
				colorId = MarketConfig.getSideColorId(resources, MarketConfig.sideColorIds, 0);
			} else if ("2".equals(side)) {
				colorId = MarketConfig.getSideColorId(resources, MarketConfig.sideColorIds, 1);
			} else {
				colorId = MarketConfig.getSideColorId(resources, MarketConfig.sideColorIds, 2);
			}
		}
		return colorId;
	}

	@Override
	protected ListResult fetchResult(TradeGateway gateway) {
		ListResult aResult = null;
		switch (tabType) {
		case 1:
			aResult = gateway.queryTodayOrders();
			break;
		case 2:
			FundsList result = gateway.queryTodayOrders();
			if (result != null) {
				FundsList filteredOrders = new FundsList();
				for (int i = 0; i < result.items.size(); i++) {
					OrderTimeRecord order = result.items.get(i);
					// Tab 2 keeps only orders whose orderStatus code is 6, 8, 9 or F, and tab 3 keeps
					// every other order. Together the two tabs split one open-order result with no
					// overlap.
					if ("6".equals(order.orderStatus) || "8".equals(order.orderStatus) || "9".equals(order.orderStatus)
							|| "F".equals(order.orderStatus)) {
						filteredOrders.items.add(order);
					}
				}
				// The filtered copy takes the server's result code, so buildCellValues' check for
				// "1" still reflects the real answer rather than the fresh object's own value.
				filteredOrders.result = result.result;
				aResult = filteredOrders;
			}
			break;
		case 3:
			FundsList result1 = gateway.queryTodayOrders();
			if (result1 != null) {
				FundsList filteredOrders = new FundsList();
				for (int i = 0; i < result1.items.size(); i++) {
					OrderTimeRecord order = result1.items.get(i);
					// The exact complement of tab 2. An order with status "6" appears only on tab
					// 2, while one with status "0", or a null status, appears only on tab 3,
					// because "x".equals(null) is false.
					if (!"6".equals(order.orderStatus) && !"8".equals(order.orderStatus) && !"9".equals(order.orderStatus)
							&& !"F".equals(order.orderStatus)) {
						filteredOrders.items.add(order);
					}
				}
				filteredOrders.result = result1.result;
				aResult = filteredOrders;
			}
			break;
		case 4:
			// Both ends are formatted as yyyyMMdd from fromDate and toDate, which setFromDate and
			// setToDate replace.
			aResult = gateway.queryHistoryOrders(StockNameFormatter.format(fromDate, "yyyyMMdd"),
					StockNameFormatter.format(toDate, "yyyyMMdd"));
			break;
		case 7:
			aResult = gateway.queryHistoryTrades(StockNameFormatter.format(dealFromDate, "yyyyMMdd"), StockNameFormatter.format(dealToDate,
					"yyyyMMdd"));
			break;
		case 6:
			aResult = gateway.queryTodayTrades();
			break;
		case 8:
			aResult = gateway.queryHistoryCashMovements(StockNameFormatter.format(cashFromDate, "yyyyMMdd"), StockNameFormatter.format(cashToDate, "yyyyMMdd"));
			break;
		case 11:
			aResult = gateway.queryTodayCashMovements();
			 break;
		}

		// Logs the result code at error level with an empty tag, or null when no result came back.
		Log.e("", "===================" + (aResult != null ? aResult.result : null));
		return aResult;
	}

	public void setCashFromDate(Calendar date) {
		// Stores the date and, once the view exists, rewrites its label as white from-date text,
		// two non-breaking spaces and the date in yellow as yyyy-MM-dd. Before onCreate builds the
		// view, the field is null, so a call only stores the date. No reload is started here.
		this.cashFromDate = date;
		if (cashFromDateView != null) {
			String cashFromDateString = "<font color=\"#FFFFFF\">"
					+ resources.getString(MarketConfig.getResourceId(resources, "trade_from_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(date, "yyyy-MM-dd") + "</font>";
			cashFromDateView.setText(android.text.Html.fromHtml(cashFromDateString));
		}
	}

	@Override
	protected void setColumnWidths(final int[] columnWidths) {
		switch (tabType) {
		case 1:
		case 2:
		case 3:
		case 4:
			for (int i = 0, n = columnWidths.length; i < n; i++) {
				if (i == 0) {
					columnWidths[i] = width12Digits;
				} else if (i == 9) {
					columnWidths[i] = width5Chinese;
				} else {
					columnWidths[i] = width9Digits;
				}
			}
			break;
		// Tabs 7 and 6 widen column 4, which holds the deal date on tab 7 and the deal time on tab
		// 6.
		case 7:
			for (int i = 0, n = columnWidths.length; i < n; i++) {
				if (i == 0) {
					columnWidths[i] = width12Digits;
				} else if (i == 4) {
					columnWidths[i] = width5Chinese;
				} else {
					columnWidths[i] = width9Digits;
				}
			}
			break;
		case 6:
			for (int i = 0, n = columnWidths.length; i < n; i++) {
				if (i == 0) {
					columnWidths[i] = width12Digits;
				} else if (i == 4) {
					columnWidths[i] = width5Chinese;
				} else {
					columnWidths[i] = width9Digits;
				}
			}
			break;
		case 11:
		case 8:
			// Cash tabs widen column 1, the amount, and leave the date in column 0 at the normal
			// width.
			for (int i = 0, n = columnWidths.length; i < n; i++) {
				if (i == 1) {
					columnWidths[i] = width12Digits;
				} else {
					columnWidths[i] = width9Digits;
				}
			}
			break;
		}
	}

	@Override
	protected CharSequence[][] buildCellValues(final ListResult aResult) {
		final CharSequence[][] cells;
		if ((aResult == null) || !"1".equals(aResult.result)) {
			cells = null;
		} else {
			final int n = aResult.getItems().size();
			if (n == 0) {
				cells = null;
			} else {
				final int m = getHeaderTitles().length;
				cells = new CharSequence[n][m];
				if (aResult instanceof FundsList) {
					FundsList result = (FundsList) aResult;
					final String[] stockCodes = new String[n];
					for (int i = 0; i < stockCodes.length; i++) {
						// Each code is the one-letter exchange prefix plus the symbol, so
						// stockNames[i] lines up with items[i]. The resolved name is written back
						// into record.stockName so getStockCodeAndName can read it after the row is
						// selected.
						stockCodes[i] = toExchangeCode(result.items.get(i).marketCode) + result.items.get(i).symbol;
					}
					// A single batched lookup resolves all n codes. The returned array is read at
					// the same index i, so it must hold at least n entries.
					final String[] stockNames = XmlTradeClient.resolveStockCodesBatched(stockCodes);
					switch (tabType) {
					case 1:
					case 2:
					case 3:
					case 4:
						for (int i = 0; i < n; i++) {
							OrderTimeRecord record = result.items.get(i);
							record.stockName = stockNames[i];

							// Price decimals: a US order priced above 1 shows 2, one at or below 1
							// shows 4, and every other market shows 3. For example, a USA order
							// price "12.5" gives 2 digits and "0.85" gives 4. The CNY branch sets
							// the same 3 as the default.
							int digits = 3;
							if (record.marketCode.equals("USA")) {
								if (NumberUtil.toDouble(record.orderPrice, 0.0) > 1) {
									digits = 2;
								} else {
									digits = 4;
								}
							} else if (record.marketCode.equals("CNY")) {
								digits = 3;
							}

							// 股票名称
							String stockName = record.stockName;
							// Falls back to the raw symbol when the lookup gave no name or an
							// empty one.
							if ((stockName != null) && !stockName.equals("")) {
								cells[i][0] = stockName;
							} else {
								cells[i][0] = record.symbol;
							}
							// The order price here and the filled price in column 6 use the same
							// digits, both chosen from the order price.
							cells[i][1] = NumberUtil.formatDouble(NumberUtil.toDouble(record.orderPrice, 0.0), digits);
							// 委托数量
							cells[i][2] = NumberUtil.formatNumber(record.orderQty, MarketConfig.decimalPlaces, true);
							// 委托状态
							cells[i][3] = TradeLabels.translateOrderStatus(resources, record.orderStatus, record.orderStatus);
							// 成交数量
							cells[i][4] = NumberUtil.formatNumber(record.filledQty, MarketConfig.decimalPlaces, true);
							// 买卖方向
							cells[i][5] = TradeLabels.translateOrderSide(resources, record.orderSide, record.orderSide);
							cells[i][6] = NumberUtil.formatDouble(NumberUtil.toDouble(record.filledPrice, 0.0), digits);
							// 交易类别
							cells[i][7] = TradeLabels.translateTradeType(resources, record.tradeType, record.tradeType);
							// Column 8 comes from record.getDifference and is formatted like the
							// two quantity columns.
							cells[i][8] = NumberUtil.formatNumber(record.getDifference(), MarketConfig.decimalPlaces, true);
							// 委托日期
							if (tabType == 4) {
								cells[i][9] = record.getDate() + " " + record.getTime();
							} else {
								cells[i][9] = record.getTime();
							}
							// Columns 10 to 13 hold the order id, fund account, exchange display
							// name and raw symbol, after the data columns.
							cells[i][10] = record.orderId;
							// 交易账户
							cells[i][11] = ServiceConfig.fundAccount;
							// 交易所
							cells[i][12] = ServiceConfig.marketDisplayName(record.marketCode);
							// 股票代码
							cells[i][13] = record.symbol;

						}
						break;
					}
				} else if (aResult instanceof QuoteList) {
					QuoteList result = (QuoteList) aResult;
					final String[] stockCodes = new String[n];
					for (int i = 0; i < stockCodes.length; i++) {
						// Deal records carry the code in stockCode, where order records use
						// symbol.
						stockCodes[i] = toExchangeCode(result.items.get(i).marketCode) + result.items.get(i).stockCode;
					}
					final String[] stockNames = XmlTradeClient.resolveStockCodesBatched(stockCodes);
					switch (tabType) {
					// Tab 6 writes 8 columns, 0 to 7, with the time in column 4 and orderNo in
					// column 5.
					case 6:
						for (int i = 0; i < n; i++) {
							DealRecord record = result.items.get(i);
							record.stockName = stockNames[i];

							// Same rule as for orders, but keyed on the filled price: a USA fill
							// above 1 shows 2 decimals, at or below 1 shows 4, and everything else
							// shows 3.
							int digits = 3;
							if (record.marketCode.equals("USA")) {
								if (NumberUtil.toDouble(record.filledPrice, 0.0) > 1) {
									digits = 2;
								} else {
									digits = 4;
								}
							} else if (record.marketCode.equals("CNY")) {
								digits = 3;
							}

							// 股票名称
							String stockName = record.stockName;
							if ((stockName != null) && !stockName.equals("")) {
								cells[i][0] = stockName;
							} else {
								cells[i][0] = record.stockCode;
							}
							// 委托方向
							cells[i][1] = TradeLabels.translateOrderSide(resources, record.orderSide, record.orderSide);
							cells[i][2] = NumberUtil.formatDouble(NumberUtil.toDouble(record.filledPrice, 0.0), digits);
							// 成交金额
							cells[i][3] = NumberUtil.formatNumber(record.filledQty, MarketConfig.decimalPlaces, true);
							// 成交时间
							cells[i][4] = record.getTime();
							// 成交编号
							cells[i][5] = record.orderNo;
							// 交易所
							cells[i][6] = ServiceConfig.marketDisplayName(record.marketCode);
							// 股票代码
							cells[i][7] = record.stockCode;

						}
						break;
					// Tab 7 writes 7 columns: the date replaces the time in column 4, and there is
					// no number column, so exchange and code sit in columns 5 and 6.
					case 7:
						for (int i = 0; i < n; i++) {
							DealRecord record = result.items.get(i);
							record.stockName = stockNames[i];

							int digits = 3;
							if (record.marketCode.equals("USA")) {
								if (NumberUtil.toDouble(record.filledPrice, 0.0) > 1) {
									digits = 2;
								} else {
									digits = 4;
								}
							} else if (record.marketCode.equals("CNY")) {
								digits = 3;
							}

							// 股票名称
							String stockName = record.stockName;
							if ((stockName != null) && !stockName.equals("")) {
								cells[i][0] = stockName;
							} else {
								cells[i][0] = record.stockCode;
							}
							// 委托方向
							cells[i][1] = TradeLabels.translateOrderSide(resources, record.orderSide, record.orderSide);
							cells[i][2] = NumberUtil.formatDouble(NumberUtil.toDouble(record.filledPrice, 0.0), digits);
							// 成交金额
							cells[i][3] = NumberUtil.formatNumber(record.filledQty, MarketConfig.decimalPlaces, true);
							// 成交时间
							cells[i][4] = record.getDate();
							// 交易所
							cells[i][5] = ServiceConfig.marketDisplayName(record.marketCode);
							// 股票代码
							cells[i][6] = record.stockCode;

						}
						break;
					}
				} else if (aResult instanceof com.fennoto.qli.trade.model.OrderList) {
					// Fully qualified because inside this class the simple name OrderList means
					// this activity.
					com.fennoto.qli.trade.model.OrderList result = (com.fennoto.qli.trade.model.OrderList) aResult;
					for (int i = 0; i < n; i++) {
						TradeRecord record = result.items.get(i);
						switch (tabType) {
						case 8:// 历史银证转帐
						case 11: 
							// 流水日期
							cells[i][0] = record.getDate();
							// 流水金额
							cells[i][1] = NumberUtil.formatDouble(NumberUtil.toDouble(record.occurBalance, 0.0), 2);
							cells[i][2] = TradeLabels.translateCurrency(resources, record.ccyCode, record.ccyCode);
							cells[i][3] = record.businessName;
							break;
						}
					}
				}
			}
		}
		return cells;
	}

	public void setCashToDate(Calendar date) {
		// Same as setCashFromDate but for the to-end label, using the to-date text.
		this.cashToDate = date;
		if (cashToDateView != null) {
			String cashToDateString = "<font color=\"#FFFFFF\">"
					+ resources.getString(MarketConfig.getResourceId(resources, "trade_to_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(date, "yyyy-MM-dd") + "</font>";
			cashToDateView.setText(android.text.Html.fromHtml(cashToDateString));
		}
	}

	@Override
	protected void onRowClick(int position) {
		switch (tabType) {
		case 1:
		case 2:
		case 3:     	
			Intent intentMultiDetail = new Intent();
			intentMultiDetail.setClass(this, OrderMultiDetailActivity.class);
			Bundle bundleMultiDetail = new Bundle();
			bundleMultiDetail.putSerializable("model", getResult());
			bundleMultiDetail.putInt("index", getSelectedRowId());
			intentMultiDetail.putExtras(bundleMultiDetail);
			intentMultiDetail.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intentMultiDetail);
			break;
		default:
			Intent intent = new Intent();
			intent.setClass(this, OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", getResult());
			bundle.putInt("index", getSelectedRowId());
			bundle.putInt("type", tabType);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}
	}

	public void setDealFromDate(Calendar date) {
		// Stores the deal from-date for tab 7 and refreshes its label once dealFromDateView
		// exists.
		this.dealFromDate = date;
		if (dealFromDateView != null) {
			String dealFromDateString = "<font color=\"#FFFFFF\">"
					+ resources.getString(MarketConfig.getResourceId(resources, "trade_from_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(date, "yyyy-MM-dd") + "</font>";
			dealFromDateView.setText(android.text.Html.fromHtml(dealFromDateString));
		}
	}

	public void setDealToDate(Calendar date) {
		// Stores the deal to-date for tab 7 and refreshes its label once dealToDateView exists.
		this.dealToDate = date;
		if (dealToDateView != null) {
			String dealToDateString = "<font color=\"#FFFFFF\">"
					+ resources.getString(MarketConfig.getResourceId(resources, "trade_to_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(date, "yyyy-MM-dd") + "</font>";
			dealToDateView.setText(android.text.Html.fromHtml(dealToDateString));
		}
	}

	/**
	 * @param date
	 *            the fromDate to set
	 */
	public void setFromDate(Calendar date) {
		// Same pattern for tab 4; the label is formatted from the field just assigned.
		this.fromDate = date;
		if (fromDateView != null) {
			String fromDateString = "<font color=\"#FFFFFF\">"
					+ resources.getString(MarketConfig.getResourceId(resources, "trade_from_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(fromDate, "yyyy-MM-dd") + "</font>";
			fromDateView.setText(android.text.Html.fromHtml(fromDateString));
		}
	}

	/**
	 * @param date
	 *            the toDate to set
	 */
	public void setToDate(Calendar date) {
		// Same pattern for tab 4's to-date label.
		this.toDate = date;
		if (toDateView != null) {
			String toDateString = "<font color=\"#FFFFFF\">"
					+ resources.getString(MarketConfig.getResourceId(resources, "trade_to_date", "string"))
					+ "</font>&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(toDate, "yyyy-MM-dd") + "</font>";
			toDateView.setText(android.text.Html.fromHtml(toDateString));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs first, because the findViewById calls below need the base class to have set a
		// layout holding switchmenu, switchmenu2 and switchmenu3. Without it they return null and
		// addView throws.
		super.onCreate(savedInstanceState);
		// The dates are set before any view is built, because each date label below formats them.
		// Calendar.add crosses month and year ends, so seven days before the 3rd lands late in the
		// previous month.
		this.fromDate = Calendar.getInstance();
		fromDate.add(Calendar.DATE, -7);
		this.toDate = Calendar.getInstance();
		this.cashFromDate = Calendar.getInstance();
		cashFromDate.add(Calendar.DATE, -7);
		this.cashToDate = Calendar.getInstance();
		this.dealFromDate = Calendar.getInstance();
		dealFromDate.add(Calendar.DATE, -7);
		this.dealToDate = Calendar.getInstance();
		switchMenu = (LinearLayout) findViewById(MarketConfig.getResourceId(resources, "switchmenu", "id"));
		

		// The today bar gets four items, and its listener is attached after they are added.
		todayToolBar = new ToolBar(this, 2, null);
		todayToolBar.setBackgroundColor(Color.parseColor("#303030"));
		todayToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_today_order", "string"), 0, 0));
		todayToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_today_tradeorder", "string"), 0, 0));
		todayToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_today_currency_access", "string"), 0, 0));
		todayToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "qli_trade_history_order_msg", "string"), 0, 0));
		switchMenu.addView(todayToolBar);
		
		//订单列表今日柜台选项设置
		todayTabListener = new OrderListTodayMenuListener(this);
		todayToolBar.setmOnTabClickListener(todayTabListener);
		

		subTabMenu = (LinearLayout) findViewById(MarketConfig.getResourceId(resources, "switchmenu2", "id"));
		subTabMenu.setBackgroundColor(Color.parseColor("#303030"));

		// The status bar shares subTabMenu with the history bar.
		statusToolBar = new ToolBar(this, 2, null);
		statusToolBar.setBackgroundColor(Color.parseColor("#303030"));
		statusToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_all_orders", "string"), 0, 0));
		statusToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_finished_orders", "string"), 0, 0));
		statusToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_unfinished_orders", "string"), 0, 0));
		
		//订单列表状态选项设置
		statusToolBar.setmOnTabClickListener(new OrderListStatusMenuListener(this));
		subTabMenu.addView(statusToolBar);
		
		historyToolBar = new ToolBar(this, 2, null);
		historyToolBar.setBackgroundColor(Color.parseColor("#303030"));
		historyToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_history_order", "string"), 0, 0));
		historyToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_history_tradeorder", "string"), 0, 0));
		historyToolBar.addItem(new ToolBarItem(MarketConfig.getResourceId(resources, "trade_history_currency_access", "string"), 0, 0));
		
		//订单列表历史柜台选项设置
		historyTabListener = new OrderListHistoryMenuListener(this);
		historyToolBar.setmOnTabClickListener(historyTabListener);			
		subTabMenu.addView(historyToolBar);
		// Hidden at start, so subTabMenu first shows only the status bar.
		historyToolBar.setVisibility(ToolBar.GONE);

		// dateMenu stacks the three date rows, one per date pair, each with its own query
		// button and listener.
		dateMenu = (LinearLayout) findViewById(MarketConfig.getResourceId(resources, "switchmenu3", "id"));
		dateMenu.setBackgroundColor(Color.parseColor("#303030"));
		fromToDateRow = new LinearLayout(this);
		fromToDateRow.setBackgroundColor(Color.parseColor("#303030"));
		// Each date row wraps its content instead of filling the width, and dateMenu's CENTER
		// gravity centres it.
		LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fromToDateRow.setLayoutParams(paramsTextView);
		fromDateView = new TextView(this);
		String fromDateString = "<font color=\"#FFFFFF\">"
				+ resources.getString(MarketConfig.getResourceId(resources, "trade_from_date", "string")) + "</font>"
				+ "&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(fromDate, "yyyy-MM-dd") + "</font>";
		fromDateView.setText(android.text.Html.fromHtml(fromDateString));
		fromDateView.setOnClickListener(new OrderListOrderFromDateListener(this));
		toDateView = new TextView(this);
		String toDateString = "<font color=\"#FFFFFF\">" + resources.getString(MarketConfig.getResourceId(resources, "trade_to_date", "string"))
				+ "</font>" + "&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(toDate, "yyyy-MM-dd") + "</font>";
		toDateView.setText(android.text.Html.fromHtml(toDateString));
		toDateView.setOnClickListener(new OrderListOrderToDateListener(this));
		// The query button is a TextView with a drawable background, its label padded with two
		// spaces on each side.
		orderQueryButton = new TextView(this);
		orderQueryButton.setPadding(5, 0, 5, 2);
		orderQueryButton.setBackgroundResource(MarketConfig.getResourceId(resources, "trade_orderlist_btn_bg", "drawable"));
		orderQueryButton.setText("  " + resources.getString(MarketConfig.getResourceId(resources, "bottom_menu_query", "string")) + "  ");
		orderQueryButton.setOnClickListener(new OrderListOrderQueryListener(this));
		// The two three-space TextViews only separate the from label, the to label and the button.
		TextView tv1 = new TextView(this);
		tv1.setText("   ");
		TextView tv2 = new TextView(this);
		tv2.setText("   ");
		fromToDateRow.addView(fromDateView);
		fromToDateRow.addView(tv1);
		fromToDateRow.addView(toDateView);
		fromToDateRow.addView(tv2);
		fromToDateRow.addView(orderQueryButton);
		dateMenu.setGravity(android.view.Gravity.CENTER);
		dateMenu.addView(fromToDateRow);

		// Mirrors the order row for cashFromDate and cashToDate, with its own query listener.
		cashDateRow = new LinearLayout(this);
		LinearLayout.LayoutParams cashRowParamsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cashDateRow.setLayoutParams(cashRowParamsTextView);
		cashFromDateView = new TextView(this);
		String cashFromDateString = "<font color=\"#FFFFFF\">"
				+ resources.getString(MarketConfig.getResourceId(resources, "trade_from_date", "string")) + "</font>"
				+ "&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(cashFromDate, "yyyy-MM-dd") + "</font>";
		cashFromDateView.setText(android.text.Html.fromHtml(cashFromDateString));
		cashFromDateView.setOnClickListener(new OrderListCashFromDateListener(this));
		cashToDateView = new TextView(this);
		String cashToDateString = "<font color=\"#FFFFFF\">" + resources.getString(MarketConfig.getResourceId(resources, "trade_to_date", "string"))
				+ "</font>" + "&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(cashToDate, "yyyy-MM-dd") + "</font>";
		cashToDateView.setText(android.text.Html.fromHtml(cashToDateString));
		cashToDateView.setOnClickListener(new OrderListCashToDateListener(this));
		cashQueryButton = new TextView(this);
		cashQueryButton.setPadding(5, 0, 5, 2);
		cashQueryButton.setBackgroundResource(MarketConfig.getResourceId(resources, "trade_orderlist_btn_bg", "drawable"));
		cashQueryButton.setText("  " + resources.getString(MarketConfig.getResourceId(resources, "bottom_menu_query", "string")) + "  ");
		cashQueryButton.setOnClickListener(new OrderListCashQueryListener(this));
		TextView cashTv1 = new TextView(this);
		cashTv1.setText("   ");
		TextView cashTv2 = new TextView(this);
		cashTv2.setText("   ");
		cashDateRow.addView(cashFromDateView);
		cashDateRow.addView(cashTv1);
		cashDateRow.addView(cashToDateView);
		cashDateRow.addView(cashTv2);
		cashDateRow.addView(cashQueryButton);
		dateMenu.setGravity(android.view.Gravity.CENTER);
		dateMenu.addView(cashDateRow);

		// Mirrors the order row for dealFromDate and dealToDate, with its own query listener.
		dealDateRow = new LinearLayout(this);
		LinearLayout.LayoutParams dealRowParamsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dealDateRow.setLayoutParams(dealRowParamsTextView);
		dealFromDateView = new TextView(this);
		String dealFromDateString = "<font color=\"#FFFFFF\">"
				+ resources.getString(MarketConfig.getResourceId(resources, "trade_from_date", "string")) + "</font>"
				+ "&nbsp;&nbsp;<font color=\"yellow\">" + StockNameFormatter.format(dealFromDate, "yyyy-MM-dd") + "</font>";
		dealFromDateView.setText(android.text.Html.fromHtml(dealFromDateString));
		dealFromDateView.setOnClickListener(new OrderListDealFromDateListener(this));
		dealToDateView = new TextView(this);
		String dealToDateString = "<font color=\"#FFFFFF\">"
				+ resources.getString(MarketConfig.getResourceId(resources, "trade_to_date", "string")) + "</font>" + "&nbsp;&nbsp;<font color=\"yellow\">"
				+ StockNameFormatter.format(dealToDate, "yyyy-MM-dd") + "</font>";
		dealToDateView.setText(android.text.Html.fromHtml(dealToDateString));
		dealToDateView.setOnClickListener(new OrderListDealToDateListener(this));
		dealQueryButton = new TextView(this);
		dealQueryButton.setPadding(5, 0, 5, 2);
		dealQueryButton.setBackgroundResource(MarketConfig.getResourceId(resources, "trade_orderlist_btn_bg", "drawable"));
		dealQueryButton.setText("  " + resources.getString(MarketConfig.getResourceId(resources, "bottom_menu_query", "string")) + "  ");
		dealQueryButton.setOnClickListener(new OrderListDealQueryListener(this));
		TextView dealTv1 = new TextView(this);
		dealTv1.setText("   ");
		TextView dealTv2 = new TextView(this);
		dealTv2.setText("   ");
		dealDateRow.addView(dealFromDateView);
		dealDateRow.addView(dealTv1);
		dealDateRow.addView(dealToDateView);
		dealDateRow.addView(dealTv2);
		dealDateRow.addView(dealQueryButton);
		dateMenu.setGravity(android.view.Gravity.CENTER);
		dateMenu.addView(dealDateRow);

		// The date rows start hidden, since the default tab 1 uses no date range.
		dateMenu.setVisibility(LinearLayout.GONE);
	}

}
