/*
 * Switches the order screen's price controls by the selected order type. A non-auction type
 * re-enables price entry. An auction type clears and locks the price field, moreButton and the
 * plus and minus buttons, and resets the derived quantity and amount texts.
 */
package com.fennoto.qli.trade;

import android.view.View;
import android.widget.AdapterView;

class BuyOrSaleItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final BuyOrSaleActivity activity;
	BuyOrSaleItemSelectedListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// This branch only re-enables the controls. Texts blanked by an earlier auction choice
		// stay as they are until the user enters new values.
		if (!activity.isAuctionType(position)) {
			activity.priceEdit.setEnabled(true);
			activity.moreButton.setEnabled(true);
			activity.plusButton.setEnabled(true);
			activity.minusButton.setEnabled(true);
		} else {
			activity.priceEdit.setText("");
			activity.priceEdit.setEnabled(false);
			activity.moreButton.setText("...");
			activity.moreButton.setEnabled(false);
			activity.plusButton.setEnabled(false);
			activity.minusButton.setEnabled(false);
			activity.quantityInfoText.setText("- -");
			activity.amountText.setText("- -");
			// Focus moves to quantity because the price can no longer be typed.
			activity.quantityEdit.requestFocus();
		}
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
