/*
 * Order entry screen. A typed code becomes a quote code, and a MarketDataHolder thread fetches it.
 * onQuoteReceived asks the trade server for the buyable or sellable quantity before the handlers
 * show the reply. Orders go through run() on a worker thread, which places, modifies or cancels
 * according to cancelling and mode, then posts to OrderResultHandler; finishSubmit reloads today's
 * orders afterwards. The package's handlers and listeners set mode, currentKey, side, market,
 * stockInfo and changingOrder directly, then call onResume, which derives side, action and the
 * labels from them.
 */
package com.fennoto.qli.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.LoadingDialog;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarItem;
import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.MarketActivity;
import com.fennoto.common.market.bean.ClickPriceQuote;
import com.fennoto.common.market.bean.PriceQuote;
import com.fennoto.common.market.bean.QuoteRequest;
import com.fennoto.common.market.bean.StockInfo;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.MarketDataHolder;
import com.fennoto.common.market.core.QuoteCallback;
import com.fennoto.qli.trade.labels.TradeLabels;
import com.fennoto.qli.trade.model.CodeEntry;
import com.fennoto.qli.trade.model.FundsList;
import com.fennoto.qli.trade.model.OrderTimeRecord;
import com.fennoto.qli.trade.model.SimpleResult;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.service.TradeGateway;

import java.util.Arrays;

/**
 * Order entry. A stock typed with its market is looked up on the quote service; a buy or sell
 * order is placed from the form; a row of today's orders in the table below is loaded into the
 * form to be changed or cancelled ("UPDATE" mode). The handlers and listeners of this package
 * reach the fields directly. Trade requests run on worker threads, one at a time (locked on this
 * activity, as TableLoader does), because the gateway waits for one reply at a time.
 */
