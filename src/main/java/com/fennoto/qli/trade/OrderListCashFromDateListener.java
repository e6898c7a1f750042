/*
 * On click, opens a DatePickerDialog on the order list, passing 0 and the list's current
 * cashFromDate.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListCashFromDateListener implements View.OnClickListener {
	final OrderList list;

	OrderListCashFromDateListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 0, this.list.cashFromDate).show();
	}
}
