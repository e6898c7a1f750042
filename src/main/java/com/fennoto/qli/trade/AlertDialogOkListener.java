/*
 * Handles the OK button of the shared alert dialog. It reads the error code held by its
 * AlertDialogHandler owner and, for codes that end the session, returns to MainActivity and clears
 * the session fields of ServiceConfig.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.MainActivity;
import com.fennoto.qli.trade.service.ServiceConfig;

class AlertDialogOkListener implements DialogInterface.OnClickListener {
	/**
	 * Both errorCode and activity are read at click time, so the code that counts is the one set
	 * when OK is pressed.
	 */
	final AlertDialogHandler owner;
	AlertDialogOkListener(AlertDialogHandler owner) {
		this.owner = owner;
	}
	/**
	 * Clears the error code of the shared alert, so a new query starts without a pending exit.
	 */
	static void reset() {
		AlertDialogHandler.getInstance(null).errorCode = null;
	}
	public void onClick(DialogInterface dialog, int i) {
		 // Only codes -8, -202 and -69 leave the screen. MainActivity comes forward, this activity
		 // finishes, and market, broker and region are cleared. Any other code just closes the
		 // dialog.
		 if("-8".equals(owner.errorCode) || "-202".equals(owner.errorCode) || "-69".equals(owner.errorCode)) {
				// REORDER_TO_FRONT brings an existing MainActivity forward rather than stacking a
				// new one.
				Intent intent = new Intent();
				intent.setClass(owner.activity,  MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				owner.activity.startActivity(intent);
				owner.activity.finish();

				ServiceConfig.loginAccount = null;
				ServiceConfig.defaultBroker = null;
				ServiceConfig.fundAccount = null;
	        }
	}
}
