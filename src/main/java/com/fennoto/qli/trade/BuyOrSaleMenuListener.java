/*
 * Routes bottom-menu taps on the order screen by comparing the tapped id with string resource ids
 * looked up by name. Position, order, query and setting open other screens. Order reopens this
 * activity with "type" set to "B", and refresh reloads the quote only in default mode. Back closes
 * one layer per tap: first the key table, then the click-price panel, then UPDATE mode, whose
 * fields and quote state are reset before onResume is run again. In any other mode, Back opens
 * MainActivity.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;

class BuyOrSaleMenuListener implements OnMenuClickListener {
	final BuyOrSaleActivity activity;
	BuyOrSaleMenuListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMenuClick(int id) {
        if (id == MarketConfig.getResourceId(activity.res, "bottom_menu_position", "string")) {
            Intent intent=new Intent();
            intent.setClass(activity, FundsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (id == MarketConfig.getResourceId(activity.res, "bottom_menu_order", "string")) {
			 Intent intent = new Intent();
			 intent.putExtra("type", "B");
			 intent.setClass(activity, BuyOrSaleActivity.class);	
			 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 activity.startActivity(intent);
        } else if (id == MarketConfig.getResourceId(activity.res, "bottom_menu_query", "string")) {
            Intent intent=new Intent();
            intent.setClass(activity, OrderList.class);
            Bundle bundle = new Bundle();
            // The query screen gets its type as an int extra of 1 in a Bundle, unlike the String
            // "B" extra used for the order screen.
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (id == MarketConfig.getResourceId(activity.res, "bottom_menu_setting", "string")) {
            Intent intent=new Intent();
            intent.setClass(activity, SystemActivity.class);
            activity.startActivity(intent);
        } else if (id == MarketConfig.getResourceId(activity.res, "bottom_menu_refresh", "string")) {
        	 // Refresh only acts while mode equals defaultMode; in any other mode the tap does
        	 // nothing.
        	 if(activity.defaultMode.equals(activity.mode)) {
				 activity.reloadQuote();
			 }
        } else if (id == MarketConfig.getResourceId(activity.res, "bottom_menu_back", "string")) {
        	// Each return makes one Back tap close only the topmost visible layer. For example,
        	// with the key table and the price panel both showing, it takes two taps before the
        	// mode is checked.
        	TableLayout keyboardLayout = (TableLayout) activity.findViewById(MarketConfig.getResourceId(activity.res, "keyTableLayout", "id"));
        	if (keyboardLayout.getVisibility() == View.VISIBLE) {
        		keyboardLayout.setVisibility(View.GONE);
        		return;
        	}
        	if (activity.clickPricePanel.getVisibility() == View.VISIBLE) {
        		activity.clickPricePanel.setVisibility(View.GONE);
        		return;
        	}
        	if ("UPDATE".equals(activity.mode)) {
        		activity.mode = activity.defaultMode;
				activity.codeEdit.setText("");
				activity.priceEdit.setText("");
				activity.quantityEdit.setText("");
				activity.nameText.setText("- -");
				activity.quantityInfoText.setText("- -");
				activity.amountText.setText("- -");
				activity.moreButton.setText("...");
				activity.clearQuote();		
				if (null != activity.stockInfo) {
					// Sent before stockInfo is set to null, because the request needs stockInfo.code.
					activity.quoteThread.subscribeStock(activity.stockInfo.code, 0, 3);
					activity.stockInfo = null;
				}
				// The stale quote and request are dropped so the onResume below starts from a
				// blank order form.
				activity.priceQuote = null;
				activity.quoteRequest = null;
				// onResume is called directly to run the resume logic again with the cleared
				// state.
				activity.onResume();
        	} else {
				Intent intent=new Intent();
			    intent.setClass(activity, MainActivity.class);
			    activity.startActivity(intent);
		    }
        }		 
	}
}
