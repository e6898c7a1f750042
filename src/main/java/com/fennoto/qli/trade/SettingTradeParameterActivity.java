/*
 * Shows and edits the trading defaults kept in ServiceConfig: whether a trade confirmation dialog
 * is shown, the default buy and sale price choice, and the default buy and sale quantity choice.
 * onCreate loads three option arrays and wires five touchable rows. onResume writes the current
 * ServiceConfig values into the row labels. onTouch either flips the confirmation switch and saves
 * it through DbHelper, or opens a list dialog of options for the touched row. Picks in that dialog
 * go to SettingTradeParameterClickListener, which is given this activity; selectedViewId records
 * which row opened the dialog.
 */
package com.fennoto.qli.trade;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.TextView;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.market.MarketActivity;
import com.fennoto.common.market.core.DbHelper;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.service.ServiceConfig;

public class SettingTradeParameterActivity extends TradeServiceActivity implements OnTouchListener {
	private TextView switchTextView;
	TextView buyPriceText;
	TextView salePriceText;
	TextView buyNumberText;
	TextView saleNumberText;

	/**
	 * Both price rows use buyPriceOptions, while buy and sale quantities have separate arrays. The
	 * ServiceConfig default values are indexes into these arrays.
	 */
	String[] buyPriceOptions;
	String[] buyNumberOptions;
	String[] saleNumberOptions;

	/**
	 * Id of the row last released; it is set before the options dialog opens.
	 */
	int selectedViewId;
	DbHelper dbHelper;
	Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();
		MarketConfig.init(resources);
		setContentView(MarketConfig.getResId(resources, "qli_trade_parameter_setting", "layout"));

		switchTextView = (TextView) findViewById(MarketConfig.getResId(resources, "switchTextView", "id"));
		buyPriceText = (TextView) findViewById(MarketConfig.getResId(resources, "tradePriceBuypriceTextView", "id"));
		salePriceText = (TextView) findViewById(MarketConfig.getResId(resources, "tradePriceSalepriceTextView", "id"));
		buyNumberText = (TextView) findViewById(MarketConfig.getResId(resources, "tradeNumberBuynumberTextView", "id"));
		saleNumberText = (TextView) findViewById(MarketConfig.getResId(resources, "tradeNumberSalenumberTextView", "id"));
		buyPriceOptions = resources.getStringArray(MarketConfig.getResId(resources, "trade_setting_tradeprice_buyorsaleprices", "array"));
		buyNumberOptions = resources.getStringArray(MarketConfig.getResId(resources, "trade_setting_trade_buy_volumes", "array"));
		saleNumberOptions = resources.getStringArray(MarketConfig.getResId(resources, "trade_setting_trade_sale_volumes", "array"));

