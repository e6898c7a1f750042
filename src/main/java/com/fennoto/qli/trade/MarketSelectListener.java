/*
 * Applies a market picked in a choice dialog to the order screen. The chosen index gives the code
 * and the display name, then the quote and price are reloaded before the keyboard type of the code
 * field is set.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.text.InputType;

/**
 * Switches the market. marketIndex indexes both marketCodes and marketNames, so the two
 * arrays must stay aligned.
 */
class MarketSelectListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
	MarketSelectListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog closes even if a later step throws.
		dialog.dismiss(); 
		// Any exception, such as an index out of range, is printed and the remaining steps are
		// skipped.
		try{
            activity.marketIndex = which;
			activity.market = activity.marketCodes[activity.marketIndex];
			activity.currencyText.setText(activity.marketNames[activity.marketIndex]);
            activity.reloadQuoteInMarket();
            activity.refreshPrice();
            activity.codeEdit.requestFocus();
            // HKG and CNY take numeric input. Every other market gets a text keyboard.
            if (activity.market.equals("HKG") || activity.market.equals("CNY")) {
            	 activity.codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
            	 activity.codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
           
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
