/*
 * Fills the quantity field from a quantity-choice dialog, but only once a code and a non-zero
 * price have been entered.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

import com.fennoto.common.common.util.NumberUtil;

class QuantitySelectListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
	QuantitySelectListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The trimmed code is also stored in activity.codeText, which the formatAvailableQuantity
        // calls below receive.
        activity.codeText = activity.codeEdit.getText().toString().trim();
        // Thousands separators are removed before parsing, so "1,234.50" is read as 1234.50.
        String priceStr = activity.priceEdit.getText().toString().replaceAll(",", "").trim();
        if ("".equals(activity.codeText) || "".equals(priceStr)) {
        	return;
        }
        // Text that cannot be parsed falls back to 0.0, so it ends the method the same way as a
        // price of zero.
        double price = NumberUtil.parseDouble(priceStr, 0.0);
        if (price == 0) {
        	return;
        }
		switch (which) {
			// Option 0 sets one lot: 1 for USA, 100 for CNY, stockInfo.lotSize otherwise, or 0 when
			// there is no quote.
			case 0:
				if (activity.market.equals("USA")) {
                    activity.quantityEdit.setText("1");
                }
                else if (activity.market.equals("CNY")) {
                    activity.quantityEdit.setText("100");
                }
                else {
                    if (null != activity.stockInfo) {
                        activity.quantityEdit.setText(String.valueOf(activity.stockInfo.lotSize));
                    }
                    else {
                        activity.quantityEdit.setText("0");
                    }
                }
				break;
			case 1:
				// Options 1 to 4 call formatAvailableQuantity with 4 down to 1. Any other which
				// leaves the quantity unchanged.
				activity.quantityEdit.setText(activity.formatAvailableQuantity(activity.codeText, price, 4, false));
				break;
			case 2:
				activity.quantityEdit.setText(activity.formatAvailableQuantity(activity.codeText, price, 3, false));
				break;
			case 3:
				activity.quantityEdit.setText(activity.formatAvailableQuantity(activity.codeText, price, 2, false));
				break;
			case 4:
				activity.quantityEdit.setText(activity.formatAvailableQuantity(activity.codeText, price, 1, false));
				break;
		}
	}
}
