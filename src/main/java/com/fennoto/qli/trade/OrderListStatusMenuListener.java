/*
 * Filters today's order list by status: the all, finished and unfinished items set tabType to 1, 2
 * and 3 respectively, and the list is reloaded. An id matching none of them reloads with the
 * current tabType.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnMenuItemClickListener;
import com.fennoto.common.market.util.ResourceHelper;

class OrderListStatusMenuListener implements OnMenuItemClickListener {
	final OrderList list;

	OrderListStatusMenuListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onMenuItemClick(int itemId) {
		if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_all_orders", "string"))
			this.list.tabType = 1;
		else if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_finished_orders", "string"))
			this.list.tabType = 2;
		else if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_unfinished_orders", "string"))
			this.list.tabType = 3;
		this.list.reloadTab();
	}
}
