/*
 * Lets the user change the login or trade password for the current fund account. onResume takes
 * the password type from the intent and sets the title. onClick checks the three inputs on the UI
 * thread, shows a loading dialog and starts a worker thread. That thread's run() calls the gateway
 * and then posts message 0 to a PassHandler. oldPwd, newPwd, passType and changeResult are shared
 * between the UI thread and that worker, and Cancel or any state change clears all three inputs.
 */
package com.fennoto.qli.trade;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fennoto.common.common.component.LoadingDialog;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.market.MarketActivity;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.BaseResponse;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;

public class PassActivity extends MarketActivity implements OnClickListener, Runnable {
	/**
	 * passType, oldPwd and newPwd are written on the UI thread before the worker starts and are
	 * read by run().
	 */
	int passType;
	DbHelper dbHelper;

	LoadingDialog loadingDialog;
	EditText oldPassText;
	private EditText newPwdText, confirmPwdText;
	Resources resources;

	String newPwd;
	private String oldPwd, confirmPwd;
	private Handler handler;
	BaseResponse changeResult;

	/**
	 * Called on every state change, so each change, including Cancel, drops whatever was typed.
	 */
	final void clearInputs() {
		newPwdText.setText("");
		confirmPwdText.setText("");
		oldPassText.setText("");
	}

	@Override
	public void onStateChanged(boolean value) {
		clearInputs();
		super.onStateChanged(value);
	}

	@Override
	public void onClick(View v) {
		// Each click reads the fields again and trims them, so leading or trailing spaces never
		// become part of a password.
		if (v.getId() == MarketConfig.getResId(resources, "ButtonOk", "id")) {
			oldPwd = oldPassText.getText().toString().trim();
			newPwd = newPwdText.getText().toString().trim();
			confirmPwd = confirmPwdText.getText().toString().trim();
			// Checks run in order and stop at the first failure with a short centered toast: first
			// an empty old password, then a new password length outside 6 to 8, then a mismatch
			// between new and confirmation.
			if ("".equals(oldPwd)) {
				Toast toast = Toast.makeText(this, MarketConfig.getResId(resources, "pwd_warning", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Length is measured after trimming: "12345" (5) and "123456789" (9) are rejected,
			// while "123456" and "12345678" pass.
			if (newPwd.length() < 6 || newPwd.length() > 8) {
				Toast toast = Toast.makeText(this, MarketConfig.getResId(resources, "newpwd_warning", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (!newPwd.equals(confirmPwd)) {
				Toast toast = Toast.makeText(this, MarketConfig.getResId(resources, "confirm_error", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Each valid click makes a new handler and thread. The loading dialog is shown first
			// so it is up while the request runs.
			loadingDialog.showLoading();
			// the worker thread posts to this handler, so it must exist before the thread starts
			handler = new PassHandler(this);
			new Thread(this).start();
		} else if (v.getId() == MarketConfig.getResId(resources, "ButtonCancel", "id")) {
			// Cancel routes through onStateChanged(false), which clears the inputs before the
			// superclass handles the state change.
			onStateChanged(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();
		MarketConfig.init(resources);
		setContentView(MarketConfig.getResId(resources, "qli_trade_pass", "layout"));

		oldPassText = (EditText) this.findViewById(MarketConfig.getResId(resources, "OldPassText", "id"));
		newPwdText = (EditText) this.findViewById(MarketConfig.getResId(resources, "NewPwdText", "id"));
		confirmPwdText = (EditText) this.findViewById(MarketConfig.getResId(resources, "ConfirmPwdText", "id"));

		this.findViewById(MarketConfig.getResId(resources, "ButtonOk", "id")).setOnClickListener(this);
		this.findViewById(MarketConfig.getResId(resources, "ButtonCancel", "id")).setOnClickListener(this);

		this.dbHelper = new DbHelper(this);
		// bottom menu
		ToolBar bottomToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "bottomToolBar", "id"));
		// The bottom toolbar is filled only while it has no items, so the six entries are not
		// added twice; the tab listener is set only in that case too.
		if (bottomToolBar.getmTabMembers().size() == 0) {
			ToolBarItem[] bottomToolBarItem = new ToolBarItem[6];
			bottomToolBarItem[0] = new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_position", "string"), MarketConfig.getResId(resources, "menu_chicang1", "drawable"), MarketConfig.getResId(resources, "menu_chicang2", "drawable"));
			bottomToolBarItem[1] = new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_order", "string"), MarketConfig.getResId(resources, "menu_xiadan1", "drawable"), MarketConfig.getResId(resources, "menu_xiadan2", "drawable"));
			bottomToolBarItem[2] = new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_query", "string"), MarketConfig.getResId(resources, "menu_chaxun1", "drawable"), MarketConfig.getResId(resources, "menu_chaxun2", "drawable"));
			bottomToolBarItem[3] = new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_setting", "string"), MarketConfig.getResId(resources, "menu_shezhi2", "drawable"), MarketConfig.getResId(resources, "menu_shezhi2", "drawable"));
			bottomToolBarItem[4] = new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_refresh", "string"), MarketConfig.getResId(resources, "menu_shuanxin1", "drawable"), MarketConfig.getResId(resources, "menu_shuanxin2", "drawable"));
			bottomToolBarItem[5] = new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_back", "string"), MarketConfig.getResId(resources, "menu_fanhui1", "drawable"), MarketConfig.getResId(resources, "menu_fanhui2", "drawable"));
			for (int k = 0; k < bottomToolBarItem.length; k++) {
				bottomToolBar.addItem(bottomToolBarItem[k]);
			}
			bottomToolBar.setmOnTabClickListener(new PassActivityMenuListener(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loading dialog is built on the first resume and afterwards only gets its message
		// refreshed; onClick relies on it existing.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, resources.getString(MarketConfig.getResId(resources, "progress_msg", "string")));
		} else {
			loadingDialog.updateMessage(resources.getString(MarketConfig.getResId(resources, "progress_msg", "string")));
		}
		oldPassText.requestFocus();
		AlertDialogHandler.getInstance(this);

		// passType comes from the "type" extra on every resume (0 = login password, 1 = trade
		// password). The title and run() follow it.
		passType = getIntent().getIntExtra("type", 0);
		// For passType 1 the title is the trade_pass string followed by "[" + fundAccount + "]";
		// any other value gets the trade_pass_login string instead.
		String titleText = passType == 1 ? resources.getString(MarketConfig.getResId(resources, "trade_pass", "string")) + "[" + ServiceConfig.fundAccount + "]" : resources.getString(MarketConfig.getResId(resources, "trade_pass_login", "string")) + "[" + ServiceConfig.fundAccount + "]";

		ToolBar topToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "topToolBar", "id"));
		topToolBar.setTitleText(titleText);
		topToolBar.setButtonText(MarketConfig.getResId(resources, "inquiry_text", "string"));
		topToolBar.setmOnTabClickListener(new PassActivityInquiryMenuListener(this));
		super.setListener(this);
	}

	/**
	 * Runs off the UI thread. changeResult is assigned before message 0 is sent, so it is already
	 * set when the message is handled.
	 */
	@Override
	public void run() {
		// Uses the oldPwd, newPwd and passType values set by the last valid click.
		changeResult = TradeGateway.getInstance(0).changePassword(oldPwd, newPwd, passType);
		handler.sendEmptyMessage(0);
	}
}
