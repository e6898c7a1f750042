/*
 * Handles bottom-menu clicks on the funds screen by comparing the menu id with string resource ids
 * looked up by name. Only the trade_exit entry acts, and it opens the exit dialog.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.config.MarketConfig;

/**
 * 底部菜单按钮点击事件监听
 *
 */
class FundsMenuListener implements OnMenuClickListener {
    final FundsActivity activity;

    FundsMenuListener(FundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int menuId) {
        // Resource ids are looked up again on every click.
        if (menuId == MarketConfig.getResourceId(
                this.activity.resources, "trade_exit", "string")) {
            this.activity.showExitDialog();
        } else if (menuId == MarketConfig.getResourceId(
                this.activity.resources, "menu_prev", "string")) {
        } else if (menuId == MarketConfig.getResourceId(
                this.activity.resources, "menu_next", "string")) {
        }
    }
}
