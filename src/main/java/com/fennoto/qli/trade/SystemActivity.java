/*
 * Trade system settings screen. onCreate initialises MarketConfig from the resources and builds
 * the six-tab bottom toolbar when it is still empty. It also titles the top bar with the fund
 * account and shows the chosen click-price server as underlined text. Clicks on the password and
 * trade-parameter rows open their screens, while the server text opens a single-choice dialog
 * handled by PriceServicesSelectListener. The row click listeners and page registration are
 * attached again on every onResume.
 */
package com.fennoto.qli.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.market.MarketInitializer;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.service.ServiceConfig;

public class SystemActivity extends BaseSettingActivity implements OnClickListener{
	/**
	 * Set in onCreate from getResources and used for every resource id lookup, so onClick and
	 * onResume rely on onCreate having run first.
	 */
	Resources resources;
	TextView clickPriceServerText;
	DbHelper db;
	@Override
	public void onClick(View v) {
		// One intent is filled by whichever branch matches and launched at the end; the server
		// branch returns before that point.
		Intent intent = new Intent();
		if (v.getId() == MarketConfig.getResId(resources, "LoginPassword", "id")) {
			intent.setClass(this, PassActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
		}else if(v.getId() == MarketConfig.getResId(resources,"TradeParameterSetting", "id")){//交易参数设置
			intent.setClass(this,
					SettingTradeParameterActivity.class);
		}else if(v.getId() == MarketConfig.getResId(resources, "clickPriceServices", "id")){
			// Dialog items are built in list order, so item i is clickPriceServers entry i and
			// clickPriceServerIndex marks the checked one.
			int size = MarketConfig.clickPriceServers.size();
			String[] items = new String[size];
			for(int i=0; i<size; i++) {
				items[i] = MarketConfig.clickPriceServers.get(i).name;
			}
			new AlertDialog.Builder(this)
			.setTitle(MarketConfig.getResId(resources, "market_clickpriceserver", "string"))
			.setSingleChoiceItems(items, MarketConfig.clickPriceServerIndex, new PriceServicesSelectListener(this))
			.setNegativeButton(MarketConfig.getResId(resources, "key_cancel", "string"), null).show();
			// Returning here skips the flag and startActivity below, since this branch only opens
			// a dialog.
			return;
		}
		// With REORDER_TO_FRONT, an instance of the target activity already in the task is brought
		// forward instead of a second one being started.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();
		MarketConfig.init(resources);
		setContentView(MarketConfig.getResId(resources,"qli_trade_system", "layout"));
		db = new DbHelper(this);

		ToolBar bottomToolBar = (ToolBar) this
				.findViewById(MarketConfig.getResId(resources,"bottomToolBar", "id"));
		// Tabs and their listener are added only when the toolbar has none, so the six items are
		// never appended twice.
		if (bottomToolBar.getmTabMembers().size() == 0) {
			
			ToolBarItem positionItem = new ToolBarItem(MarketConfig.getResId(resources,
					"bottom_menu_position", "string"), MarketConfig.getResId(resources,"menu_chicang1", "drawable"),
					MarketConfig.getResId(resources,"menu_chicang2", "drawable"));
			bottomToolBar.addTab(positionItem);

			ToolBarItem orderItem = new ToolBarItem(MarketConfig.getResId(resources,"bottom_menu_order",
					"string"), MarketConfig.getResId(resources,"menu_xiadan1", "drawable"),
					MarketConfig.getResId(resources,"menu_xiadan2", "drawable"));
			bottomToolBar.addTab(orderItem);

			ToolBarItem queryItem = new ToolBarItem(MarketConfig.getResId(resources,"bottom_menu_query",
					"string"), MarketConfig.getResId(resources,"menu_chaxun1", "drawable"),
					MarketConfig.getResId(resources,"menu_chaxun2", "drawable"));
			bottomToolBar.addTab(queryItem);

			ToolBarItem settingItem = new ToolBarItem(MarketConfig.getResId(resources,
					"bottom_menu_setting", "string"), MarketConfig.getResId(resources,"menu_shezhi2", "drawable"),
					MarketConfig.getResId(resources,"menu_shezhi2", "drawable"));
			bottomToolBar.addTab(settingItem);

			ToolBarItem refreshItem = new ToolBarItem(MarketConfig.getResId(resources,
					"bottom_menu_refresh", "string"), MarketConfig.getResId(resources,"menu_shuanxin1", "drawable"),
					MarketConfig.getResId(resources,"menu_shuanxin2", "drawable"));
			bottomToolBar.addTab(refreshItem);

			ToolBarItem backItem = new ToolBarItem(MarketConfig.getResId(resources,"bottom_menu_back",
					"string"), MarketConfig.getResId(resources,"menu_fanhui1", "drawable"),
					MarketConfig.getResId(resources,"menu_fanhui2", "drawable"));
			bottomToolBar.addTab(backItem);

			bottomToolBar.setmOnTabClickListener(new SystemMenuListener(this));
		}
		ToolBar topToolBar = (ToolBar) this
				.findViewById(MarketConfig.getResId(resources,"topToolBar", "id"));
		// The title appends ServiceConfig.fundAccount in square brackets, read once here at
		// creation.
		topToolBar.setTitleText(resources.getString(MarketConfig.getResId(resources,"trade_system", "string")) + "["
				+ ServiceConfig.fundAccount + "]");
		topToolBar.setButtonText(MarketConfig.getResId(resources,"inquiry_text", "string"));
		topToolBar
				.setmOnTabClickListener(new SystemInquiryMenuListener(this));
		clickPriceServerText = (TextView)findViewById(MarketConfig.getResId(resources,"clickPriceServices", "id"));
		clickPriceServerText.setOnClickListener(this);
		clickPriceServerText.setGravity(Gravity.RIGHT);
		// A stored index past the end of the server list is reset to 0; with three servers, index
		// 3 becomes 0 before it is used below.
		if(MarketConfig.clickPriceServerIndex >= MarketConfig.clickPriceServers.size()) {
			MarketConfig.clickPriceServerIndex = 0;
		}
		// Html.fromHtml with a u tag underlines the server name together with the trailing ▼, so
		// the text reads as a dropdown link.
		clickPriceServerText.setText(Html.fromHtml("<u>"+MarketConfig.clickPriceServers.get(MarketConfig.clickPriceServerIndex).name+"▼</u>"));
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		{
			findViewById(MarketConfig.getResId(resources,"LoginPassword", "id")).setOnClickListener(
					this);
			findViewById(MarketConfig.getResId(resources,"TradeParameterSetting", "id"))
					.setOnClickListener(this);
			new MarketInitializer(this);
			AlertDialogHandler.getInstance(this);
			super.registerPage(this);
		}
	}
}
