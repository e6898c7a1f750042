/*
 * Maps the order detail screen's bottom menu to navigation: the previous and next items step to
 * the neighbouring item, and back calls goBack(false). Item ids are compared with string resource
 * ids, so each item is identified by its label resource; unmatched ids are ignored.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuItemClickListener;
import com.fennoto.common.market.util.ResourceHelper;

class OrderDetailMenuListener implements OnMenuItemClickListener {
	final OrderDetailActivity activity;

	OrderDetailMenuListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int itemId) {
		if (itemId == ResourceHelper.getResId(this.activity.resources,
				"menu_prev", "string"))
			this.activity.showPreviousItem();
		else if (itemId == ResourceHelper.getResId(
				this.activity.resources, "menu_next", "string"))
			this.activity.showNextItem();
		else if (itemId == ResourceHelper.getResId(this.activity.resources,
				"bottom_menu_back", "string"))
			this.activity.goBack(false);
	}
}
