/*
 * Maps bottom-menu taps on the stock detail screen to the previous, next, sell and back actions.
 * Each tapped id is compared with string resource ids looked up by name, and an id that matches
 * none of them does nothing.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.config.MarketConfig;

class StockDetailMenuListener implements OnMenuClickListener {
	final StockDetailActivity activity;
	StockDetailMenuListener(StockDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMenuClick(int id) {
        if (id == MarketConfig.getResourceId(activity.resources, "menu_prev", "string")) {
        	activity.showPreviousItem();
        } else if (id == MarketConfig.getResourceId(activity.resources, "menu_next", "string")) {
        	activity.showNextItem();
        } else if (id == MarketConfig.getResourceId(activity.resources, "menu_sell", "string")) {
        	// menu_sell opens the order screen to sell this holding.
        	activity.sellHolding();
        } else if (id == MarketConfig.getResourceId(activity.resources, "bottom_menu_back", "string")) {
        	activity.goBack(false);
        }
	}
}
