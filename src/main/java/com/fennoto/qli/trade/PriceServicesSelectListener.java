package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.text.Html;

import com.fennoto.common.market.config.MarketConfig;

/**
 * Applies the chosen price service: it stores the index, updates the underlined label and sets
 * MarketConfig.clickPriceServerIndex.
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
	     activity.db.execSQL(sql); 
	     
	     // which must be a valid index into MarketConfig.clickPriceServers.
	     activity.clickPriceServerText.setText(Html.fromHtml("<u>" + MarketConfig.clickPriceServers.get(which).name +"▼</u>"));		
	     MarketConfig.clickPriceServerIndex = which;
	}
}
