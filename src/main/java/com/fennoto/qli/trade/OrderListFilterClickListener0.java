package com.fennoto.qli.trade;

import android.view.View;

class OrderListFilterClickListener0 implements View.OnClickListener {
	final OrderList list;

	OrderListFilterClickListener0(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 0, this.list.secondFromDate).show();
	}
}
