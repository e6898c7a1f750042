/*
 * Routes the trade settings screen's bottom menu to funds, order entry (with the extra type "B"),
 * the order list or the main screen. Unlike the password screen's menu, nothing is cleared before
 * leaving. Back starts MainActivity without REORDER_TO_FRONT, so it follows the default launch
 * behaviour.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.component.OnMenuItemClickListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.util.ResourceHelper;

class SettingMenuListener implements OnMenuItemClickListener {
	final SettingTradeParameterActivity activity;

	SettingMenuListener(SettingTradeParameterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int itemId) {
		if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_position", "string")) {
			Intent intent = new Intent();
			intent.setClass(this.activity, FundsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_order", "string")) {
			Intent intent = new Intent();
			intent.putExtra("type", "B");
			intent.setClass(this.activity, BuyOrSaleActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_query", "string")) {
			Intent intent = new Intent();
			intent.setClass(this.activity, OrderList.class);
			// An empty extras bundle is attached to the order list intent; no values are put in
			// it.
			intent.putExtras(new Bundle());
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_setting", "string")) {
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_refresh", "string")) {
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_back", "string")) {
			// The setting and refresh items are matched above and do nothing, so only back reaches
			// this branch.
			Intent intent = new Intent();
			intent.setClass(this.activity, MainActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
