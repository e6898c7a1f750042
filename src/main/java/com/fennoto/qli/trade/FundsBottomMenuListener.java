/*
 * Turns a bottom-menu press on the funds screen into navigation. onMenuClick compares the pressed
 * id with string resource ids looked up one at a time through MarketConfig.getResourceId, then
 * starts the order, query, settings or market main screen, or asks the activity to refresh. Only
 * the first matching branch acts, and an id that matches none of them does nothing.
 */
package com.fennoto.qli.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;

/**
 * bottom menu click event
 *
 */
class FundsBottomMenuListener implements OnMenuClickListener {
    /**
     * The screen that supplies the resources for every lookup and that starts each next activity.
     */
    final FundsActivity activity;

    FundsBottomMenuListener(FundsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each id is compared with a string resource id looked up by name, so the bottom menu must be
     * built from these same resources. bottom_menu_position has no action here.
     */
    @Override
    public void onMenuClick(int menuId) {
        // The ids are looked up again on every click, in this order. If two of these resources
        // resolved to the same id, only the earlier branch would ever fire.
        if (menuId == MarketConfig.getResourceId(
                this.activity.resources,
                "bottom_menu_position", "string")) {
        } else if (menuId == MarketConfig.getResourceId(
                this.activity.resources,
                "bottom_menu_order", "string")) {
            // The order entry always opens the buy side; FundsActivityTest checks that the extra
            // reads B.
            Intent intent = new Intent();
            // BuyOrSaleActivity reads this "type" extra.
            intent.putExtra("type", "B");
            intent.setClass(this.activity, BuyOrSaleActivity.class);
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an open instance
            // forward instead of creating a new one. The same applies to the screens below.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        } else if (menuId == MarketConfig.getResourceId(
                this.activity.resources,
                "bottom_menu_query", "string")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, OrderList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        } else if (menuId == MarketConfig.getResourceId(
                this.activity.resources,
                "bottom_menu_setting", "string")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, SystemActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        } else if (menuId == MarketConfig.getResourceId(
                this.activity.resources,
                "bottom_menu_refresh", "string")) {
            // Refresh stays on this screen and reloads it in place.
            this.activity.refresh();
        } else if (menuId == MarketConfig.getResourceId(
                this.activity.resources,
                "bottom_menu_back", "string")) {
            // Back starts MainActivity and never calls finish here, so the funds screen stays in
            // the task.
            Intent intent = new Intent();
            intent.setClass(this.activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        }
    }
}
