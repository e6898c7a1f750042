/*
 * Confirm handler with an empty onClick, used where a button needs a listener but no extra action.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

class SilentConfirmListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;

	SilentConfirmListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
