package com.fennoto.qli.trade;

import android.view.View;

class OrderListRefreshClickListener implements View.OnClickListener {
	final OrderList list;

	OrderListRefreshClickListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.initTopBar();
	}
}
