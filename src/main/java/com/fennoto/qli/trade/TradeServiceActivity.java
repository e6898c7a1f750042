/*
 * Base activity for trade screens that passes trade-state events to a replaceable TradeCallback,
 * which is the activity itself by default. postTradeEvent sends each code as an empty message to
 * TradeMessageHandler, which calls the listener on the main looper. When a network state change
 * leaves connectionState at -1, the activity opens MainActivity and shows a long toast.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.fennoto.common.market.MarketActivity;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.xml.TradeCallback;
import com.fennoto.qli.trade.xml.TradeStateCallback;

/**
 * 
 * 监听网络断开，断开后退出到主界面
 *
 */
public class TradeServiceActivity extends MarketActivity implements TradeCallback, TradeStateCallback {
	TradeCallback listener;
	/**
	 * The handler is created during field setup, so it is bound to the looper of the thread that
	 * creates the activity.
	 */
	private Handler handler = new TradeMessageHandler(this);
	 
	private static final Object lock = new Object();
	
	@Override
	public void onTradeConnected() {
	}

	@Override
	public void onTradeLoggedIn() {
	}

	@Override
	public void onTradeReady() {
	}

	@Override
	public void onTradeClosed() {
	}

	@Override
	public void onTradeInterrupted() {
		Log.e(TAG, "onTradeInterrupted!!!"+MarketConfig.connectionState );
	}

	public void clearListener() {
		listener = null;
	}

	public void setListener(TradeCallback listener) {
		this.listener = listener;
	}

	@Override
	public void postTradeEvent(int what) {
		handler.sendEmptyMessage(what);
	}

	@Override
	public void onNetworkConnected() {
		super.onNetworkConnected();
	}
	
	@Override
	public void onNetworkStateChanged() {
		super.onNetworkStateChanged();
		if(MarketConfig.connectionState == -1) {
			startActivity(new Intent(this, MainActivity.class));
			Toast.makeText(TradeServiceActivity.this, "网络断开已退出，请重新登陆！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The listener is set before MarketActivity.onCreate runs, so events posted during that
		// setup already reach this activity.
		setListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener makes messages still queued after destruction find a null listener
		// and be dropped.
		this.clearListener();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
