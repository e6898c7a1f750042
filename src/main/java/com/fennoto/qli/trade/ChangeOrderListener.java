/*
 * Positive button of the order-row dialog built in BuyOrSaleActivity.onTableRowClick; it hands the
 * row index back to loadOrderForChange.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

/**
 * Loads the order at the position captured when the dialog was built into the form to change
 * it. The clicked button is ignored.
 */
class ChangeOrderListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
  private final int position;

  ChangeOrderListener(BuyOrSaleActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

	public void onClick(DialogInterface dialog, int which) {
    activity.loadOrderForChange(position);
  }
}