public class BuyOrSaleActivity extends TradeServiceActivity
		implements Runnable, QuoteCallback, View.OnClickListener, TextView.OnEditorActionListener {
	/** trade type of the at-auction order, which takes no price (qli_trade_tradetypelist) */
	private static final String AUCTION_TYPE = "1";

	/**
	 * Set first in onCreate; id(), view() and every label lookup read it.
	 */
	Resources res;

	/**
	 * side is compared with buyAction; action becomes updateAction in UPDATE mode; defaultMode is
	 * the new-order mode that onResume falls back to.
	 */
	String buyAction = "B", updateAction = "UPDATE", defaultMode = "NEW";
	String action, mode = defaultMode;
	/**
	 * currentKey indexes the tabs array of updateOrderInfo (change, buy, sale), so these three
	 * values must stay 0, 1, 2 in that order.
	 */
	int KEY_CHANGE = 0, KEY_BUY = 1, KEY_SALE = 2;
	int currentKey = KEY_BUY;
	/** "B" or "S": the side of the form, from the intent, the tab bar or the order being changed */
	String side = "B";

	/**
	 * One of marketCodes. setMarket keeps market, marketIndex and the currency label in step;
	 * onCreate replaces this default with entry 0.
	 */
	String market = "HKG";
	String[] marketCodes;
	String[] marketNames;
	int marketIndex;
	/**
	 * availableQuantity is the raw quantity string from the last lookup, null when that query
	 * failed or did not return result code "1".
	 */
	String displayCode, availableQuantity, codeText;
	double priceValue;
	String buyColor, sellColor;
	/**
	 * Ladder lines built by showPriceQuote. It stays null until a quote arrives, and the more
	 * button does nothing while it is null.
	 */
	CharSequence[] stockItems;
	/**
	 * Column widths in pixels from 100 and 80 dp; at density 2 they are 200 and 160.
	 */
	int clickCount, firstColWidth, colWidth;
	/**
	 * Codes parallel to the order type spinner: tradeTypes[i] is sent for spinner entry i.
	 */
	String[] tradeTypes;

	EditText codeEdit, priceEdit, quantityEdit;
	TextView nameText, quantityInfoText, amountText, moreButton, buyPriceText, sellPriceText, currencyText;
	TextView clickCountText, updateTimeText, changeRateText, volumeText, turnoverText, highText, lowText,
			prevCloseText, openText, lastText;
	TextView bidText1, bidText2, bidText3, bidText4, bidText5, bidText6, bidText7, bidText8, bidText9, bidText10;
	TextView askText1, askText2, askText3, askText4, askText5, askText6, askText7, askText8, askText9, askText10;
	View plusButton, minusButton, clickPricePanel, orderButton, cancelOrderButton;
	Spinner orderTypeSpinner;
	ListView listView;
	DataTable dataTable;
	ToolBar topToolBar, tabToolBar;

	ProgressDialog progressDialog;
	LoadingDialog loadingDialog;
	Dialog updateDialog, dialog;
	Handler quoteHandler, priceHandler, mainHandler, resultHandler, clickHandler;

	/**
	 * One holder reused for every lookup; each lookup starts a fresh Thread on it.
	 */
	MarketDataHolder quoteThread;
	StockInfo stockInfo;
	QuoteRequest quoteRequest;
	PriceQuote priceQuote;
	ClickPriceQuote clickQuote;

	TradeGateway tradeService;
	/** reply of the last order placed, changed or cancelled */
	SimpleResult orderResult;
	/** today's orders shown in the table (TableLoader keeps the open ones) */
	FundsList todayOrders;
	/** the order loaded into the form in UPDATE mode */
	OrderTimeRecord changingOrder;
	/**
	 * cancelling makes run() cancel instead of place or modify; lookupPending defers lookupStock
	 * to the next onResume.
	 */
	boolean cancelling, lookupPending;
	/**
	 * Price and quantity text captured by confirmOrder, commas stripped, for run() to send.
	 */
	String orderPrice, orderQty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = getResources();
		MarketConfig.init(res);
		setContentView(id("qli_trade_buyorsale", "layout"));

		codeEdit = (EditText) view("codeEdit");
		priceEdit = (EditText) view("priceEdit");
		quantityEdit = (EditText) view("quantityEdit");
		nameText = (TextView) view("nameText");
		quantityInfoText = (TextView) view("quantityInfoText");
		amountText = (TextView) view("amountText");
		moreButton = (TextView) view("moreButton");
		buyPriceText = (TextView) view("buyPriceText");
		sellPriceText = (TextView) view("sellPriceText");
		currencyText = (TextView) view("currencyText");
		plusButton = view("plusButton");
		minusButton = view("minusButton");
		clickPricePanel = view("clickPricePanel");
		orderButton = view("orderButton");
		cancelOrderButton = view("cancelOrderButton");
		orderTypeSpinner = (Spinner) view("orderTypeSpinner");
		listView = (ListView) view("listView");
		clickCountText = (TextView) view("clickCountText");
		updateTimeText = (TextView) view("updateTimeText");
		changeRateText = (TextView) view("changeRateText");
		volumeText = (TextView) view("volumeText");
		turnoverText = (TextView) view("turnoverText");
		highText = (TextView) view("highText");
		lowText = (TextView) view("lowText");
		prevCloseText = (TextView) view("prevCloseText");
		openText = (TextView) view("openText");
		lastText = (TextView) view("lastText");
		// The ten bid and ten ask views (ids bidText1..bidText10, askText1..askText10) all share
		// one PriceOptionClickListener.
		TextView[] bids = new TextView[10];
		TextView[] asks = new TextView[10];
		PriceOptionClickListener priceOptions = new PriceOptionClickListener(this);
		for (int i = 0; i < 10; i++) {
			bids[i] = (TextView) view("bidText" + (i + 1));
			asks[i] = (TextView) view("askText" + (i + 1));
			bids[i].setOnClickListener(priceOptions);
			asks[i].setOnClickListener(priceOptions);
		}
		bidText1 = bids[0]; bidText2 = bids[1]; bidText3 = bids[2]; bidText4 = bids[3]; bidText5 = bids[4];
		bidText6 = bids[5]; bidText7 = bids[6]; bidText8 = bids[7]; bidText9 = bids[8]; bidText10 = bids[9];
		askText1 = asks[0]; askText2 = asks[1]; askText3 = asks[2]; askText4 = asks[3]; askText5 = asks[4];
		askText6 = asks[5]; askText7 = asks[6]; askText8 = asks[7]; askText9 = asks[8]; askText10 = asks[9];
		view("clickPriceUpdate").setOnClickListener(priceOptions);
		view("clickPriceClose").setOnClickListener(priceOptions);
		// Each of these goes to onClick, which tells them apart by reference or, for
		// quantityButton and clickPriceButton, by id.
		for (String name : new String[] { "orderButton", "cancelOrderButton", "moreButton", "quantityButton",
				"currencyText", "plusButton", "minusButton", "clickPriceButton" }) {
			view(name).setOnClickListener(this);
		}
		codeEdit.setOnEditorActionListener(this);

		// Each entry is "code:name": for example "1:X" gives code "1" and label "X". An entry
		// without a colon throws at split(":")[1].
		String[] types = res.getStringArray(id("qli_trade_tradetypelist", "array"));
		tradeTypes = new String[types.length];
		String[] typeNames = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			tradeTypes[i] = types[i].split(":")[0];
			typeNames[i] = types[i].split(":")[1];
		}
		orderTypeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeNames));
		orderTypeSpinner.setOnItemSelectedListener(new BuyOrSaleItemSelectedListener(this));

		marketCodes = TradeLabels.getMarketCodes(res);
		marketNames = TradeLabels.getMarketNames(res);
		// Must follow the market arrays and currencyText lookups, since setMarket reads both.
		setMarket(0);
		// Keeps the low 24 bits as #RRGGBB; for example 0xFFFF0000 becomes "#FF0000".
		buyColor = String.format("#%06X", 0xFFFFFF & MarketConfig.getSideColorId(res, MarketConfig.sideColorIds, 0));
		sellColor = String.format("#%06X", 0xFFFFFF & MarketConfig.getSideColorId(res, MarketConfig.sideColorIds, 1));
		float density = res.getDisplayMetrics().density;
		firstColWidth = (int) (100 * density);
		colWidth = (int) (80 * density);

		quoteHandler = new BuyOrSaleQuoteHandler(this);
		priceHandler = new QuotePriceHandler(this);
		mainHandler = new MainHandler(this);
		resultHandler = new OrderResultHandler(this);
		clickHandler = new ClickPriceHandler(this);
		quoteThread = new MarketDataHolder();
		tradeService = TradeGateway.getInstance(0);

		String wait = res.getString(id("progress_msg", "string"));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(wait);
		loadingDialog = new LoadingDialog(this, wait);
		// A separate progress dialog carrying the click-price updating message, kept apart from
		// the order progress dialog.
		ProgressDialog updating = new ProgressDialog(this);
		updating.setMessage(res.getString(id("trade_clickprice_updating", "string")));
		updateDialog = updating;

		topToolBar = (ToolBar) view("topToolBar");
		topToolBar.setButtonText(id("inquiry_text", "string"));
		topToolBar.setmOnTabClickListener(new InquiryMenuListener(this));
		tabToolBar = (ToolBar) view("tabToolBar");
		// Tabs are matched by string id, not position, in BuyOrSaleTabListener and
		// updateOrderInfo.
		for (String tab : new String[] { "trade_buy_alert_ok", "trade_sale_alert_ok", "trade_bottom_change" }) {
			tabToolBar.addItem(new ToolBarItem(id(tab, "string"), 0, 0));
		}
		tabToolBar.setmOnTabClickListener(new BuyOrSaleTabListener(this));
		ToolBar bottomToolBar = (ToolBar) view("bottomToolBar");
		String[][] items = { { "bottom_menu_position", "menu_chicang1", "menu_chicang2" },
				{ "bottom_menu_order", "menu_xiadan1", "menu_xiadan2" },
				{ "bottom_menu_query", "menu_chaxun1", "menu_chaxun2" },
				{ "bottom_menu_setting", "menu_shezhi1", "menu_shezhi2" },
				{ "bottom_menu_refresh", "menu_shuanxin1", "menu_shuanxin2" },
				{ "bottom_menu_back", "menu_fanhui1", "menu_fanhui2" } };
		for (String[] item : items) {
			bottomToolBar.addItem(new ToolBarItem(id(item[0], "string"), id(item[1], "drawable"), id(item[2], "drawable")));
		}
		bottomToolBar.setSelectResourceID(id("bottom_menu_order", "string"));
		bottomToolBar.setmOnTabClickListener(new BuyOrSaleMenuListener(this));
		// Runs last because it calls setMarket and writes codeEdit, which need the views and
		// market arrays set above.
		readIntent();
	}

	/** The routes bring this screen forward (REORDER_TO_FRONT): a later visit brings its own type and stock. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntent();
	}

	/** "type" B or S picks the side; "stockCode" (a holding's code) is looked up in onResume. */
	private void readIntent() {
		Bundle extras = getIntent().getExtras();
		Object type = extras == null ? null : extras.get("type");
		Object code = extras == null ? null : extras.get("stockCode");
		// Any type other than "S", including a missing one, opens the buy side.
		currentKey = "S".equals(type) ? KEY_SALE : KEY_BUY;
		mode = defaultMode;
		if (code != null) {
			String stockCode = code.toString().trim();
			// the holding's market is not passed: a ticker is a US stock, six digits a China A-share
			setMarket(Arrays.asList(marketCodes).indexOf(stockCode.matches("[0-9]+")
					? (stockCode.length() == 6 ? "CNY" : "HKG") : "USA"));
			codeEdit.setText(stockCode);
			// The lookup waits for onResume, which runs after both onCreate and onNewIntent.
			lookupPending = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		super.setListener((MarketActivity) this);
		// Every reset path clears the code field or writes defaultMode before calling onResume:
		// either one leaves UPDATE.
		if (codeEdit.length() == 0) {
			mode = defaultMode;
		}
		if (defaultMode.equals(mode)) {
			changingOrder = null;
		}
		// KEY_CHANGE leaves side as it was, so change mode keeps the side of the last form or
		// loaded order.
		if (currentKey == KEY_BUY) {
			side = "B";
		} else if (currentKey == KEY_SALE) {
			side = "S";
		}
		action = "UPDATE".equals(mode) ? updateAction : side;
		updateOrderInfo();
		topToolBar.setTitleText(res.getString(id("trade_order_title", "string")) + "[" + ServiceConfig.fundAccount + "]");
		if (lookupPending) {
			// Cleared before the lookup so a repeated onResume does not query again.
			lookupPending = false;
			lookupStock();
		}
		refreshData();
	}

	@Override
	protected void onDestroy() {
		quoteThread.subscribeStock("", 0, 3);
		super.onDestroy();
	}

	/** The keyboard's search key on the code field looks the stock up. */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action triggers the lookup, not only search; returning true consumes it.
		lookupStock();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == orderButton) {
			cancelling = false;
			if ("UPDATE".equals(mode)) {
				// In UPDATE mode the order button confirms a change of the loaded order, titled
				// with its order id.
				confirmOrder("trade_change_confirm", changingOrder.orderId, "trade_bottom_change");
			} else if (currentKey == KEY_CHANGE) {
				// In change mode with no row loaded yet, the button only prompts the user to pick
				// an order from the table.
				TradeMessages.showToast(this, res.getString(id("trade_change_select", "string")));
			} else if (buyAction.equals(side)) {
				placeBuyOrder(0);
			} else {
				placeSaleOrder(0);
			}
		} else if (v == cancelOrderButton) {
			cancelling = true;
			// The cancel button is visible only in UPDATE mode (updateOrderInfo), so changingOrder
			// is set here.
			confirmOrder("trade_cancel_confirm", changingOrder.orderId, "trade_order_cancel");
		} else if (v == moreButton) {
			if (stockItems != null) {
				new AlertDialog.Builder(this).setItems(stockItems, new PriceSelectListener(this)).show();
			}
		} else if (v == currencyText) {
			new AlertDialog.Builder(this).setSingleChoiceItems(marketNames, marketIndex,
					new MarketSelectListener(this)).show();
		} else if (v == plusButton || v == minusButton) {
			// Steps by one unit of the last decimal: with 3 decimals, 1.250 becomes 1.251 or
			// 1.249. A step that reaches 0 or less is not written.
			double price = NumberUtil.parseDouble(priceEdit.getText().toString().replaceAll(",", ""), 0.0)
					+ (v == plusButton ? 1 : -1) * Math.pow(10, -decimals());
			if (price > 0) {
				priceEdit.setText(NumberUtil.format(price, decimals()));
			}
		} else if (v.getId() == id("quantityButton", "id")) {
			String[] volumes = res.getStringArray(id(buyAction.equals(side) ? "trade_setting_trade_buy_volumes"
					: "trade_setting_trade_sale_volumes", "array"));
			// Only the first five preset volumes are offered; a shorter array is padded with nulls
			// by Arrays.copyOf.
			new AlertDialog.Builder(this).setItems(Arrays.copyOf(volumes, 5), new QuantitySelectListener(this)).show();
		} else if (v.getId() == id("clickPriceButton", "id")) {
			clickPricePanel.setVisibility(View.VISIBLE);
		}
	}

	/** Looks the typed code up under the chosen market; BuyOrSaleQuoteHandler takes the reply. */
	void lookupStock() {
		String code = codeEdit.getText().toString().trim();
		if (code.length() == 0) {
			return;
		}
		if (stockInfo != null) {
			// The previous stock goes to subscribeStock(code, 0, 3), the call this class makes
			// wherever a stock leaves the form.
			quoteThread.subscribeStock(stockInfo.code, 0, 3);
		}
		StockInfo query = new StockInfo();
		query.code = toQuoteCode(code);
		// Handler and callback are set before the thread starts, since onQuoteReceived runs on
		// that thread.
		quoteThread.setHandler(quoteHandler);
		quoteThread.callback = this;
		quoteThread.setQuery(query);
		progressDialog.show();
		new Thread(quoteThread).start();
	}

	/** E + five digits for HKG, N + ticker for USA, B + six digits for CNY, as the holdings are priced. */
	String toQuoteCode(String code) {
		// Examples: USA "abc" gives "NABC"; HKG "700" gives "E00700"; CNY "1234" gives "01234",
		// then "601234", then "B601234". Codes already at or over the width are left as they are.
		if ("USA".equals(market)) {
			return "N" + code.toUpperCase();
		}
		int width = "CNY".equals(market) ? 6 : 5;
		while (code.length() < width) {
			code = ("CNY".equals(market) && code.length() == 5 ? "6" : "0") + code;
		}
		return ("CNY".equals(market) ? "B" : "E") + code;
	}

	/**
	 * Runs on the quote thread before the reply is posted: for a looked-up stock it asks the trade
	 * server for the quantity information, max buyable (order_reference) or sellable (holdings).
	 */
	@Override
	public void onQuoteReceived(MarketDataHolder source) {
		// Other replies, such as price data, pass through without a quantity query.
		if (!(source.response instanceof StockInfo)) {
			return;
		}
		StockInfo info = (StockInfo) source.response;
		String available = null;
		try {
			// Locked on this activity, like run(), because the gateway handles one reply at a
			// time.
			synchronized (this) {
				if (buyAction.equals(side)) {
					// Falls back to the last price when there is no buy price.
					float price = info.buyPrice > 0 ? info.buyPrice : info.lastPrice;
					// The max-buy query gets the code without its one-letter market prefix; the
					// max-sell query below gets the full quote code.
					CodeEntry max = tradeService.queryMaxBuy(info.code.substring(1), String.valueOf(price), true, market);
					// Only result code "1" is trusted; otherwise availableQuantity becomes null,
					// and placeOrder skips the over-quantity warning.
					available = "1".equals(max.resultCode) ? max.maxBuyQty : null;
				} else {
					available = tradeService.queryMaxSell(info.code, market).maxSellQty;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Written before the reply is posted, so the quote handler already sees the new quantity.
		availableQuantity = available;
	}

	boolean isValidCode(String code) {
		// a code ordered before stays valid when the quote service has no name for it
		return ServiceConfig.symbolCache.containsKey(code);
	}

	boolean isAuctionType(int position) {
		// position is a spinner position and must lie within tradeTypes.
		return AUCTION_TYPE.equals(tradeTypes[position]);
	}

	/** The tab bar and the order button follow the kind of order in the form: buy, sell or change. */
	void updateOrderInfo() {
		String[] tabs = { "trade_bottom_change", "trade_buy_alert_ok", "trade_sale_alert_ok" };
		// currentKey indexes tabs directly: 0 change, 1 buy, 2 sell.
		tabToolBar.setSelectResourceID(id(tabs[currentKey], "string"));
		boolean changing = "UPDATE".equals(mode) || currentKey == KEY_CHANGE;
		((Button) orderButton).setText(id(changing ? tabs[0] : tabs[side.equals(buyAction) ? 1 : 2], "string"));
		cancelOrderButton.setVisibility("UPDATE".equals(mode) ? View.VISIBLE : View.GONE);
	}

	/** The amount of the quantity entered at price. */
	void updatePrice(boolean fromQuote, double price) {
		// Commas are stripped and unparsable text counts as 0; for example price 2.5 with "1,000"
		// shows 2500.00.
		double qty = NumberUtil.parseDouble(quantityEdit.getText().toString().replaceAll(",", ""), 0.0);
		amountText.setText(NumberUtil.format(price * qty, 2));
	}

	/**
	 * The available quantity (max buyable or sellable) divided by divisor, in whole lots; with
	 * the label it is the quantity information line, with the lot size.
	 */
	CharSequence formatAvailableQuantity(String code, double price, int divisor, boolean withLabel) {
		// Lot size is 1 for USA and 100 for CNY. For HKG it is the stock's lot size, at least 1 (1
		// with no stock).
		int lot = "USA".equals(market) ? 1 : "CNY".equals(market) ? 100 : Math.max(1, stockInfo == null ? 1 : stockInfo.lotSize);
		// Truncates to whole lots: available "2350", divisor 1 and lot 100 give 2350 / 1 / 100 *
		// 100 = 2300.
		long qty = (long) NumberUtil.parseDouble(availableQuantity, 0.0) / divisor / lot * lot;
		if (!withLabel) {
			return String.valueOf(qty);
		}
		return res.getString(id(buyAction.equals(side) ? "trade_max_buy" : "trade_max_sale", "string"), qty, lot);
	}

	/** Price decimals of the stock's market: US 2 (4 under 1), China 3, Hong Kong the stock's. */
	private int decimals() {
		if (stockInfo == null) {
			// No stock yet: 3 decimals, as for China.
			return 3;
		} else if ("USA".equals(market)) {
			return stockInfo.lastPrice > 1 ? 2 : 4;
		}
		return "CNY".equals(market) ? 3 : stockInfo.decimals;
	}

	/** Ask 5 to ask 1, last, bid 1 to bid 5: the levels of trade_setting_tradeprice_buyorsaleprices. */
	String[] getPriceLevels(PriceQuote prices) {
		// Index layout: 0..4 hold ask 5..ask 1, 5 holds last, 6..10 hold bid 1..bid 5. Missing
		// levels show as 0. stockInfo must be set because of the last price.
		String[] levels = new String[11];
		for (int i = 0; i < 5; i++) {
			levels[4 - i] = NumberUtil.format(i < prices.askPrices.length ? prices.askPrices[i] : 0, decimals());
			levels[6 + i] = NumberUtil.format(i < prices.bidPrices.length ? prices.bidPrices[i] : 0, decimals());
		}
		levels[5] = NumberUtil.format(stockInfo.lastPrice, decimals());
		return levels;
	}

	/** The bid/ask ladder: one "level/price(volume)" line per level, also offered by the price chooser. */
	void showPriceQuote() {
		String[] labels = res.getStringArray(id("trade_setting_tradeprice_buyorsaleprices", "array"));
		String[] levels = getPriceLevels(priceQuote);
		stockItems = new CharSequence[levels.length];
		for (int i = 0; i < levels.length; i++) {
			// This reverses the layout of getPriceLevels: i=0 is ask level 4 (ask 5), i=7 is bid
			// level 1 (bid 2), and i=5 (last) has no volume. labels must have at least 11 entries.
			long[] volumes = i < 5 ? priceQuote.askVolumes : priceQuote.bidVolumes;
			int level = i < 5 ? 4 - i : i - 6;
			String volume = i == 5 || level >= volumes.length ? "" : String.valueOf(volumes[level]);
			stockItems[i] = labels[i] + "/" + levels[i] + "(" + volume + ")";
		}
		listView.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, stockItems));
	}

	/** Clears the ladder; the available quantity stays, the lookup's callback has just set it. */
	void clearQuote() {
		stockItems = null;
		listView.setAdapter(null);
		buyPriceText.setText("- -");
		sellPriceText.setText("- -");
	}

	/** Bottom refresh: the quote of the stock in the form and today's orders. */
	void reloadQuote() {
		lookupStock();
		refreshData();
	}

	/** The market was changed (MarketSelectListener): the code is looked up again under it. */
	void reloadQuoteInMarket() {
		if (stockInfo != null) {
			quoteThread.subscribeStock(stockInfo.code, 0, 3);
		}
		// With stockInfo null, placeOrder refuses orders until the new lookup's reply arrives.
		stockInfo = null;
		clearQuote();
		nameText.setText("- -");
		lookupStock();
	}

	/** The price of the former market no longer applies. */
	void refreshPrice() {
		priceEdit.setText("");
		priceValue = 0.0;
		amountText.setText("- -");
	}

	private void setMarket(int index) {
		// index must be a valid position in marketCodes and marketNames.
		marketIndex = index;
		market = marketCodes[index];
		currencyText.setText(marketNames[index]);
	}

	/** Today's orders into the table (MainHandler starts TableLoader and hides loadingDialog after it). */
	void refreshData() {
		// While the loading dialog shows, a further refresh is dropped, so only one table load
		// runs at a time.
		if (!loadingDialog.isShowing()) {
			loadingDialog.showLoading();
			mainHandler.sendEmptyMessage(0);
		}
	}

	void placeBuyOrder(int step) {
		placeOrder(step, new ConfirmBuyDialogListener(this), "trade_buy_confirm", "trade_buy_alert_ok");
	}

	void placeSaleOrder(int step) {
		placeOrder(step, new ConfirmSaleDialogListener(this), "trade_sale_confirm", "trade_sale_alert_ok");
	}

	/** Step 0 asks first when the quantity is above the available one; the answer comes back as step 1. */
	private void placeOrder(int step, DialogInterface.OnClickListener confirmed, String title, String button) {
		// Commas are stripped, and unparsable text counts as 0 and fails the checks below.
		double price = NumberUtil.parseDouble(priceEdit.getText().toString().replaceAll(",", ""), 0.0);
		long qty = (long) NumberUtil.parseDouble(quantityEdit.getText().toString().replaceAll(",", ""), 0.0);
		// The auction type takes no price, so a price of 0 passes for it.
		if (stockInfo == null || qty <= 0 || (price <= 0 && !isAuctionType(orderTypeSpinner.getSelectedItemPosition()))) {
			TradeMessages.showToast(this, res.getString(id("trade_input_error", "string")));
		} else if (step == 0 && availableQuantity != null && qty > NumberUtil.parseDouble(availableQuantity, 0.0)) {
			new AlertDialog.Builder(this).setTitle(id("alert_info", "string"))
					.setMessage(id("trade_quantity_over", "string"))
					.setPositiveButton(id("dialog_ok", "string"), confirmed)
					.setNegativeButton(id("dialog_cancel", "string"), null).show();
		} else {
			// New orders have no order number yet.
			confirmOrder(title, null, button);
		}
	}

	/** The confirmation dialog when the trade setting asks for it, else the order goes at once (run). */
	private void confirmOrder(String title, String orderNum, String button) {
		orderPrice = priceEdit.getText().toString().replaceAll(",", "").trim();
		orderQty = quantityEdit.getText().toString().replaceAll(",", "").trim();
		if (ServiceConfig.showTradeConfirmDialog) {
			// For example price "12.5" and quantity "400" give a total of 5000.00.
			String total = NumberUtil.format(NumberUtil.parseDouble(orderPrice, 0.0) * NumberUtil.parseDouble(orderQty, 0.0), 2);
			// In UPDATE mode before the lookup returns, the name comes from the loaded order.
			String name = stockInfo != null ? stockInfo.name : changingOrder.stockName;
			new OrderConfirmDialog(this, id(title, "string"), ServiceConfig.fundAccount, orderNum,
					codeEdit.getText().toString(), name, orderPrice, orderQty, total, id(button, "string"),
					progressDialog, null).show();
		} else {
			progressDialog.show();
			// With no confirmation dialog, run() starts at once on its own thread.
			new Thread(this).start();
		}
	}

	/** Sends the order (place, change or cancel) and hands the reply to OrderResultHandler. */
	@Override
	public void run() {
		// Read before the lock; for a new order it may be null, and it is then never used.
		OrderTimeRecord order = changingOrder;
		SimpleResult reply;
		synchronized (this) {
			// Cancel is checked before mode, so a cancel in UPDATE mode never turns into a modify.
			if (cancelling) {
				reply = tradeService.cancelOrder(order.orderId, order.symbol, order.orderSide, order.orderPrice,
						order.orderQty, order.tradeType, order.marketCode);
			} else if ("UPDATE".equals(mode)) {
				// Sends the order's old price and quantity with the new ones typed in the form.
				reply = tradeService.modifyOrder(order.orderId, order.symbol, order.orderPrice, orderPrice,
						order.orderQty, orderQty, order.tradeType, order.marketCode);
			} else {
				// Side "1" is buy and "2" is sell, matching getSideColors and loadOrderForChange.
				// The trade type is read from the spinner at send time.
				reply = tradeService.submitOrder(displayCode, orderPrice, orderQty, buyAction.equals(side) ? "1" : "2",
						tradeTypes[orderTypeSpinner.getSelectedItemPosition()], market);
			}
		}
		// Reset after the lock so the next order button press starts from a place or modify.
		cancelling = false;
		orderResult = reply;
		// orderResult is written before the message so the handler reads this reply.
		resultHandler.sendEmptyMessage(0);
	}

	/** After every order reply: today's orders are loaded again. */
	void finishSubmit() {
		mainHandler.post(new BuyOrSaleRefreshRunnable(this));
	}

	/** A row of today's orders offers to change it. */
	void onTableRowClick(int row) {
		// row indexes todayOrders.items, so the table rows must be in list order.
		OrderTimeRecord order = todayOrders.items.get(row);
		dialog = new AlertDialog.Builder(this)
				.setTitle(res.getString(id("trade_order_row", "string"), order.orderId,
						TradeLabels.translateOrderSide(res, order.orderSide, order.orderSide),
						"".equals(order.stockName) ? order.symbol : order.stockName, order.orderPrice))
				.setPositiveButton(id("trade_bottom_change", "string"), new ChangeOrderListener(this, row))
				.setNegativeButton(id("dialog_cancel", "string"), new SilentClickListener(this)).create();
		dialog.setOnKeyListener(new BackKeyListener(this));
		dialog.show();
	}

	/** Loads the order of the row into the form in UPDATE mode; its stock is looked up again. */
	void loadOrderForChange(int position) {
		changingOrder = todayOrders.items.get(position);
		mode = "UPDATE";
		currentKey = KEY_CHANGE;
		// orderSide "2" is sell; any other value loads as buy.
		side = "2".equals(changingOrder.orderSide) ? "S" : buyAction;
		// A market code not in marketCodes falls back to entry 0.
		setMarket(Math.max(0, Arrays.asList(marketCodes).indexOf(changingOrder.marketCode)));
		codeEdit.setText(changingOrder.symbol);
		priceEdit.setText(changingOrder.orderPrice);
		quantityEdit.setText(changingOrder.orderQty);
		// onResume then sees a non-empty code and UPDATE mode, so it keeps changingOrder, sets
		// action to updateAction, shows the cancel button and runs the deferred lookup.
		lookupPending = true;
		onResume();
	}

	/** Colour of each row's text by its side (buy, sell, other). */
	int[] getSideColors(FundsList orders) {
		int[] colors = new int[orders.items.size()];
		for (int i = 0; i < colors.length; i++) {
			String orderSide = orders.items.get(i).orderSide;
			// "1" maps to colour index 0 (buy), "2" to 1 (sell), anything else to 2; the array is
			// parallel to the table rows.
			colors[i] = MarketConfig.getSideColorId(res, MarketConfig.sideColorIds,
					"1".equals(orderSide) ? 0 : "2".equals(orderSide) ? 1 : 2);
		}
		return colors;
	}

	/** Runs on PriceRefreshTask's thread: a click-price snapshot of the stock in the form. */
	void updateClickPrice() {
		ClickPriceQuote snapshot = new ClickPriceQuote();
		// Without a looked-up stock, the typed code is converted under the current market.
		String code = stockInfo != null ? stockInfo.code : toQuoteCode(codeEdit.getText().toString().trim());
		// Uses the server at clickPriceServerIndex in MarketConfig.clickPriceServers.
		int result = MarketDataHolder.fetchClickPrice(MarketConfig.clickPriceServers.get(MarketConfig.clickPriceServerIndex),
				code, snapshot);
		// Only result 1 replaces the snapshot and counts the click; other results keep the
		// previous quote.
		if (result == 1) {
			clickQuote = snapshot;
			clickCount++;
		}
		// The result goes as the message's what, so the handler sees failures too.
		clickHandler.sendEmptyMessage(result);
	}

	private View view(String name) {
		// Views are found by resource name through MarketConfig.getResId, not by generated ids.
		return findViewById(id(name, "id"));
	}

	private int id(String name, String type) {
		return MarketConfig.getResId(res, name, type);
	}
}
