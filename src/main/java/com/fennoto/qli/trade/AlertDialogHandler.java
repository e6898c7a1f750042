package com.fennoto.qli.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.market.config.MarketConfig;

/**
 * Single shared handler that shows an info alert, with the String in msg.obj as its text, on
 * whichever activity was last given to getInstance.
 */
public class AlertDialogHandler extends Handler {
	private static AlertDialogHandler instance;

	Activity activity;
	private String message;
	String errorCode;

	private AlertDialogHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A null activity keeps the previous one. The very first call stores whatever it receives,
	 * null included.
	 */
	public static AlertDialogHandler getInstance(Activity activity) {
		if (instance == null) {
			instance = new AlertDialogHandler(activity);
		} else if (activity != null) {
			instance.activity = activity;
		}
		return instance;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		message = (String) msg.obj;
		// With no activity set, the message is dropped and no alert appears.
		if (activity != null) {
			new AlertDialog.Builder(activity).setTitle(MarketConfig.getResourceId(activity.getResources(), "alert_info", "string")).setMessage(message)
					.setPositiveButton(MarketConfig.getResourceId(activity.getResources(), "dialog_ok", "string"), new AlertDialogOkListener(this)).create().show();
		}
	}
}
