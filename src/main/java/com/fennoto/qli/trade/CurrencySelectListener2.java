package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.text.InputType;

/**
 * Switches the currency. currencyIndex indexes both currencyCodes and currencyNames, so the two
 * arrays must stay aligned.
 */
class CurrencySelectListener2 implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
	CurrencySelectListener2(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
		// Any exception, such as an index out of range, is printed and the remaining steps are
		// skipped.
		try{
            activity.currencyIndex = which;
			activity.currencyCode = activity.currencyCodes[activity.currencyIndex];
			activity.currencyText.setText(activity.currencyNames[activity.currencyIndex]);
            activity.reloadQuote2();
            activity.refreshPrice();
            activity.codeEdit.requestFocus();
            // HKG and CNY take numeric input. Every other currency gets a text keyboard.
            if (activity.currencyCode.equals("HKG") || activity.currencyCode.equals("CNY")) {
            	 activity.codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
            	 activity.codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
           
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
