/*
 * Menu callback bound to the buy/sell activity. An id matching the inquiry_text string resource id
 * starts InquiryActivity with REORDER_TO_FRONT, so an existing instance is reused; other ids do
 * nothing.
 */
package com.fennoto.qli.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.config.MarketConfig;

class InquiryMenuListener implements OnMenuClickListener {
	final BuyOrSaleActivity activity;

	InquiryMenuListener(final BuyOrSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuClick(int id) {
		if (id == MarketConfig.getResId(activity.res,"inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, InquiryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			
		}
	}
}
