package com.fennoto.common.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennoto.broker.BrokerConfig;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.qli.trade.service.MarketTradeLoginImpl;

/**
 * Stand-in of the market app's login screen (the maker's market library), written from the trade
 * code's caller MarketTradeLoginImpl. It does the host's part of a login with the trade account:
 * creates MarketTradeLoginImpl, calls its login on a worker thread and hands the reply to
 * handleLoginResult on the UI thread; stage 1 (run) then logs in to the market side with the
 * user name built from the trade account and opens the market main screen.
 */
public class LoginActivity extends Activity implements Runnable {
	public int loginStage;
	public String userName;
	public String password;
	public int requestType;
	public ProgressDialog progressDialog;
	public int loginRunning;

	public EditText accountInput;
	public EditText passwordInput;
	public Button loginButton;
	MarketTradeLoginImpl tradeLogin;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			tradeLogin.handleLoginResult(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the trade login goes to the first server of the app's server list (a setting), not to
		// the code's default address
		new BrokerConfig().loadServerList(new DbHelper(this), getResources());
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		accountInput = new EditText(this);
		accountInput.setHint("交易账号");
		passwordInput = new EditText(this);
		passwordInput.setHint("交易密码");
		loginButton = new Button(this);
		loginButton.setText("交易账号登录");
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginWithTrade();
			}
		});
		layout.addView(accountInput);
		layout.addView(passwordInput);
		layout.addView(loginButton);
		setContentView(layout);
	}

	void loginWithTrade() {
		if (loginRunning == 1) {
			return;
		}
		loginRunning = 1;
		loginStage = 0;
		progressDialog = ProgressDialog.show(this, null, "登录中…");
		tradeLogin = new MarketTradeLoginImpl(this, 0, handler);
		final String account = accountInput.getText().toString();
		final String pwd = passwordInput.getText().toString();
		new Thread(new Runnable() {
			public void run() {
				tradeLogin.login(account, pwd);
			}
		}).start();
	}

	/** stage 1: the market login with userName (request type 9), then the market main screen */
	@Override
	public void run() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				loginRunning = 0;
				if (loginStage == 1 && requestType == 9 && userName != null) {
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				}
			}
		});
	}
}
