package com.fennoto.qli.trade;

import android.content.DialogInterface;

class ConfirmBuyDialogListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
	ConfirmBuyDialogListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closes the confirm dialog and then places the buy order with argument 1.
        activity.placeBuyOrder(1);
	}
}
