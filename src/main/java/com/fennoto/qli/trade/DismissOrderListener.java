/*
 * Closes the success dialog and the activity's progress dialog, leaving the filled form unchanged
 * for another order.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

class DismissOrderListener implements DialogInterface.OnClickListener {
	final OrderResultHandler handler;

	DismissOrderListener(OrderResultHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.progressDialog.dismiss();
	}
}
