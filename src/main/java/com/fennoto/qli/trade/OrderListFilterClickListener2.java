package com.fennoto.qli.trade;

import android.view.View;

class OrderListFilterClickListener2 implements View.OnClickListener {
	final OrderList list;

	OrderListFilterClickListener2(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 2, this.list.thirdFromDate).show();
	}
}
