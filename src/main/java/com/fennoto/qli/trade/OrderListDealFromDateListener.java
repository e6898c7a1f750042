/*
 * On click, opens a DatePickerDialog on the order list, passing 2 and the list's current
 * dealFromDate.
 */
package com.fennoto.qli.trade;

import android.view.View;

class OrderListDealFromDateListener implements View.OnClickListener {
	final OrderList list;

	OrderListDealFromDateListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 2, this.list.dealFromDate).show();
	}
}
