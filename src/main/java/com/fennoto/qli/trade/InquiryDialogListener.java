/*
 * Menu callback for the buy/sell screen. When the clicked id equals the inquiry_text string
 * resource id, it opens InquiryActivity and brings forward an existing instance; it ignores any
 * other id.
 */
package com.fennoto.qli.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.config.MarketConfig;

class InquiryDialogListener implements OnMenuClickListener {
	final BuyOrSaleActivity activity;

	InquiryDialogListener(final BuyOrSaleActivity activity) {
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
