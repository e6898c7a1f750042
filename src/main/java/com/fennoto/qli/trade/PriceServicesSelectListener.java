package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.text.Html;

import com.fennoto.common.market.config.MarketConfig;

/**
 * Applies the chosen price service: it stores the index, updates the underlined label and sets
 * MarketConfig.priceServiceIndex.
 */
class PriceServicesSelectListener
		implements DialogInterface.OnClickListener {
	final SystemActivity activity;
	PriceServicesSelectListener(SystemActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
	     
	     String	 sql = "update initInfo set startcount='" + which + "' where classname='clickPriceServicesSelectIndex'";
	     activity.menuPopup.execSQL(sql); 
	     
	     // which must be a valid index into MarketConfig.priceServices.
	     activity.priceText.setText(Html.fromHtml("<u>" + MarketConfig.priceServices.get(which).name +"▼</u>"));		
	     MarketConfig.priceServiceIndex = which;
	}
}
