/*
 * Handles both buttons of the change-password dialog. OK validates the new password on the UI
 * thread and, if it passes, shows the loading dialog and starts PwdChangeTask, whose result
 * arrives as LoginHandler's message 1. Cancel hands control to showChangePasswordDialog.
 */
package com.fennoto.qli.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fennoto.common.market.util.ResourceHelper;

public class PwdDialogClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public PwdDialogClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hiding the keyboard can throw, for example when no view in the dialog has focus; the
		// exception is ignored so the click is still handled.
		try {
			InputMethodManager imm = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.activity.dialog.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

		if (v.getId() == ResourceHelper.getResId(this.activity.resources, "keyOk", "id")) {
			this.activity.newPassword = this.activity.newPasswordInput.getText().toString();
			String confirmNewPassword = this.activity.confirmPasswordInput.getText().toString();
			// The checks run in order and only the first failure shows its toast: an empty value,
			// then a length outside 6 to 8 characters (5 and 9 fail, 6 and 8 pass), then a
			// mismatch with the confirmation.
			if ("".equals(this.activity.newPassword)) {
				Toast toast = Toast.makeText(this.activity, ResourceHelper.getResId(
						this.activity.resources, "data_isnull", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ((this.activity.newPassword.length() < 6)
					|| (this.activity.newPassword.length() > 8)) {
				Toast toast = Toast.makeText(this.activity, ResourceHelper.getResId(
						this.activity.resources, "newpwd_warning", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!this.activity.newPassword.equals(confirmNewPassword)) {
				Toast toast = Toast.makeText(this.activity, ResourceHelper.getResId(
						this.activity.resources, "confirm_error", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				this.activity.loadingDialog.showLoading();
				// The previous result is cleared so the handler cannot report an earlier attempt's
				// reply.
				this.activity.pwdChangeResult = null;
				new Thread(new PwdChangeTask(this)).start();
			}
		} else if (v.getId() == ResourceHelper.getResId(this.activity.resources, "keyCancel", "id"))
			this.activity.showChangePasswordDialog();
	}
}
