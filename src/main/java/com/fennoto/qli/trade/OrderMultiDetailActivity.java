/*
 * Shows a table of order detail rows for one order picked from an earlier list, and opens the
 * inquiry screen from its action button. onResume reads the earlier list ("model") and the picked
 * position ("index") from the intent extras. fetchResult uses them to look up that row's orderId
 * through the gateway, and buildCellValues turns the returned list into 13 text columns. Row
 * colors follow the order side, and row clicks do nothing.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.view.View;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.labels.TradeLabels;
import com.fennoto.qli.trade.model.DealRecord;
import com.fennoto.qli.trade.model.FundsList;
import com.fennoto.qli.trade.model.ListResult;
import com.fennoto.qli.trade.model.OrderDetail;
import com.fennoto.qli.trade.model.OrderTimeRecord;
import com.fennoto.qli.trade.model.PositionList;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;
import com.fennoto.qli.trade.xml.XmlTradeClient;

public class OrderMultiDetailActivity extends TradeBaseActivity {
	/**
	 * model and index are set from the intent in onResume; fetchResult reads items.get(index) from
	 * model, so index must be a valid position in it.
	 */
	protected ListResult model = null;
	protected int index;

	@Override
	protected CharSequence[] getHeaderTitles() {
		return resources.getTextArray(MarketConfig.getResId(resources, "qli_trade_orderdetail_titles", "array"));
	}

	@Override
	protected String getTitleText() {
		return resources.getString(MarketConfig.getResId(resources, "trade_orderdetail", "string")) + "[" + ServiceConfig.fundAccount + "]";
	}

	@Override
	protected void onActionButton() {
		Intent intent = new Intent();
		intent.setClass(this, InquiryActivity.class);
		// REORDER_TO_FRONT brings an inquiry activity already in the task to the front instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected int getActionButtonText() {
		return MarketConfig.getResId(resources, "inquiry_text", "string");
	}

	@Override
	protected String[] getStockCodeAndName() {
		// This screen offers no stock code and name and no K-line ids; both hooks return null.
		return null;
	}

	@Override
	protected String[] getKLineIds() {
		return null;
	}

	@Override
	protected int secondRowColor(Object row) {
		// The superclass color is kept only when row is null; any non-null row gets one of the
		// first three priceColors entries.
		int color = super.secondRowColor(row);
		if (row != null) {
			String flag = null;
			if (row instanceof OrderTimeRecord) {
				flag = ((OrderTimeRecord) row).orderSide;
			} else if (row instanceof DealRecord) {
				DealRecord record = (DealRecord) row;
				flag = record.orderSide;
			} else if (row instanceof OrderDetail) {
				flag = ((OrderDetail) row).side;
			}
			// Side "1" picks priceColors[0] and "2" picks [1]. Anything else, including the null
			// flag of an unrecognised row type, picks [2].
			color = "1".equals(flag) ? MarketConfig.getColorAt(resources, MarketConfig.priceColors, 0) : "2".equals(flag) ? MarketConfig.getColorAt(resources, MarketConfig.priceColors, 1) : MarketConfig.getColorAt(resources, MarketConfig.priceColors, 2);
		}
		return color;
	}

	@Override
	protected ListResult fetchResult(TradeGateway gateway) {
		try {
			// Only a FundsList model is looked up; a null model or any other type falls through to
			// return null. An index outside items throws inside the try, is printed, and also
			// yields null.
			if (model != null) {
				if (model instanceof FundsList) {
					FundsList list = (FundsList) model;
					OrderTimeRecord record = list.items.get(index);
					return gateway.queryOrderDetail(record.orderId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void setColumnWidths(int[] cellwidth) {
		for (int i = 0; i < cellwidth.length; i++) {
			// For example, a 4-column table gets widths {width12Digits, width9Digits,
			// width9Digits, width9Digits}.
			cellwidth[i] = i == 0 ? width12Digits : width9Digits;
		}
	}

	@Override
	protected CharSequence[][] buildCellValues(final ListResult result) {
		// Returns null for a null result, a result code other than "1", or zero items. A "1"
		// result that is not a PositionList yields an array whose cells are all null.
		CharSequence[][] cells = null;
		if (result != null) {
			if ("1".equals(result.result)) {
				int rowCount = result.getItems().size();
				if (rowCount == 0) {
					return null;
				}
				// The row width comes from the header titles, so the title array needs at least 13
				// entries for columns 0 to 12 below.
				cells = new CharSequence[rowCount][getHeaderTitles().length];

				if (result instanceof PositionList) {
					PositionList list = (PositionList) result;
					// All codes are resolved in one batched call. stockNames[i] is matched to item
					// i by position, and the resolved name is written back onto the item.
					String[] stockCodes = new String[rowCount];
					for (int j = 0; j < stockCodes.length; j++) {
						stockCodes[j] = ((OrderDetail) list.items.get(j)).stockCode;
					}
					String[] stockNames = XmlTradeClient.resolveStockCodesBatched(stockCodes);
					for (int i = 0; i < rowCount; i++) {
						OrderDetail detail = (OrderDetail) list.items.get(i);
						detail.stockName = stockNames[i];
						// A missing or empty resolved name falls back to the item's stock code.
						cells[i][0] = detail.stockName == null || detail.stockName.equals("") ? detail.stockCode : detail.stockName;
						cells[i][1] = NumberUtil.format(detail.filledQty, MarketConfig.numberFormat, true);
						cells[i][2] = TradeLabels.translateLogStatus(resources, detail.logStatus, detail.logStatus);
						cells[i][3] = detail.getTime();
						cells[i][4] = TradeLabels.translateOrderSide(resources, detail.side, detail.side);
						// orderPrice is parsed with 0 as the fallback and shown with 3 decimals.
						cells[i][5] = NumberUtil.formatDecimal(NumberUtil.toDouble(detail.orderPrice, 0d), 3);
						cells[i][6] = NumberUtil.format(detail.orderQty, MarketConfig.numberFormat, true);
						cells[i][7] = NumberUtil.format(detail.getDifference(), MarketConfig.numberFormat, true);
						cells[i][8] = ServiceConfig.fundAccount;
						cells[i][9] = detail.orderId;
						cells[i][10] = detail.tradeType;
						cells[i][11] = ServiceConfig.marketDisplayName(detail.marketCode);
						cells[i][12] = detail.stockCode;
					}
				}
			}
		}
		return cells;
	}

	@Override
	protected void onRowClick(int rowId) {
	}

	@Override
	public void onResume() {
		// The three switch menus are hidden on every resume.
		findViewById(MarketConfig.getResId(resources, "switchmenu3", "id")).setVisibility(View.GONE);
		findViewById(MarketConfig.getResId(resources, "switchmenu2", "id")).setVisibility(View.GONE);
		findViewById(MarketConfig.getResId(resources, "switchmenu", "id")).setVisibility(View.GONE);
		// Extras are read before super.onResume(), so model and index already hold the intent
		// values when the superclass resumes. getExtras() returns null for an intent without
		// extras, which would throw here.
		model = (ListResult) getIntent().getExtras().getSerializable("model");
		index = getIntent().getExtras().getInt("index");
		super.onResume();
	}
}
