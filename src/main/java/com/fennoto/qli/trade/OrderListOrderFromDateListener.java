/*
 * On click, opens a DatePickerDialog on the order list, passing 6 and the list's current fromDate.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListOrderFromDateListener implements View.OnClickListener {
	final OrderList list;

	OrderListOrderFromDateListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 6, this.list.fromDate).show();
	}
}
