/*
 * Routes bottom-menu taps on the settings screen by comparing the tapped id with string resource
 * ids looked up by name. Position, order and query open their screens, reordered to the front.
 * Setting and refresh match but do nothing. Back opens MainActivity.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;

class SystemMenuListener implements OnMenuClickListener {
	final SystemActivity activity;
	SystemMenuListener(SystemActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMenuClick(int id) {
        if (id == MarketConfig.getResourceId(activity.resources, "bottom_menu_position", "string")) {
            Intent intent=new Intent();
            intent.setClass(activity, FundsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (id == MarketConfig.getResourceId(activity.resources, "bottom_menu_order", "string")) {
			Intent intent = new Intent();
			// As in the order screen's own menu, the order screen opens for a buy with "type" set
			// to "B".
			intent.putExtra("type", "B");
			intent.setClass(activity, BuyOrSaleActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
        } else if (id == MarketConfig.getResourceId(activity.resources, "bottom_menu_query", "string")) {
            Intent intent=new Intent();
            intent.setClass(activity, OrderList.class);
            // The Bundle attached here is empty, so OrderList receives no "type" extra from this
            // menu.
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (id == MarketConfig.getResourceId(activity.resources, "bottom_menu_setting", "string")) {
        } else if (id == MarketConfig.getResourceId(activity.resources, "bottom_menu_refresh", "string")) {
        } else if (id == MarketConfig.getResourceId(activity.resources, "bottom_menu_back", "string")) {
            Intent intent=new Intent();
 		   intent.setClass(activity, MainActivity.class);
 		   activity.startActivity(intent);
        }
	}
}
