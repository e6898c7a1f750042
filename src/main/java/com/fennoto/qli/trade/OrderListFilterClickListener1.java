package com.fennoto.qli.trade;

import android.view.View;

class OrderListFilterClickListener1 implements View.OnClickListener {
	final OrderList list;

	OrderListFilterClickListener1(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 1, this.list.secondToDate).show();
	}
}
