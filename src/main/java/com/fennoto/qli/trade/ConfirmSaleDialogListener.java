package com.fennoto.qli.trade;

import android.content.DialogInterface;

class ConfirmSaleDialogListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
	ConfirmSaleDialogListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closes the confirm dialog and then places the sell order with argument 1.
        activity.placeSaleOrder(1);
	}
}
