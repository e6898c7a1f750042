package com.fennoto.qli.trade;

import android.content.DialogInterface;

/**
 * Loads the order at the captured position into the form to change it, whichever button was
 * clicked.
 */
class RetryOrderDialogListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
  private final int position;

  RetryOrderDialogListener(BuyOrSaleActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

	public void onClick(DialogInterface dialog, int which) {
    activity.loadOrderForChange(position);
  }
}
