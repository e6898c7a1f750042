/*
 * Funds screen. onCreate builds FundsView, the table and the tool bars, then a worker thread
 * queries the accounts. showAccounts fills the account and currency spinners on the UI thread, and
 * the new currency adapter leads CurrencySelectListener to start the first FundsLoader. Later
 * loads go through refresh(), which onResume calls once positionList is set. The package's
 * loaders, handler and listeners use the fields directly: positionList holds the holdings given to
 * the detail screen, and FundsView draws with unit, margin, paint and the two colours.
 */
package com.fennoto.qli.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.LoadingDialog;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.market.MarketActivity;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.labels.TradeLabels;
import com.fennoto.qli.trade.model.AssetList;
import com.fennoto.qli.trade.model.HoldingList;
import com.fennoto.qli.trade.model.OrderInfo;
import com.fennoto.qli.trade.model.TradeList;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;

/**
 * Funds and holdings screen, the first screen after login. FundsView draws the funds of the chosen
 * currency above the holdings table; FundsLoader queries both and FundsHandler shows them.
 */
public class FundsActivity extends MarketActivity implements Runnable {
	/**
	 * unit is 16 dp in pixels (24 at density 1.5) and is also the paint's text size; margin is 5
	 * raw pixels.
	 */
	int unit, screenWidth, margin, textColor, valueColor;
	Resources resources;
	Paint paint;
	String currency, selectedCurrency;
	TradeList assetList;
	/**
	 * Null until the first funds load; onResume uses that to tell a first visit from a later one.
	 */
	AssetList positionList;
	/**
	 * The account whose fundAccount equals ServiceConfig.fundAccount; it stays null when none
	 * matches.
	 */
	OrderInfo selectedAccount;
	AlertDialog infoDialog;
	Spinner accountSpinner, currencySpinner;
	CharSequence[] headerTitles;
	DataTable table;
	LoadingDialog loadingIndicator;
	FundsView fundsView;
	/**
	 * Index 0, the same gateway the order screen uses.
	 */
	TradeGateway gateway;
	Handler handler;
	private ToolBar topToolBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();
		setContentView(MarketConfig.getResId(resources, "qli_trade_funds", "layout"));
		gateway = TradeGateway.getInstance(0);
		handler = new FundsHandler(this);
		loadingIndicator = new LoadingDialog(this, resources.getString(MarketConfig.getResId(resources, "progress_msg", "string")));

		// FundsView reads the sizes in its constructor, so they are set first.
		unit = (int) (16 * resources.getDisplayMetrics().density);
		margin = 5;
		screenWidth = resources.getDisplayMetrics().widthPixels;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(unit);
		textColor = Color.LTGRAY;
		valueColor = Color.YELLOW;
		// One dialog built with an empty message and an OK button that does nothing more than
		// close it.
		infoDialog = new AlertDialog.Builder(this).setMessage("")
				.setPositiveButton(MarketConfig.getResId(resources, "dialog_ok", "string"), new EmptyDialogListener(this)).create();
		accountSpinner = (Spinner) findViewById(MarketConfig.getResId(resources, "account_spinner", "id"));
		currencySpinner = (Spinner) findViewById(MarketConfig.getResId(resources, "currency_spinner", "id"));
		// Added to funds_panel above the holdings table.
		fundsView = new FundsView(this, this);
		((ViewGroup) findViewById(MarketConfig.getResId(resources, "funds_panel", "id"))).addView(fundsView);

		// The table's column titles come from the qli_trade_funds_titles array.
		headerTitles = resources.getTextArray(MarketConfig.getResId(resources, "qli_trade_funds_titles", "array"));
		table = (DataTable) findViewById(MarketConfig.getResId(resources, "data_table", "id"));
		table.setHeaderTitles(headerTitles);
		table.setOnRowClickListener(new FundsListener(this));

		topToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "topToolBar", "id"));
		topToolBar.setButtonText(MarketConfig.getResId(resources, "trade_exit", "string"));
		topToolBar.setmOnTabClickListener(new FundsMenuListener(this));
		updateAccountTitle();

		ToolBar bottomToolBar = (ToolBar) findViewById(MarketConfig.getResId(resources, "bottomToolBar", "id"));
		// The position item uses the same drawable for both states, unlike the other items.
		bottomToolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_position", "string"), MarketConfig.getResId(resources, "menu_chicang2", "drawable"), MarketConfig.getResId(resources, "menu_chicang2", "drawable")));
		bottomToolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_order", "string"), MarketConfig.getResId(resources, "menu_xiadan1", "drawable"), MarketConfig.getResId(resources, "menu_xiadan2", "drawable")));
		bottomToolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_query", "string"), MarketConfig.getResId(resources, "menu_chaxun1", "drawable"), MarketConfig.getResId(resources, "menu_chaxun2", "drawable")));
		bottomToolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_setting", "string"), MarketConfig.getResId(resources, "menu_shezhi1", "drawable"), MarketConfig.getResId(resources, "menu_shezhi2", "drawable")));
		bottomToolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_refresh", "string"), MarketConfig.getResId(resources, "menu_shuanxin1", "drawable"), MarketConfig.getResId(resources, "menu_shuanxin2", "drawable")));
		bottomToolBar.addItem(new ToolBarItem(MarketConfig.getResId(resources, "bottom_menu_back", "string"), MarketConfig.getResId(resources, "menu_fanhui1", "drawable"), MarketConfig.getResId(resources, "menu_fanhui2", "drawable")));
		bottomToolBar.setmOnTabClickListener(new FundsBottomMenuListener(this));

		// The account list is queried before any funds load: both share the gateway's one reply.
		loadingIndicator.show();
		// run() queries the accounts on this new thread.
		new Thread(this).start();
	}

	/**
	 * A later visit reloads; the first load waits for the account list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (positionList != null) {
			refresh();
		}
	}

	/**
	 * Runs off the UI thread: queries the account list, then fills the spinners on the UI thread.
	 */
	@Override
	public void run() {
		// Blocks on the worker thread; the spinners are filled through runOnUiThread because views
		// may only be changed on the UI thread.
		final HoldingList list = gateway.queryAccounts();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAccounts(list);
			}
		});
	}

	/**
	 * The account spinner lists the accounts in their order and starts on the current one. Once laid
	 * out, the new currency adapter reports its entry 0 to CurrencySelectListener, which starts the
	 * first funds load.
	 */
	private void showAccounts(HoldingList list) {
		String[] names = new String[list.items.size()];
		int current = 0;
		// When no account matches, the spinner starts at 0 and selectedAccount stays null; with
		// duplicate matches, the last one wins.
		for (int i = 0; i < names.length; i++) {
			OrderInfo account = (OrderInfo) list.items.get(i);
			names[i] = account.fundAccount;
			if (account.fundAccount.equals(ServiceConfig.fundAccount)) {
				current = i;
				selectedAccount = account;
			}
		}
		accountSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		accountSpinner.setSelection(current);
		// The listener gets the list so it can map a spinner position back to its account.
		accountSpinner.setOnItemSelectedListener(new AccountSelectListener(this, list));

		// A fixed order, so position 0 (HKD) is the starting currency.
		String[] codes = { "HKD", "USD", "CNY" };
		String[] labels = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			labels[i] = TradeLabels.translateCurrency(resources, codes[i], codes[i]);
		}
		// The listener is set before the adapter so the first selection made after layout reaches
		// it.
		currencySpinner.setOnItemSelectedListener(new CurrencySelectListener(this));
		currencySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels));
	}

	String ellipsize(float width, String text) {
		// Cuts text at the end to fit width pixels at the paint's text size.
		return TextUtils.ellipsize(text, new TextPaint(paint), width, TextUtils.TruncateAt.END).toString();
	}

	void dismissLoading() {
		loadingIndicator.dismissLoading();
	}

	void refreshFunds() {
		// Each call starts a new FundsLoader thread and shows no indicator; refresh() adds the
		// indicator.
		new FundsLoader(this).start();
	}

	void refresh() {
		loadingIndicator.show();
		refreshFunds();
	}

	void updateAccountTitle() {
		topToolBar.setTitleText(resources.getString(MarketConfig.getResId(resources, "bottom_menu_position", "string")) + "["
				+ ServiceConfig.fundAccount + "]");
	}

	/**
	 * Opens the holding detail of the row, which steps through the same holdings.
	 */
	void handleRowClick(int row) {
		// Passes the whole holdings list with the row so the detail screen can step through the
		// holdings.
		Intent intent = new Intent();
		intent.setClass(this, StockDetailActivity.class);
		intent.putExtra("model", positionList);
		intent.putExtra("index", row);
		startActivity(intent);
	}

	void showExitDialog() {
		// OK goes to ExitDialogListener; cancel goes to EmptyDialogListener.
		new AlertDialog.Builder(this)
				.setTitle(MarketConfig.getResId(resources, "alert_info", "string"))
				.setMessage(MarketConfig.getResId(resources, "trade_exit_confirm", "string"))
				.setPositiveButton(MarketConfig.getResId(resources, "dialog_ok", "string"), new ExitDialogListener(this))
				.setNegativeButton(MarketConfig.getResId(resources, "dialog_cancel", "string"), new EmptyDialogListener(this))
				.show();
	}
}
