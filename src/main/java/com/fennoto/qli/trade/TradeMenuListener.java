package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.config.MarketConfig;

/**
 * Sends detail-table menu taps to onTopButton, showPreviousItem or showNextItem. The top button id
 * is checked first and comes from the activity instead of a fixed resource name.
 */
class TradeMenuListener implements OnMenuClickListener {
	final DetailTableActivity activity;
	TradeMenuListener(DetailTableActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMenuClick(int id) {
		if (id == activity.getTopButtonTextId()) {
			activity.onTopButton();
		} else if (id == MarketConfig.getResourceId(activity.resources, "menu_prev", "string")) {
			activity.showPreviousItem();
		} else if (id == MarketConfig.getResourceId(activity.resources, "menu_next", "string")) {
			activity.showNextItem();
		}
	}
}
