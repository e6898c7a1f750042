/*
 * On click, calls reloadTab on the order list, exactly as the deal and order query listeners do.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListCashQueryListener implements View.OnClickListener {
	final OrderList list;

	OrderListCashQueryListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.reloadTab();
	}
}
