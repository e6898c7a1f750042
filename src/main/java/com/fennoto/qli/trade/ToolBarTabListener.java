/*
 * Handles taps on a trade screen's top toolbar. The subclass's action button text id runs
 * onActionButton, and the previous and next items, matched by resource name, move the table
 * selection up or down one row.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.config.MarketConfig;

class ToolBarTabListener implements OnMenuClickListener{

    final TradeBaseActivity activity;

    ToolBarTabListener(TradeBaseActivity activity){
        this.activity=activity;
    }


@Override
public void onMenuClick(int buttonTextResId) {
    // The action button is checked first, so it wins if its id ever equals the prev or next id.
    if (buttonTextResId == activity.getActionButtonText()) {
        activity.onActionButton();
    } else if (buttonTextResId == MarketConfig.getResId(activity.resources, "menu_prev", "string")) {
        activity.selectPreviousRow();
    } else if (buttonTextResId == MarketConfig.getResId(activity.resources, "menu_next", "string")) {
        activity.selectNextRow();
    }
}
}
