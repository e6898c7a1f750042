/*
 * Dialog button handler whose click does nothing, so the dialog only closes as the platform does
 * by default.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

class SilentClickListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;

	SilentClickListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
