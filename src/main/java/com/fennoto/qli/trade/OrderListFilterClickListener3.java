package com.fennoto.qli.trade;

import android.view.View;

class OrderListFilterClickListener3 implements View.OnClickListener {
	final OrderList list;

	OrderListFilterClickListener3(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(this.list, 3, this.list.thirdToDate).show();
	}
}
