/*
 * Confirms the network-closed dialog by bringing LoginActivity to the front and finishing the
 * trade screen.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener {
	final BuyOrSaleQuoteHandler handler;

	LoginRedirectListener(BuyOrSaleQuoteHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(handler.activity, LoginActivity.class);
		// REORDER_TO_FRONT moves an existing LoginActivity instance forward instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
