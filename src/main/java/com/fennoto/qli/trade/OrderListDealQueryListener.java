/*
 * On click, calls reloadTab on the order list, exactly as the cash and order query listeners do.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListDealQueryListener implements View.OnClickListener {
	final OrderList list;

	OrderListDealQueryListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.reloadTab();
	}
}
