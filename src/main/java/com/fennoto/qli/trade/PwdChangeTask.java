/*
 * Runs the dialog's password change off the UI thread: unless the step is 1, TradeGateway's reply
 * is stored in pwdChangeResult. Message 1 is always posted for LoginHandler.
 */
package com.fennoto.qli.trade;

import com.fennoto.qli.trade.service.TradeGateway;

class PwdChangeTask implements Runnable {
	final PwdDialogClickListener listener;

	PwdChangeTask(PwdDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (this.listener.activity.passwordChangeStep != 1) {
			TradeGateway gateway = TradeGateway.getInstance(0);
			this.listener.activity.pwdChangeResult = gateway
					.changePassword(
							this.listener.activity.password,
							this.listener.activity.newPassword, 0);
		}
		this.listener.activity.handler.sendEmptyMessage(1);
	}
}
