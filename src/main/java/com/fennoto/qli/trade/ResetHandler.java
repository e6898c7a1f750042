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

		// Acts only for the UPDATE action; any other action ignores the message. It clears
		// the inputs and quote, drops the current stock's subscription and reruns onResume.
		if (activity.action.equals(activity.updateAction)) {
			activity.currentKey = activity.KEY_CHANGE;
			activity.codeEdit.setText("");
			activity.quantityEdit.setText("");
			activity.priceEdit.setText("");
			activity.nameText.setText("- -");
			activity.quantityInfoText.setText("- -");
			activity.amountText.setText("- -");
			activity.moreButton.setText(">");
			activity.clearQuote();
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
