/*
 * Runs a trade-account login and moves the login screen to its next step. login calls the trade
 * service for serverIndex, keeps the returned UserInfo, and posts message 0 to handler.
 * handleLoginResult reads that kept result, so it must run after login has returned.
 */
package com.fennoto.qli.trade.service;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennoto.common.market.LoginActivity;
import com.fennoto.common.market.core.LoginCallback;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.TradeMessages;
import com.fennoto.qli.trade.model.UserInfo;

public class MarketTradeLoginImpl implements LoginCallback {

	private LoginActivity activity;
	private int serverIndex;
	private Handler handler;
	private UserInfo loginResponse = new UserInfo();
	private Resources resources;
	
	/**
	 * Leaves activity, handler and resources unset; the other constructor supplies them.
	 */
	public MarketTradeLoginImpl(){
		
	}
	
	public MarketTradeLoginImpl(LoginActivity activity, int serverIndex, Handler handler) {
		this.activity = activity;
		this.serverIndex = serverIndex;
		this.handler = handler;
		this.resources = activity.getResources();
	}
	
	@Override
	public void handleLoginResult(Message msg) {
		String code = loginResponse.result;
		// Results 0 and 1 count as success. They set stage 1 and request type 9, build the user
		// name as accountPrefix.marketAccount, and start a new thread running the activity.
		if (code != null && ("0".equals(code) || "1".equals(code))){
			activity.loginStage = 1;
			activity.userName = MarketConfig.accountPrefix + "." + loginResponse.marketAccount;
			activity.password = "PASSWORD_PLACEHOLDER";
			activity.requestType = 9;
			new Thread(activity).start();
		} else if (code != null){
			activity.progressDialog.dismiss();
			TradeMessages.showTradeError(activity, loginResponse);
			activity.loginRunning = 0;
		} else {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, resources.getString(MarketConfig.getResourceId(resources, "conn_error", "string")), Toast.LENGTH_SHORT).show();
			activity.loginRunning = 0;
		}
	}

	@Override
	public void login(String accountId, String password) {
		// The result is also copied into ServiceConfig.loginResult before message 0 is sent.
		loginResponse = TradeServiceFactory.getService(serverIndex).login(accountId, password, "");
		ServiceConfig.loginResult = loginResponse.result;
		handler.sendEmptyMessage(0);
	}
}
