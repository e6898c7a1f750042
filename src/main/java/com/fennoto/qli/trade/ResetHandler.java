package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
	final BuyOrSaleActivity activity;
	
	ResetHandler(final BuyOrSaleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Acts only for the spot product; any other product type ignores the message. It clears
		// the inputs and quote, drops the current stock's subscription and reruns onResume.
		if (activity.action.equals(activity.PRODUCT_SPOT)) {
			activity.currentKey = activity.KEY_BUY_ALERT;
			activity.symbolInput.setText("");
			activity.quantityInput.setText("");
			activity.priceInput.setText("");
			activity.nameText.setText("- -");
			activity.lastPriceText.setText("- -");
			activity.changeText.setText("- -");
			activity.expandText.setText(">");
			activity.resetViews();
			if (activity.stockInfo != null) {
				activity.quoteThread.subscribeStock(activity.stockInfo.code, 0, 3);
				activity.stockInfo = null;
			}
			activity.priceQuote = null;
			activity.stockInfo = null;
			activity.onResume();
		}
	}

}
