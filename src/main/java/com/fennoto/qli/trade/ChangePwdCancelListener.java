/*
 * Reopens the password-change flow through the login activity whenever the dialog it is attached
 * to is cancelled.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;

class ChangePwdCancelListener implements DialogInterface.OnCancelListener {
	final LoginHandler handler;

	ChangePwdCancelListener(LoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.handler.activity.showChangePasswordDialog();
	}
}
