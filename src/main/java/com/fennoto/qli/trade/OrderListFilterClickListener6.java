package com.fennoto.qli.trade;

import android.view.View;

class OrderListFilterClickListener6 implements View.OnClickListener {
	final OrderList list;

	OrderListFilterClickListener6(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 6, this.list.fromDate).show();
	}
}
