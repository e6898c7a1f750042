/*
 * Routes taps on a trade screen's bottom toolbar. Each tapped button's string resource id is
 * compared with ids looked up by name through MarketConfig. A match either starts another activity
 * with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance forward instead of
 * stacking a new one, or calls refresh on the owning activity.
 */
package com.fennoto.qli.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;

class BottomMenuListener implements OnMenuClickListener{

    final TradeBaseActivity activity;

    BottomMenuListener(TradeBaseActivity activity){
        this.activity=activity;
    }


@Override
public void onMenuClick(int buttonTextResId) {
    // Ids are looked up by name on every click rather than cached; they match the items built in
    // TradeBaseActivity.initBottomBar.
    if(buttonTextResId == MarketConfig.getResId(activity.resources, "bottom_menu_position", "string")){
        Intent i = new Intent();
        i.setClass(activity, FundsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(i);
    }else if(buttonTextResId ==MarketConfig.getResId(activity.resources, "bottom_menu_order", "string")){
        Intent intent=new Intent();
        // The "B" value reaches BuyOrSaleActivity as its "type" extra.
        intent.putExtra("type", "B");
        intent.setClass(activity, BuyOrSaleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }else if(buttonTextResId ==  MarketConfig.getResId(activity.resources, "bottom_menu_query", "string")){
        //remain current one
    }else if(buttonTextResId ==  MarketConfig.getResId(activity.resources, "bottom_menu_setting", "string")){
        Intent intent=new Intent();
        intent.setClass(activity,SystemActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }else if(buttonTextResId ==  MarketConfig.getResId(activity.resources, "bottom_menu_refresh", "string")){
        // Refresh stays on this screen and reloads its data; the query button above has an empty
        // branch, so the current screen simply stays in place.
        activity.refresh();
    }else if(buttonTextResId ==  MarketConfig.getResId(activity.resources, "bottom_menu_back", "string")){
        Intent intent=new Intent();
        intent.setClass(activity,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
}
