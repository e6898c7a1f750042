package com.fennoto.qli.trade;

import android.view.View;

class OrderListReloadClickListener implements View.OnClickListener {
	final OrderList list;

	OrderListReloadClickListener(OrderList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.initTopBar();
	}
}
