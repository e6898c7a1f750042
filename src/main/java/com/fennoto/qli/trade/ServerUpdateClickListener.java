/*
 * Runs when the server-update dialog is confirmed: the broker config refreshes the server list
 * using the database helper, and the server spinner is rebuilt. A fixed success toast is then
 * shown. All of this runs on the UI thread inside the click callback.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.widget.Toast;

class ServerUpdateClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	ServerUpdateClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.brokerConfig.updateServers(this.activity.dbHelper,
				this.activity.resources, this.activity);
		this.activity
				.setupServerSpinner(this.activity.dbHelper,
						this.activity.resources,
						this.activity.getApplicationContext());
		Toast.makeText(this.activity, "更新服务器成功!", Toast.LENGTH_LONG).show();
	}
}
