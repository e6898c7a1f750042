// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A modal dialog with a spinner and a message, shown while the trade code waits for the server. */
public class LoadingDialog extends Dialog {

	private final TextView messageView;

	public LoadingDialog(Context context) {
		this(context, "");
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		LinearLayout box = new LinearLayout(context);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		box.setPadding(pad, pad, pad, pad);
		box.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		messageView.setText(message);
		box.addView(messageView);
		setContentView(box);
	}

	/** Shows the dialog unless it is showing already or its activity is going away. */
	public void showLoading() {
		Context c = getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) {
			return;
		}
		if (!isShowing()) {
			show();
		}
	}

	/** Dismisses the dialog if it is showing. */
	public void hideLoading() {
		if (isShowing()) {
			dismiss();
		}
	}

	public void dismissLoading() {
		hideLoading();
	}

	public void setLoadingMessage(String message) {
		messageView.setText(message);
	}

	public void setMessageText(String message) {
		setLoadingMessage(message);
	}

	public void setLoadingText(String message) {
		setLoadingMessage(message);
	}

	public void updateMessage(String message) {
		setLoadingMessage(message);
	}
}
