/*
 * Fills the buy/sell screen's order table with today's open orders and runs on the new thread
 * MainHandler starts for message 0. It styles the table and sets the headers and column widths. It
 * then queries today's orders while holding the activity's monitor and keeps only the listed
 * status codes. After that it either reports a failed result, fills a cell grid with resolved
 * names and formatted values, or clears the table and reports -32. Status text goes back through
 * mainHandler as code 2, and the finally block sends code 1 even after an exception.
 */
package com.fennoto.qli.trade;

import android.graphics.Color;
import android.os.Message;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.labels.TradeLabels;
import com.fennoto.qli.trade.model.OrderTimeRecord;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.xml.XmlTradeClient;

import java.util.ArrayList;
import java.util.List;

class TableLoader implements Runnable{
	final MainHandler handler;
	
	TableLoader(final MainHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			handler.activity.dataTable = (DataTable) handler.activity.findViewById(MarketConfig.getResId(handler.activity.res,
					"data_table", "id"));
			handler.activity.dataTable.setHeaderBgResouceId(MarketConfig.getResId(handler.activity.res,
					"tradetableheaderbg", "drawable"));
			handler.activity.dataTable.setHeaderFgColor(Color.parseColor("#000000"));
			handler.activity.dataTable.setUnselectedOddRowBgColor(Color.parseColor("#dedfde"));
			handler.activity.dataTable.setUnselectedEvenRowBgColor(Color.parseColor("#ffffff"));
			CharSequence[] titles = handler.activity.res.getTextArray(MarketConfig.getResId(handler.activity.res,
					"qli_trade_orderlist_titles", "array"));
			handler.activity.dataTable.setHeaderTitles(titles);
			// Column 0 takes firstColWidth and every other column takes colWidth; 14 titles give
			// one first-column width followed by 13 equal widths.
			int[] columnWidths = new int[titles.length];
			for (int i = 0; i < columnWidths.length; i++) {
				if (i == 0) {
					columnWidths[i] = handler.activity.firstColWidth;
				} else {
					columnWidths[i] = handler.activity.colWidth;
				}

			}
			handler.activity.dataTable.setColWidthArray(columnWidths);

			int[] baseColIndexArray = new int[1];
			handler.activity.dataTable.setBaseColIndexArray(baseColIndexArray);

			
			// The query runs while holding the activity's monitor, so it cannot overlap other code
			// that synchronizes on the activity.
			synchronized (handler.activity) { handler.activity.todayOrders = handler.activity.tradeService.queryTodayOrders(); }

			if (handler.activity.todayOrders != null) {
				ArrayList<OrderTimeRecord> openOrders = new ArrayList<OrderTimeRecord>();
				int size = handler.activity.todayOrders.items.size();
				for (int i = 0; i < size; i++) {
					OrderTimeRecord record = handler.activity.todayOrders.items
							.get(i);
					// The status code is in orderStatus, the same field passed to
					// translateOrderStatus below. Only records with code 0–5 or 7 are kept, and
					// the filtered list replaces items.
					if ("0".equals(record.orderStatus)
							|| "1".equals(record.orderStatus)
							|| "2".equals(record.orderStatus)
							|| "3".equals(record.orderStatus)
							|| "4".equals(record.orderStatus)
							|| "5".equals(record.orderStatus)
							|| "7".equals(record.orderStatus)) {
						openOrders.add(record);
					}
				}
				// The same todayOrders object now holds only the kept records, and the size check
				// and cell grid below read from it.
				handler.activity.todayOrders.items = openOrders;

			}

			// Any result other than "1", including null, is treated as a failure. The result text
			// is sent as code 2 and no cells are set, even if records came back.
			if (handler.activity.todayOrders != null && !"1".equals(handler.activity.todayOrders.result)) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = handler.activity.todayOrders.result;
				handler.activity.mainHandler.sendMessage(msg);

			} else if (handler.activity.todayOrders != null && handler.activity.todayOrders.items.size() >= 1) {

				List<OrderTimeRecord> orders = handler.activity.todayOrders
						.getItems();
				int orderSize = orders.size();

				if (orderSize > 0) {
					// Columns 0 to 13 are written below, so the titles array needs at least 14
					// entries; a shorter one throws, is caught below, and the table is not built.
					CharSequence[][] cells = new CharSequence[orderSize][titles.length];
					
					String[] stockCodes = new String[orderSize];
					for(int i=0; i<orderSize; i++) {
						stockCodes[i] = orders.get(i).symbol;
					}
					// Resolved names are stored in record.stockName. A missing or empty result falls back
					// to the raw symbol in column 0.
					String[] stockNames = XmlTradeClient.resolveStockCodesBatched(stockCodes);
					
					// 价格小数位，未匹配的市场沿用上一条记录的值
					int priceDecimals = 3;
					for (int i = 0; i < orderSize; i++) {
						OrderTimeRecord record = orders
								.get(i);
						record.stockName = stockNames[i];
						// USA uses 2 decimals when the order price exceeds 1.0 and 4 otherwise
						// (0.5 gives 4 places). CNY uses 3.
						if (record.marketCode.equals("USA")) {
							if (NumberUtil.toDouble(record.orderPrice, 0.0) > 1.0) {
								priceDecimals = 2;
							} else {
								priceDecimals = 4;
							}
						} else if (record.marketCode.equals("CNY")) {

							priceDecimals = 3;
						}
						cells[i][0] = record.stockName == null || record.stockName.equals("") ? record.symbol
								: record.stockName;
						cells[i][1] = NumberUtil.format(NumberUtil.toDouble(
								record.orderPrice, 0.0), priceDecimals);
						cells[i][2] = NumberUtil.formatAmount(
								record.orderQty, MarketConfig.amountFormat, true);
						cells[i][3] = TradeLabels.translateOrderStatus(handler.activity.res,
								record.orderStatus, record.orderStatus);
						cells[i][4] = NumberUtil.formatAmount(
								record.filledQty, MarketConfig.amountFormat, true);
						cells[i][5] = TradeLabels.translateOrderSide(handler.activity.res,
								record.orderSide, record.orderSide);
						cells[i][6] = NumberUtil.format(NumberUtil.toDouble(
								record.filledPrice, 0.0), priceDecimals);
						cells[i][7] = TradeLabels.translateTradeType(handler.activity.res,
								record.tradeType, record.tradeType);
						cells[i][8] = NumberUtil.formatAmount(record.getDifference(),
								MarketConfig.amountFormat, true);
						cells[i][9] = record.getTime();
						cells[i][10] = record.orderId;
						cells[i][11] = ServiceConfig.fundAccount;
						// Column 12 shows the market's display name, while column 13 always
						// repeats the raw symbol, which column 0 shows only when no name was
						// resolved.
						cells[i][12] = ServiceConfig.marketDisplayName(record.marketCode);
						cells[i][13] = record.symbol;

					}

					handler.activity.dataTable.setCellValues(cells);
					// Both tables take the side colours of the same filtered result, so they line up
					// with the rows.
					int sideColors[] = handler.activity.getSideColors(handler.activity.todayOrders);
					handler.activity.dataTable.setFirstTableRowColorArray(sideColors);
					handler.activity.dataTable.setSecondTableRowColorArray(sideColors);
				}
				handler.activity.dataTable.setOnRowClickListener(new RowClickListener(this));
			} else {
				// Reached when todayOrders is null or the filter left no records; the table is
				// emptied and "-32" is sent as the code-2 message text.
				handler.activity.dataTable.setCellValues(null);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "-32";
				handler.activity.mainHandler.sendMessage(msg);
			}
			// buildTable(true) is called after each of the three branches, unless an exception
			// jumps to the catch first.
			handler.activity.dataTable.buildTable(true);
		} catch (Exception exc) {
			exc.printStackTrace();
			
		} finally {
			// Runs on success and failure alike, so MainHandler's code 1 closes any loading dialog
			// once loading ends.
			handler.activity.mainHandler.sendEmptyMessage(1);
		}

	}
}
