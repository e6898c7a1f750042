/*
 * Dispatches the buy/sell screen's work messages. Code 0 starts TableLoader on a new thread, 1
 * hides the loading dialog if one exists, and 2 shows msg.obj as a toast. Other codes are ignored.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler{
	final BuyOrSaleActivity activity;

	MainHandler(final BuyOrSaleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:// 创建表格，并且表格填充数据
			new Thread(new TableLoader(this)).start();
			break;

		case 1:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.hideLoading();
			}
			break;

		case 2:// 提示语
			TradeMessages.showToast(activity, (String) msg.obj);
			break;

		}
	}
}
