package com.fennoto.qli.trade;

import android.content.DialogInterface;

/**
 * Retries the order at the position captured when the dialog was built. The clicked button is
 * ignored.
 */
class RetryOrderListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
  private final int position;

  RetryOrderListener(BuyOrSaleActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

	public void onClick(DialogInterface dialog, int which) {
    activity.retryOrder(position);
  }
}
