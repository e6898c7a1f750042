/*
 * Moves the activity's list to the row whose position arrives in msg.what, so a selection can be
 * posted as a message and applied on the handler's looper.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;

class BuyOrSaleHandler extends Handler {
	final BuyOrSaleActivity activity;
	BuyOrSaleHandler(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int position = msg.what;
        activity.listView.setSelection(position);
	}
}
