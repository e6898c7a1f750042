/*
 * Routes the password screen's bottom menu to the funds, order entry, order list and main screens.
 * Each is started with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought forward
 * rather than created again. Every navigation first clears the screen's inputs, so typed values do
 * not remain when the user comes back.
 */
package com.fennoto.qli.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemClickListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.util.ResourceHelper;

class PassActivityMenuListener implements OnMenuItemClickListener {
	final PassActivity activity;

	PassActivityMenuListener(PassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int itemId) {
		if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_position", "string")) {
			this.activity.clearInputs();
			Intent intent = new Intent();
			intent.setClass(this.activity, FundsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_order", "string")) {
			this.activity.clearInputs();
			Intent intent = new Intent();
			// The order entry screen is always opened with the extra type set to "B".
			intent.putExtra("type", "B");
			intent.setClass(this.activity, BuyOrSaleActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_query", "string")) {
			this.activity.clearInputs();
			Intent intent = new Intent();
			intent.setClass(this.activity, OrderList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_setting", "string")) {
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_refresh", "string")) {
		} else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_back", "string")) {
			// Back goes to MainActivity. The setting and refresh items above are matched but do
			// nothing, so those ids never reach a later branch.
			this.activity.clearInputs();
			Intent intent = new Intent();
			intent.setClass(this.activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		}
	}
}
