/*
 * Shows the outcome of a password change started from the password screen, which leaves its result
 * in changeResult before sending a message. Every message is handled the same way, and the loading
 * dialog is always hidden first.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.util.ResourceHelper;
import com.fennoto.qli.trade.service.ServiceConfig;

class PassHandler extends Handler {
	final PassActivity activity;

	PassHandler(PassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.loadingDialog.hideLoading();
		if ((this.activity.changeResult == null)
				|| (this.activity.changeResult.result == null)) {
			Toast toast = Toast
					.makeText(
							this.activity,
							ResourceHelper.getResId(this.activity.resources,
									"conn_error", "string"), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if ("1".equals(this.activity.changeResult.result)) {
			// passType 0 changes the login password: the cache and every stored row with a
			// non-empty password get the new value. passType 1 updates the cached trading password
			// only if one is already cached.
			if (this.activity.passType == 0) {
				ServiceConfig.loginPassword = this.activity.newPwd;
				// quotes are doubled so the password stays inside the SQL literal
				this.activity.dbHelper.execSql("update trade_userinfo set password='"
						+ String.valueOf(this.activity.newPwd).replace("'", "''")
						+ "' where password<>''");
			} else if ((this.activity.passType == 1)
					&& (ServiceConfig.tradePassword != null)
					&& (!"".equals(ServiceConfig.tradePassword))) {
				ServiceConfig.tradePassword = this.activity.newPwd;
			}
			String tips = this.activity.resources.getString(ResourceHelper
					.getResId(this.activity.resources, "pass_success", "string"));
			Toast toast = Toast.makeText(this.activity, tips, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// On success the inputs are cleared and focus returns to the old-password field.
			this.activity.clearInputs();

			this.activity.oldPassText.requestFocus();
		} else {
			// A status other than "1" leaves the inputs as typed and is reported through
			// TradeMessages.
			TradeMessages.showTradeError(this.activity,
					this.activity.changeResult);
		}
	}
}
