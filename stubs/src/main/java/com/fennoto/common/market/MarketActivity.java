/*
 * Every created screen appends itself to one static stack and leaves it on destroy or
 * setEnabledState(false). The receiver is registered in onResume and dropped in onPause, so only
 * screens in front hear network changes, yet every broadcast is passed to the single listener
 * shared by all screens, cleared when that screen is destroyed.
 */
package com.fennoto.common.market;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.fennoto.common.market.config.MarketConfig;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the base of the app's screens. It keeps the app's activity stack (current screen last), goes
 * back by leaving the stack and finishing, and while in front watches the network: it sets
 * MarketConfig.connectionState and calls the listener's network callbacks.
 */
public class MarketActivity extends Activity implements MarketPage {
	private static final List<MarketActivity> activityStack = new ArrayList<MarketActivity>();
	private static Context appContext;
	/** The screen that receives the network callbacks (setListener). */
	private static MarketActivity listener;

	protected String TAG = getClass().getSimpleName();

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			boolean connected = info != null && info.isConnected();
			MarketConfig.connectionState = connected ? 0 : -1;
			MarketActivity target = listener;
			if (target != null) {
				target.onNetworkStateChanged();
				if (connected) {
					target.onNetworkConnected();
				}
			}
		}
	};

	public static List getActivityStack() {
		return activityStack;
	}

	/** The application context, for code outside the screens. */
	public static Context getContext() {
		return appContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		registerActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(networkReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(networkReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		activityStack.remove(this);
		if (listener == this) {
			listener = null;
		}
		super.onDestroy();
	}

	/** Puts the screen last on the stack, once. */
	public void registerActivity(MarketActivity activity) {
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	public void registerMarketActivity(MarketActivity activity) {
		registerActivity(activity);
	}

	public void registerPage(MarketPage page) {
		registerActivity((MarketActivity) page);
	}

	/** false leaves the screen: it is taken off the stack and finished. */
	public void setEnabledState(boolean enabled) {
		if (!enabled) {
			activityStack.remove(this);
			finish();
		}
	}

	public void goBack(boolean enabled) {
		setEnabledState(enabled);
	}

	public void onStateChanged(boolean enabled) {
		setEnabledState(enabled);
	}

	/**
	 * Takes an Object so that TradeServiceActivity's own setListener(TradeCallback) stays the
	 * more specific match for its setListener(this); callers pass a MarketActivity.
	 */
	public void setListener(Object activity) {
		listener = (MarketActivity) activity;
	}

	public void onNetworkConnected() {
	}

	public void onNetworkStateChanged() {
	}
}
