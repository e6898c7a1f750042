package com.fennoto.qli.trade;

import android.view.View;

class OrderListRequeryClickListener implements View.OnClickListener {
	final OrderList list;

	OrderListRequeryClickListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.initTopBar();
	}
}