		dbHelper = new DbHelper(this);
		// bottom menu
		ToolBar bottomToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "bottomToolBar", "id"));
		// Items and the tab listener are added only while the toolbar is empty, so the six entries
		// never appear twice.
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
			bottomToolBar.setmOnTabClickListener(new SettingMenuListener(this));
		}
		ToolBar topToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "topToolBar", "id"));
		topToolBar.setTitleText(resources.getString(MarketConfig.getResId(resources, "trade_setting_tradeparameter_label", "string")) + "[" + ServiceConfig.fundAccount + "]");
		topToolBar.setButtonText(MarketConfig.getResId(resources, "inquiry_text", "string"));
		topToolBar.setmOnTabClickListener(new SettingInquiryMenuListener(this));
		// All five rows send their touches to onTouch, which tells them apart by view id.
		this.findViewById(MarketConfig.getResId(resources, "tradeParameterDialogLinearLayout", "id")).setOnTouchListener(this);
		this.findViewById(MarketConfig.getResId(resources, "tradePriceBuypriceLinearLayout", "id")).setOnTouchListener(this);
		this.findViewById(MarketConfig.getResId(resources, "tradePriceSalepriceLinearLayout", "id")).setOnTouchListener(this);
		this.findViewById(MarketConfig.getResId(resources, "tradeNumberBuynumberLinearLayout", "id")).setOnTouchListener(this);
		this.findViewById(MarketConfig.getResId(resources, "tradeNumberSalenumberLinearLayout", "id")).setOnTouchListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AlertDialogHandler.getInstance(this);
		// The label shows label_open while ServiceConfig.showTradeConfirmDialog is true.
		if (ServiceConfig.showTradeConfirmDialog) {
			switchTextView.setText(MarketConfig.getResId(resources, "label_open", "string"));
		} else {
			switchTextView.setText(MarketConfig.getResId(resources, "label_close", "string"));
		}
		// Each default is an index into its option array and must be below that array's length.
		// Both price labels read buyPriceOptions.
		buyPriceText.setText(buyPriceOptions[ServiceConfig.defaultBuyPrice]);
		salePriceText.setText(buyPriceOptions[ServiceConfig.defaultSalePrice]);
		buyNumberText.setText(buyNumberOptions[ServiceConfig.defaultBuyNumber]);
		saleNumberText.setText(saleNumberOptions[ServiceConfig.defaultSaleNumber]);
		super.setListener((MarketActivity) this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressing tints the row; releasing restores black.
			view.setBackgroundColor(Color.parseColor("#50079DD0"));
			break;
		case MotionEvent.ACTION_UP:
			int titleId = 0;
			view.setBackgroundColor(Color.BLACK);
			// Recorded on every release, so it is already set when the options dialog appears.
			selectedViewId = view.getId();
			String[] items;
			// For the switch row, the label and the stored status are derived from the value
			// before the flip. If showTradeConfirmDialog is true, the label shows label_close, 0 is
			// stored, and then it becomes false. The early return means no dialog opens.
			if (view.getId() == MarketConfig.getResId(resources, "tradeParameterDialogLinearLayout", "id")) {
				int nameId = ServiceConfig.showTradeConfirmDialog ? MarketConfig.getResId(resources, "label_close", "string") : MarketConfig.getResId(resources, "label_open", "string");
				switchTextView.setText(nameId);
				int status = ServiceConfig.showTradeConfirmDialog ? 0 : 1;
				// The stored status equals the flag's value after the flip, 1 for shown and 0 for
				// hidden, so the database row and ServiceConfig agree once the flag changes. The
				// write comes first, so if execSql throws, the flag keeps its old value.
				String sqlStr = "update initInfo set startcount='" + status + "' where classname='tradeParameterIsShowTradeConfirmDialog'";
				dbHelper.execSql(sqlStr);
				ServiceConfig.showTradeConfirmDialog = !ServiceConfig.showTradeConfirmDialog;
				return true;
			}
			// For the other rows, the touched id picks the dialog title and option list. The
			// sale-price row reuses buyPriceOptions.
			if (view.getId() == MarketConfig.getResId(resources, "tradePriceBuypriceLinearLayout", "id")) {
				titleId = MarketConfig.getResId(resources, "trade_setting_tradeprice_buyprice_label", "string");
				items = buyPriceOptions;
			} else if (view.getId() == MarketConfig.getResId(resources, "tradePriceSalepriceLinearLayout", "id")) {
				titleId = MarketConfig.getResId(resources, "trade_setting_tradeprice_saleprice_label", "string");
				items = buyPriceOptions;
			} else if (view.getId() == MarketConfig.getResId(resources, "tradeNumberBuynumberLinearLayout", "id")) {
				titleId = MarketConfig.getResId(resources, "trade_setting_tradenumber_buynumber_label", "string");
				items = buyNumberOptions;
			} else if (view.getId() == MarketConfig.getResId(resources, "tradeNumberSalenumberLinearLayout", "id")) {
				titleId = MarketConfig.getResId(resources, "trade_setting_tradenumber_salenumber_label", "string");
				items = saleNumberOptions;
			} else {
				items = null;
			}
			// The negative button has no listener, so Cancel only closes the dialog; item picks go
			// to SettingTradeParameterClickListener.
			new AlertDialog.Builder(this).setTitle(titleId).setItems(items, new SettingTradeParameterClickListener(this)).setNegativeButton(MarketConfig.getResId(resources, "key_cancel", "string"), null).show();
			break;
		default:
			break;
		}

		// Every touch is consumed. Actions other than down and up change nothing.
		return true;
	}
}
