/*
 * Opens the inquiry screen from the password screen's menu, clearing the screen's inputs first so
 * they are not left filled in. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing InquiryActivity
 * forward instead of creating another one.
 */
package com.fennoto.qli.trade;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemClickListener;
import com.fennoto.common.market.InquiryActivity;
import com.fennoto.common.market.util.ResourceHelper;

class PassActivityInquiryMenuListener implements OnMenuItemClickListener {
	final PassActivity activity;

	PassActivityInquiryMenuListener(PassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int itemId) {
		if (itemId == ResourceHelper.getResId(this.activity.resources,
				"inquiry_text", "string")) {
			this.activity.clearInputs();
			Intent intent = new Intent();
			intent.setClass(this.activity, InquiryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.activity.startActivity(intent);
		}
	}
}
