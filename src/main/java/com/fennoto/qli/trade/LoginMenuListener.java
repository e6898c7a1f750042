/*
 * Handles LoginActivity menu clicks. Only the item whose id matches the prev_back string resource
 * acts, calling goBack(false); other ids are ignored.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.config.MarketConfig;

/**
 * 菜单按钮点击事件监听
 *
 */
class LoginMenuListener implements OnMenuClickListener {
    /**
     * 监听的activity
     */
    final LoginActivity activity;

    LoginMenuListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    @Override
    public void onMenuClick(int menuId) {
        if (menuId == MarketConfig.getResourceId(this.activity.resources,
                "prev_back", "string")) {
            this.activity.goBack(false);
        }
    }
}
