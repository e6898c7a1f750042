/*
 * Tab bar handler of BuyOrSaleActivity. It sets currentKey from the tapped tab, clears the form
 * and the quote, then calls onResume, which derives side, action, the tab selection and the button
 * labels from the new key.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.config.MarketConfig;

/**
 * The menu id picks the next mode: buy confirm sets KEY_BUY, sale confirm sets KEY_SALE, change
 * sets KEY_CHANGE. Other ids keep currentKey but still reset the form.
 */
class BuyOrSaleTabListener implements OnMenuClickListener {
	final BuyOrSaleActivity activity;
	
	BuyOrSaleTabListener(final BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMenuClick(int id) {
		if (id == MarketConfig.getResId(activity.res,"trade_buy_alert_ok", "string")) {
			activity.currentKey = activity.KEY_BUY;
		} else if (id == MarketConfig.getResId(activity.res,"trade_sale_alert_ok",
				"string")) {
			activity.currentKey = activity.KEY_SALE;
		} else if (id == MarketConfig.getResId(activity.res,"trade_bottom_change", "string")) {
			activity.currentKey = activity.KEY_CHANGE;
		}
		// Same reset as ResetHandler, but without the UPDATE-action check.
		activity.codeEdit.setText("");
		activity.quantityEdit.setText("");
		activity.priceEdit.setText("");
		activity.nameText.setText("- -");
		activity.quantityInfoText.setText("- -");
		activity.amountText.setText("- -");
		activity.moreButton.setText(">");
		activity.clearQuote();
		if (activity.stockInfo != null) {
			// The stock leaving the form goes to subscribeStock before it is cleared, as in
			// lookupStock.
			activity.quoteThread.subscribeStock(activity.stockInfo.code, 0, 3);
			activity.stockInfo = null;
		}
		activity.priceQuote = null;
		activity.stockInfo = null;
		// The code field is now empty, so onResume falls back to defaultMode, leaves UPDATE and
		// drops changingOrder.
		activity.onResume();
	}
}
