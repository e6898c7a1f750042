/*
 * On click, opens a DatePickerDialog on the order list, passing 1 and the list's current
 * cashToDate.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListCashToDateListener implements View.OnClickListener {
	final OrderList list;

	OrderListCashToDateListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 1, this.list.cashToDate).show();
	}
}
