/*
 * Runs when the user chooses to view orders after a successful submission. It closes both dialogs,
 * returns the activity to defaultMode, clears the order form and quote state, and calls onResume
 * to reload.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

/**
 * "Look" button after a successful order. It resets the form the same way OrderResultHandler's
 * UPDATE path does, using "- -" placeholders, then reruns onResume.
 */
class ViewOrderListener implements DialogInterface.OnClickListener {
	final OrderResultHandler handler;

	ViewOrderListener(OrderResultHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {

		// Both dialogs are closed before the reset, so none stays over the reloaded screen.
		dialog.dismiss();

		handler.activity.progressDialog.dismiss();
		handler.activity.mode = handler.activity.defaultMode;

		handler.activity.codeEdit.setText("");
		handler.activity.quantityEdit.setText("");
		handler.activity.priceEdit.setText("");
		handler.activity.nameText.setText("- -");
		handler.activity.quantityInfoText.setText("- -");
		handler.activity.amountText.setText("- -");
		handler.activity.moreButton.setText(">");

		handler.activity.clearQuote();
		// stockInfo is used for the subscription call before being cleared, since afterwards its
		// code is no longer available.
		if (handler.activity.stockInfo != null) {
			handler.activity.quoteThread.subscribeStock(handler.activity.stockInfo.code, 0,
					3);
			handler.activity.stockInfo = null;
		}
		handler.activity.priceQuote = null;
		handler.activity.quoteRequest = null;
		handler.activity.onResume();
	}
}
