/*
 * Handles, on the UI thread, the results that the login screen's background work leaves on the
 * activity: message 0 follows a login attempt and message 1 follows a password change request. For
 * an accepted login it stores the session in ServiceConfig. It then does one of three things:
 * starts a quote request for a stock code passed to the activity, builds and shows the
 * change-password dialog when the server demands a new password, or moves on to the next screen.
 * The dialog flow is tracked by passwordChangeStep: step 0 changes the login password and step 1
 * the trading password. Message 1 advances from step 0 to step 1 when state is 2.
 */
package com.fennoto.qli.trade;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.market.model.StockQuery;
import com.fennoto.common.market.util.ResourceHelper;
import com.fennoto.qli.trade.service.ServiceConfig;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A null result means the request got no answer, so the user is offered a server list
			// update instead of a login error.
			if (this.activity.loginResult == null) {
				this.activity.showServerUpdateDialog(
						ResourceHelper.getResId(
								this.activity.resources, "net_disconnect_new_server",
								"string"));
				this.activity.loadingDialog.hideLoading();
				break;
			}

			// status "0" (password must be changed) and "1" mean the login was accepted
			if (("0".equals(this.activity.loginResult.result))
					|| ("1".equals(this.activity.loginResult.result))) {
				// On the first accepted login the shared header, footer, title, subtitle and hint
				// fields still hold resource names. After the resource prefix is switched to qli_,
				// each name is resolved to its text.
				if (ResourceHelper.prefixEnabled) {
					ResourceHelper.setResourcePrefix("qli_");
					ResourceHelper.headerText = this.activity.resources
							.getString(ResourceHelper.getResId(this.activity.resources, ResourceHelper.headerText, "string"));
					ResourceHelper.footerText = this.activity.resources
							.getString(ResourceHelper.getResId(this.activity.resources, ResourceHelper.footerText, "string"));
					ResourceHelper.titleText = this.activity.resources
							.getString(ResourceHelper.getResId(this.activity.resources, ResourceHelper.titleText, "string"));
					ResourceHelper.subtitleText = this.activity.resources
							.getString(ResourceHelper.getResId(this.activity.resources, ResourceHelper.subtitleText, "string"));
					ResourceHelper.hintText = this.activity.resources
							.getString(ResourceHelper.getResId(this.activity.resources, ResourceHelper.hintText, "string"));
					// the names are texts now: a later login must not look them up again
					ResourceHelper.prefixEnabled = false;
				}
				// The accepted result becomes the trade session, and the cached trading password
				// is cleared.
				ServiceConfig.tradeSession = this.activity.loginResult;
				ServiceConfig.tradePassword = null;
				// When the activity was opened with a non-empty stock code and no stock is
				// selected yet, login ends in a quote request for that code. The market session
				// runs on its own thread and reports to the activity's handler. The loading dialog
				// is not hidden in this branch.
				if ((this.activity.code != null) && (!"".equals(this.activity.code))
						&& (this.activity.selectedStock == null)) {
					this.activity.selectedStock = new StockQuery();
					this.activity.selectedStock.code = this.activity.code;
					this.activity.selectedStock.type = 0;
					this.activity.selectedStock.index = 0;
					this.activity.marketSession.setHandler(this.activity.handler);
					this.activity.marketSession
							.setQuery(this.activity.selectedStock);
					new Thread(this.activity.marketSession).start();
				} else {
					// Otherwise the password field is cleared, both before showing the change
					// dialog and before leaving the screen.
					this.activity.passwordInput.setText("");

					// Status "0" forces a password change; state 0 selects the login-password
					// step, and the dialog is built fresh from its layout each time.
					if ("0".equals(this.activity.loginResult.result)) {
						this.activity.state = 0;
						Toast.makeText(
								this.activity,
								ResourceHelper.getResId(this.activity.resources,
										"trade_alter_pwd", "string"), Toast.LENGTH_SHORT)
								.show();

						this.activity.dialog = new Dialog(this.activity);
						this.activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						this.activity.dialog.setContentView(ResourceHelper.getResId(
								this.activity.resources,
								"qli_trade_changepwd_dialog", "layout"));
						// Cancelling the dialog hands control to the activity's
						// showChangePasswordDialog.
						this.activity.dialog
								.setOnCancelListener(new ChangePwdCancelListener(
										this));
						// One listener serves both buttons and tells them apart by view id.
						PwdDialogClickListener btnListener = new PwdDialogClickListener(
								this.activity);
						View btnOK = this.activity.dialog
								.findViewById(ResourceHelper.getResId(this.activity.resources,
										"keyOk", "id"));
						btnOK.setOnClickListener(btnListener);
						View btnCancel = this.activity.dialog
								.findViewById(ResourceHelper.getResId(this.activity.resources,
										"keyCancel", "id"));
						btnCancel.setOnClickListener(btnListener);
						this.activity.newPasswordInput = ((EditText) this.activity.dialog
								.findViewById(ResourceHelper.getResId(this.activity.resources,
										"newPWDEditText", "id")));
						// The old-password row starts hidden and is shown only for step 1.
						this.activity.changePasswordRow = ((TableRow) this.activity.dialog
								.findViewById(ResourceHelper.getResId(this.activity.resources,
										"OldPwdRow", "id")));
						this.activity.changePasswordRow.setVisibility(View.GONE);
						this.activity.oldPasswordInput = ((EditText) this.activity.dialog
								.findViewById(ResourceHelper.getResId(this.activity.resources,
										"oldPWDEditText", "id")));
						this.activity.confirmPasswordInput = ((EditText) this.activity.dialog
								.findViewById(ResourceHelper
										.getResId(this.activity.resources,
												"confirmNewPWDEditText", "id")));
						this.activity.changePasswordMessage = ((TextView) this.activity.dialog
								.findViewById(ResourceHelper.getResId(this.activity.resources,
										"changPWDTitle", "id")));
						// state was set to 0 just above, so this branch always runs here: step 0,
						// titled with the login label and the user id.
						if ((this.activity.state == 0)
								|| (this.activity.state == 2)) {
							this.activity.passwordChangeStep = 0;
							this.activity.changePasswordMessage
									.setText(this.activity.resources
											.getString(
													ResourceHelper.getResId(this.activity.resources,
															"change_pass_title",
															"string"),
													this.activity.resources
															.getString(ResourceHelper
																	.getResId(this.activity.resources,
																			"trade_login",
																			"string")),
													this.activity.userId));
						} else {
							this.activity.passwordChangeStep = 1;
							this.activity.changePasswordRow
									.setVisibility(View.VISIBLE);
							this.activity.oldPasswordInput.requestFocus();
							this.activity.changePasswordMessage
									.setText(this.activity.resources
											.getString(
													ResourceHelper.getResId(this.activity.resources,
															"change_pass_title",
															"string"),
													this.activity.resources
															.getString(ResourceHelper
																	.getResId(this.activity.resources,
																			"trade_trading",
																			"string")),
													this.activity.userId));
						}
						this.activity.dialog.show();
						this.activity.passwordInput
								.setText("");
					} else {
						this.activity.openNextActivity();
					}
					this.activity.loadingDialog.hideLoading();
				}
			} else {
				// Any other status is an error: the loading dialog is hidden first, then
				// TradeMessages reports the result.
				this.activity.loadingDialog.hideLoading();
				TradeMessages.showTradeError(this.activity,
						this.activity.loginResult);
			}
			break;
		case 1:
			// result of the password change request
			this.activity.loadingDialog.hideLoading();
			// No result or no status means the request failed or returned nothing; a centred
			// connection-error toast is shown and the dialog stays open.
			if ((this.activity.pwdChangeResult == null)
					|| (this.activity.pwdChangeResult.result == null)) {
				Toast toast = Toast
						.makeText(
								this.activity,
								ResourceHelper.getResId(this.activity.resources,
										"conn_error", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ("1".equals(this.activity.pwdChangeResult.result)) {
				// Step 0 succeeded: the new login password replaces the cached one and is written
				// to every stored user row whose password is not empty.
				if (this.activity.passwordChangeStep == 0) {
					ServiceConfig.loginPassword = this.activity.newPassword;
					// quotes are doubled so the password stays inside the SQL literal
					this.activity.dbHelper
							.execSql("update trade_userinfo set password='"
									+ String.valueOf(this.activity.newPassword).replace("'", "''")
									+ "' where password<>''");
				} else if ((this.activity.passwordChangeStep == 1)
						&& (ServiceConfig.tradePassword != null)
						&& (!"".equals(ServiceConfig.tradePassword))) {
					ServiceConfig.tradePassword = this.activity.newPassword;
				}
				String tips = this.activity.resources.getString(ResourceHelper
						.getResId(this.activity.resources, "pass_success",
								"string"));
				Toast toast = Toast.makeText(this.activity, tips, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The dialog is dismissed on every success, even when it is shown again just
				// below.
				this.activity.dialog.dismiss();
				// State 2 chains both changes: after the login password, the same dialog is
				// reshown for the trading password. The old-password row is made visible, the new
				// and confirm fields are cleared and the title uses the trading label.
				if ((this.activity.passwordChangeStep == 0)
						&& (this.activity.state == 2)) {
					this.activity.passwordChangeStep = 1;
					this.activity.changePasswordRow.setVisibility(View.VISIBLE);
					this.activity.oldPasswordInput.requestFocus();
					this.activity.newPasswordInput.setText("");
					this.activity.confirmPasswordInput.setText("");
					this.activity.changePasswordMessage
							.setText(this.activity.resources
									.getString(
											ResourceHelper.getResId(this.activity.resources,
													"change_pass_title",
													"string"),
											this.activity.resources
													.getString(ResourceHelper
															.getResId(this.activity.resources,
																	"trade_trading",
																	"string")),
											this.activity.userId));
					this.activity.dialog.show();
				} else {
					// Otherwise the change flow is over and the activity moves to the next screen.
					this.activity.openNextActivity();
				}
			} else {
				// A status other than "1" is reported through TradeMessages, and the dialog is
				// left open.
				TradeMessages.showTradeError(this.activity,
						this.activity.pwdChangeResult);
			}
			break;
		}
	}
}
