/*
 * Opens InquiryActivity, reordered to the front, when the tapped menu id matches the inquiry_text
 * string resource; any other id is ignored.
 */
package com.fennoto.qli.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuClickListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.config.MarketConfig;

class SystemInquiryMenuListener implements OnMenuClickListener {
	final SystemActivity activity;
	SystemInquiryMenuListener(SystemActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMenuClick(int id) {
		if (id == MarketConfig.getResourceId(activity.resources, "inquiry_text", "string")) {
			Intent intent = new Intent();
			intent.setClass(activity, InquiryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		}
	}
}
