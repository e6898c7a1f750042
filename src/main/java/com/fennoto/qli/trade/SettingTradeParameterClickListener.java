package com.fennoto.qli.trade;

import android.content.DialogInterface;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.service.ServiceConfig;

/**
 * Handles a choice in one of the four default trade-parameter dialogs. The dialog is identified by
 * activity.selectedViewId, not by the DialogInterface passed in.
 */
class SettingTradeParameterClickListener
		implements DialogInterface.OnClickListener {
	final SettingTradeParameterActivity activity;
	SettingTradeParameterClickListener(SettingTradeParameterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 
		// If selectedViewId matches none of the four layouts, no field or label changes, but the
		// update below still runs.
		String classname = "";
		
		 if(activity.selectedViewId == MarketConfig.getResourceId(activity.resources, "tradePriceBuypriceLinearLayout", "id")) {
			 classname = "tradeParameterDefaultBuyPrice";
			 // The chosen index is stored and then used directly as an array index, so which must
			 // fit the options array.
			 ServiceConfig.defaultBuyPrice = which;
			 activity.buyPriceText.setText(activity.buyPriceOptions[ServiceConfig.defaultBuyPrice]);
		 }else if(activity.selectedViewId == MarketConfig.getResourceId(activity.resources, "tradePriceSalepriceLinearLayout", "id")) {
			 classname = "tradeParameterDefaultSalePrice";
			 ServiceConfig.defaultSalePrice = which;
			 activity.salePriceText.setText(activity.buyPriceOptions[ServiceConfig.defaultSalePrice]);
		 }else if(activity.selectedViewId == MarketConfig.getResourceId(activity.resources, "tradeNumberBuynumberLinearLayout", "id")) {
			 classname = "tradeParameterDefaultBuyNumber";
			 ServiceConfig.defaultBuyNumber = which;
			 activity.buyNumberText.setText(activity.buyNumberOptions[ServiceConfig.defaultBuyNumber]);
		 }else if(activity.selectedViewId == MarketConfig.getResourceId(activity.resources, "tradeNumberSalenumberLinearLayout", "id")) {
			 classname = "tradeParameterDefaultSaleNumber";
			 ServiceConfig.defaultSaleNumber = which;
			 activity.saleNumberText.setText(activity.saleNumberOptions[ServiceConfig.defaultSaleNumber]);
		 }
		 // Saves the chosen index as startcount in the initInfo row named by classname.
		 String	 sql = "update initInfo set startcount='" + which + "' where classname='"+ classname+"'";
		 activity.dbHelper.execSQL(sql);
	}
}
