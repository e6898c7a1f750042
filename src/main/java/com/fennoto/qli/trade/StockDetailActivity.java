/*
 * Shows one holding from a holdings list as a detail page, with previous, next, sell and back
 * entries on the bottom toolbar. bindValues fills the text views from a HoldingRow. sellHolding
 * opens BuyOrSaleActivity for a sale of the current row's stock, and the top button closes the
 * screen. The list (result) and the current position (index) are inherited fields.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.HoldingRow;
import com.fennoto.qli.trade.service.ServiceConfig;

public class StockDetailActivity extends TradeDetailActivity {

	/**
	 * Always sends type "S". The stockCode extra is added only when result is non-null and
	 * non-empty, and it is taken from the row at index, which must be a valid position.
	 */
	final void sellHolding() {
		Intent intent = new Intent();
		intent.setClass(this, BuyOrSaleActivity.class);
		Bundle extras = new Bundle();
		if (result != null) {
			if (result.getItems().size() > 0) {
				String stockCode = ((HoldingRow) result.getItems().get(index)).stockCode;
				extras.putSerializable("stockCode", stockCode);
			}
		}
		extras.putSerializable("type", "S");
		intent.putExtras(extras);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected CharSequence[] getTitles() {
		return resources.getStringArray(MarketConfig.getResId(resources, "qli_trade_stock_titles", "array"));
	}

	@Override
	protected void onTopButton() {
		// The top button switches the screen to state false, which closes it.
		onStateChanged(false);
	}

	@Override
	protected int getTopButtonTextId() {
		return MarketConfig.getResId(resources, "bottom_back", "string");
	}

	@Override
	protected String getTitleText() {
		return resources.getString(MarketConfig.getResId(resources, "trade_stock_detail", "string")) + "[" + ServiceConfig.fundAccount + "]";
	}

	@Override
	protected void initBottomToolBar(ToolBar toolBar) {
		// Items are added in the order previous, next, sell, back; StockDetailMenuListener
		// receives this activity to act on them.
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "menu_prev", "string"), MarketConfig.getResId(resources, "menu_shangyi1", "drawable"), MarketConfig.getResId(resources, "menu_shangyi2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "menu_next", "string"), MarketConfig.getResId(resources, "menu_xiayi1", "drawable"), MarketConfig.getResId(resources, "menu_xiayi2", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "menu_sell", "string"), MarketConfig.getResId(resources, "menu_maichu", "drawable"), MarketConfig.getResId(resources, "menu_maichu", "drawable")));
		toolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_back", "string"), MarketConfig.getResId(resources, "menu_fanhui1", "drawable"), MarketConfig.getResId(resources, "menu_fanhui2", "drawable")));
		toolBar.setmOnTabClickListener(new StockDetailMenuListener(this));
	}

	@Override
	protected void bindValues(TextView[] views, Object value) {
		// A null value or one that is not a HoldingRow leaves every view unchanged.
		if (value != null && value instanceof HoldingRow) {
			HoldingRow record = (HoldingRow) value;
			// An empty stockName falls back to the stock code.
			views[0].setText(record.stockName.equals("") ? record.stockCode : record.stockName);
			views[1].setText(NumberUtil.format(record.quantity, MarketConfig.numberFormat, true));
			// Prices, profit percent and profit or loss are parsed with 0 as fallback and shown
			// with 3 decimals; quantity and market value use the shared number format.
			views[2].setText(NumberUtil.formatDecimal(NumberUtil.toDouble(record.costPrice, 0d), 3));
			// qtyUse is parsed as a double and truncated toward zero, so "12.7" shows as 12.
			views[3].setText(String.valueOf((int) NumberUtil.toDouble(record.qtyUse, 0d)));
			views[4].setText(NumberUtil.formatDecimal(NumberUtil.toDouble(record.lastPrice, 0d), 3));
			views[5].setText(NumberUtil.formatDecimal(NumberUtil.toDouble(record.profitPercent, 0d), 3));
			views[6].setText(record.marketCode);
			views[7].setText(NumberUtil.formatDecimal(NumberUtil.toDouble(record.profitLoss, 0d), 3));
			views[8].setText(NumberUtil.format(record.marketValue, MarketConfig.numberFormat, true));
			// views[9] is not set here and keeps whatever text it has; the views array needs at
			// least 11 entries.
			views[10].setText(record.stockCode);
		}
	}
}
