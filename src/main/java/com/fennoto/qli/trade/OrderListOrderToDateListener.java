/*
 * On click, opens a DatePickerDialog on the order list, passing 7 and the list's current toDate.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListOrderToDateListener implements View.OnClickListener {
	final OrderList list;

	OrderListOrderToDateListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 7, this.list.toDate).show();
	}
}
