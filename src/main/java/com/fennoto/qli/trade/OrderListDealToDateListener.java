/*
 * On click, opens a DatePickerDialog on the order list, passing 3 and the list's current
 * dealToDate.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListDealToDateListener implements View.OnClickListener {
	final OrderList list;

	OrderListDealToDateListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 3, this.list.dealToDate).show();
	}
}
