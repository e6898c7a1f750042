/*
 * Handles the order list's top-level menu: it sets tabType and which sub-menus, toolbars and date
 * rows are visible, then reloads. The today's-orders and history entries keep the current sub-tab
 * when tabType already belongs to that group (1 to 3, or 4, 7 and 8). Otherwise they fall back to
 * the group's first sub-tab, and the matching toolbar button is marked selected. The button text
 * is refreshed from getActionButtonText after tabType is final and before reloadTab.
 */
package com.fennoto.qli.trade;

import android.view.View;

import com.fennoto.common.common.component.OnMenuItemClickListener;
import com.fennoto.common.market.util.ResourceHelper;

class OrderListTodayMenuListener implements OnMenuItemClickListener {
	final OrderList list;

	OrderListTodayMenuListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onMenuItemClick(int itemId) {
		// Captured before any branch changes tabType. For example, tabType 2 stays 2 when today's
		// orders is chosen again, while coming from 7 resets it to 1.
		int oldType = this.list.tabType;
		if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_today_order", "string")) {
			// Either toolbar may be null, so its visibility is changed only when present.
			if (this.list.historyToolBar != null)
				this.list.historyToolBar.setVisibility(View.GONE);
			if (this.list.statusToolBar != null)
				this.list.statusToolBar.setVisibility(View.VISIBLE);
			if ((oldType != 1) && (oldType != 2) && (oldType != 3))
				this.list.tabType = 1;
			switch (this.list.tabType) {
			case 1:
				this.list.statusToolBar.setSelectResourceID(ResourceHelper.getResId(
						this.list.resources, "trade_all_orders", "string"));
				break;
			case 2:
				this.list.statusToolBar
						.setSelectResourceID(ResourceHelper.getResId(this.list.resources,
								"trade_finished_orders", "string"));
				break;
			case 3:
				this.list.statusToolBar
						.setSelectResourceID(ResourceHelper.getResId(this.list.resources,
								"trade_unfinished_orders", "string"));
				break;
			}

			this.list.subTabMenu.setVisibility(View.VISIBLE);
			this.list.dateMenu.setVisibility(View.GONE);
		} else if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_today_tradeorder", "string")) {
			// trade_today_tradeorder sets 6 and trade_today_currency_access sets 11; neither has
			// sub-tabs or a date menu, so both are hidden.
			this.list.tabType = 6;
			this.list.subTabMenu.setVisibility(View.GONE);
			this.list.dateMenu.setVisibility(View.GONE);
		} else if (itemId == ResourceHelper.getResId(this.list.resources,
				"qli_trade_history_order_msg", "string")) {
			if (this.list.historyToolBar != null)
				this.list.historyToolBar.setVisibility(View.VISIBLE);
			if (this.list.statusToolBar != null)
				this.list.statusToolBar.setVisibility(View.GONE);
			if ((oldType != 4) && (oldType != 7) && (oldType != 8))
				this.list.tabType = 4;
			// Each history sub-tab shows only its own date row, the same rows that
			// OrderListHistoryMenuListener switches.
			switch (this.list.tabType) {
			case 4:
				this.list.historyToolBar.setSelectResourceID(ResourceHelper.getResId(
						this.list.resources, "trade_history_order", "string"));
				this.list.fromToDateRow.setVisibility(View.VISIBLE);
				this.list.dealDateRow.setVisibility(View.GONE);
				this.list.cashDateRow.setVisibility(View.GONE);
				break;
			case 7:
				this.list.historyToolBar.setSelectResourceID(ResourceHelper.getResId(
						this.list.resources, "trade_history_tradeorder", "string"));
				this.list.dealDateRow.setVisibility(View.VISIBLE);
				this.list.fromToDateRow.setVisibility(View.GONE);
				this.list.cashDateRow.setVisibility(View.GONE);
				break;
			case 8:
				this.list.historyToolBar.setSelectResourceID(ResourceHelper.getResId(
						this.list.resources, "trade_history_currency_access",
						"string"));
				this.list.dealDateRow.setVisibility(View.GONE);
				this.list.fromToDateRow.setVisibility(View.GONE);
				this.list.cashDateRow.setVisibility(View.VISIBLE);
				break;
			}

			// History is the only group that shows the date menu.
			this.list.subTabMenu.setVisibility(View.VISIBLE);
			this.list.dateMenu.setVisibility(View.VISIBLE);
		} else if (itemId == ResourceHelper.getResId(this.list.resources,
				"trade_today_currency_access", "string")) {
			this.list.tabType = 11;
			this.list.subTabMenu.setVisibility(View.GONE);
			this.list.dateMenu.setVisibility(View.GONE);
		}
		this.list.topToolBar.setButtonText(this.list.getActionButtonText());
		this.list.reloadTab();
	}
}
