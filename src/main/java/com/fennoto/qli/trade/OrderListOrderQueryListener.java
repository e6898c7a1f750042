/*
 * On click, calls reloadTab on the order list, exactly as the cash and deal query listeners do.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListOrderQueryListener implements View.OnClickListener {
	final OrderList list;

	OrderListOrderQueryListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.reloadTab();
	}
}
