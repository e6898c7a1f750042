/*
 * A MarketActivity base that keeps getResources() in a field during onCreate, for subclasses to
 * read afterwards.
 */
package com.fennoto.qli.trade;

import android.content.res.Resources;
import android.os.Bundle;

import com.fennoto.common.market.MarketActivity;

/**
 * Base of the trade screens with settings and tables (TradeBaseActivity, DetailTableActivity,
 * SystemActivity): a market screen that holds the app's resources from onCreate on.
 */
public class BaseSettingActivity extends MarketActivity {
	/**
	 * Null until onCreate has run, so subclasses read it only after super.onCreate returns.
	 */
	Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
	}
}
