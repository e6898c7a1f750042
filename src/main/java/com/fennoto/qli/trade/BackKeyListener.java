/*
 * Dismisses BuyOrSaleActivity.dialog on Back, not the dialog passed in. Returning false leaves the
 * key unconsumed, so the default Back handling still runs.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final BuyOrSaleActivity activity;
	BackKeyListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dialog.dismiss();
        }
        return false;
	}
}
