/*
 * Switches the order list between its three history views and reloads it. The table is emptied and
 * redrawn first, so the previous view's rows are gone before reloadTab runs. Each view sets
 * tabType (4 for trade_history_order, 7 for trade_history_tradeorder, 8 for
 * trade_history_currency_access) and shows only its own date row.
 */
package com.fennoto.qli.trade;

import android.view.View;

import com.fennoto.common.common.component.OnMenuItemClickListener;
import com.fennoto.common.market.util.ResourceHelper;

class OrderListHistoryMenuListener implements OnMenuItemClickListener {
	final OrderList list;

	OrderListHistoryMenuListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onMenuItemClick(int itemId) {
		this.list.dataTable.setCellValues(null);
		this.list.dataTable.refresh(false);
		if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_history_order", "string")) {
			this.list.tabType = 4;
			this.list.fromToDateRow.setVisibility(View.VISIBLE);
			this.list.dealDateRow.setVisibility(View.GONE);
			this.list.cashDateRow.setVisibility(View.GONE);
		} else if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_history_tradeorder", "string")) {
			this.list.tabType = 7;
			this.list.dealDateRow.setVisibility(View.VISIBLE);
			this.list.fromToDateRow.setVisibility(View.GONE);
			this.list.cashDateRow.setVisibility(View.GONE);
		} else if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_history_currency_access", "string")) {
			this.list.tabType = 8;
			this.list.dealDateRow.setVisibility(View.GONE);
			this.list.fromToDateRow.setVisibility(View.GONE);
			this.list.cashDateRow.setVisibility(View.VISIBLE);
		}

		// An unmatched id leaves tabType and the date rows unchanged, but the table has already
		// been cleared and is still reloaded.
		this.list.reloadTab();
	}
}
