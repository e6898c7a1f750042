package com.fennoto.qli.trade;

import android.view.View;

class OrderListFilterClickListener7 implements View.OnClickListener {
	final OrderList list;

	OrderListFilterClickListener7(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 7, this.list.toDate).show();
	}
}
