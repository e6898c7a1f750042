/*
 * Turns replies from the activity's quote thread into order-form updates for BuyOrSaleActivity,
 * running on the thread the Handler is bound to. A StockInfo reply validates the code, fills
 * price, quantity, name and amount, then starts a second request for the full price quote on the
 * same thread object. The QuoteRequest reply that follows applies the trade-settings defaults,
 * switches the thread to the activity's priceHandler and subscribes to pushed prices. Other
 * replies only show a login-redirect dialog once the thread's errorCode has reached NET_CLOSE.
 */
package com.fennoto.qli.trade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.bean.PriceQuote;
import com.fennoto.common.market.bean.QuoteRequest;
import com.fennoto.common.market.bean.StockInfo;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.MarketDataHolder;
import com.fennoto.qli.trade.service.ServiceConfig;

/**
 * Reads and writes the activity's fields directly, so the activity must have its views,
 * quoteThread and progressDialog set before any message arrives.
 */
class BuyOrSaleQuoteHandler extends Handler {
	final BuyOrSaleActivity activity;

	BuyOrSaleQuoteHandler(BuyOrSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only replies with requestType 1 are handled as lookups; a null reply or any other type
		// falls to the error branch.
		if (activity.quoteThread.response != null
				&& activity.quoteThread.response.requestType == 1) {
			if (activity.quoteThread.response instanceof StockInfo) {
				// The form is cleared before the new stock is stored, so a rejected code leaves
				// blank fields rather than the previous stock's values.
				activity.codeEdit.setText("");
				if (!"UPDATE".equals(activity.action)) {
					activity.priceEdit.setText("");
					activity.quantityEdit.setText("");
				}
				activity.nameText.setText("- -");
				activity.amountText.setText("- -");
				activity.moreButton.setText("...");
				activity.clearQuote();
				activity.stockInfo = (StockInfo) activity.quoteThread.response;
				// A code is rejected only when isValidCode fails and the name is also empty;
				// either check passing lets the stock through.
				if (!activity.isValidCode(activity.stockInfo.code)
						&& activity.stockInfo.name.equals("")) {
					activity.stockInfo = null;
					activity.progressDialog.dismiss();

					Toast.makeText(activity,
							MarketConfig.getResId(activity.res, "trade_stockcode_err","string"),
							Toast.LENGTH_SHORT).show();

					activity.codeEdit.requestFocus();
					return;
				} else {
					activity.displayCode = activity.stockInfo.code;
					float nowPrice;
					// A buy starts from the stock's buyPrice and a sale from its sellPrice.
					if (activity.buyAction.equals(activity.action)) {
						nowPrice = activity.stockInfo.buyPrice;
					}else{
						nowPrice = activity.stockInfo.sellPrice;
					}
					// Written as !(nowPrice>0) so that zero, negatives and NaN all fall back to
					// lastPrice.
					if(!(nowPrice>0)){
						nowPrice = activity.stockInfo.lastPrice;
					}
					// drop the leading market letter
					if (activity.displayCode.indexOf("E") != -1
							|| activity.displayCode.indexOf("N") != -1
							|| activity.displayCode.indexOf("B") != -1) {
						// The test finds E, N or B anywhere in the code, while substring(1)
						// removes the first character, so "E1234" is shown as "1234".
						activity.displayCode = activity.displayCode.substring(1);
					}
					activity.codeEdit.setText(activity.displayCode);
					if(nowPrice>0){
						if (!activity.isAuctionType(activity.orderTypeSpinner.getSelectedItemPosition())) {
							String priceFormat = "";
							// Decimal places follow the code's prefix: E uses the stock's
							// decimals, N uses 2 at 1 or above and 4 below, and B uses 3. Any
							// other prefix leaves priceFormat empty.
							if (activity.stockInfo.code.startsWith("E")) {
								priceFormat = NumberUtil.format(nowPrice,
										activity.stockInfo.decimals);
							} else if (activity.stockInfo.code.startsWith("N")) {
								if(nowPrice>=1){
									priceFormat = NumberUtil.format(nowPrice,
											2);
								}else{
									priceFormat = NumberUtil.format(nowPrice,
											4);
								}
							} else if (activity.stockInfo.code.startsWith("B")) {
								priceFormat = NumberUtil.format(nowPrice, 3);
							}
							if (!"UPDATE".equals(activity.action)) {
								activity.priceEdit.setText(priceFormat);
							}

							activity.updatePrice(true, nowPrice);
							// priceValue is parsed back from the formatted text, so it holds the
							// rounded price the user sees, not the raw nowPrice.
							activity.priceValue = NumberUtil.parse(priceFormat, 0.0);
						}

					}else{
						activity.priceValue = 0.0;
					}
					// A new order defaults to 1 share for USA, 100 for CNY and one lot elsewhere;
					// an UPDATE keeps what the user entered.
					if (!"UPDATE".equals(activity.action)) {
						if (activity.market.equals("USA")) {
							activity.quantityEdit.setText("1");
						} else if (activity.market.equals("CNY")) {
							activity.quantityEdit.setText("100");
						} else {
							activity.quantityEdit.setText(NumberUtil.formatNumber(
									activity.stockInfo.lotSize, MarketConfig.quantityDecimals,
									false));
						}
					}
					activity.nameText.setText(activity.stockInfo.name);

					activity.updateOrderInfo();
					if (!activity
							.isAuctionType(activity.orderTypeSpinner.getSelectedItemPosition())) {
						activity.quantityInfoText.setText(activity.formatAvailableQuantity(
								activity.displayCode, nowPrice, 1, true));

						// The amount is one lot at priceValue, so a price of 2.5 with lotSize 100
						// shows 250.00.
						activity.amountText.setText(NumberUtil.format(activity.priceValue
								* activity.stockInfo.lotSize, 2));
						
						// A null or blank availableQuantity is stored as "0", so later reads need
						// no null check.
						activity.availableQuantity = (activity.availableQuantity != null && !"".equals(activity.availableQuantity.trim())) ? activity.availableQuantity
								: "0";
					}

					// buy & sale price display precision
					int prec = activity.stockInfo.decimals;
					// USA switches to 2 places only above 1, while the order price above
					// switches at 1 or above. A price of exactly 1 therefore shows 4 places here.
					if (activity.market.equals("USA")) {
						if(activity.stockInfo.lastPrice>1){
							prec = 2;
						}else{
							prec = 4;
						}
					} else if (activity.market.equals("CNY")) {
						prec = 3;
					}
					// Both labels use prec, which is market-based here, while QuotePriceHandler
					// later redraws them with stockInfo.decimals.
					activity.buyPriceText.setText(Html.fromHtml("<font color=\""
							+ activity.buyColor + "\">"
							+ NumberUtil.format(activity.stockInfo.buyPrice, prec)
							+ "</font>"));
					activity.sellPriceText.setText(Html.fromHtml("<font color=\""
							+ activity.sellColor + "\">"
							+ NumberUtil.format(activity.stockInfo.sellPrice, prec)
							+ "</font>"));
					// req price quote
					activity.quoteRequest = new QuoteRequest();
					activity.quoteRequest.code = activity.stockInfo.code;
					activity.quoteRequest.mode = 0;
					activity.quoteRequest.requestType = 0;
				}

				// Reached only for an accepted stock, since the rejected branch returns. The same
				// thread object is reused to fetch the full quote, and its reply comes back
				// through quoteHandler.
				activity.quoteThread.setHandler(activity.quoteHandler);
				activity.quoteThread.callback = activity;
				activity.quoteThread.setRequest(activity.quoteRequest);
				new Thread(activity.quoteThread).start();
			} else if (activity.quoteThread.response instanceof QuoteRequest) {
				activity.quoteRequest = (QuoteRequest) activity.quoteThread.response;
				if (activity.quoteRequest.data instanceof PriceQuote) {
					activity.priceQuote = (PriceQuote) activity.quoteRequest.data;
					activity.showPriceQuote();

					int priceIndex;
					int quantityType;
					if (activity.buyAction.equals(activity.action)) {
						priceIndex = ServiceConfig.defaultBuyPrice;
						quantityType = ServiceConfig.defaultBuyNumber;
					}else{
						priceIndex = ServiceConfig.defaultSalePrice;
						quantityType = ServiceConfig.defaultSaleNumber;
					}
					// The trade settings give an index into getPriceLevels, so they must stay
					// within the array that method returns.
					String levelPrice = activity.getPriceLevels(activity.priceQuote)[priceIndex];
					// A new order starts at the price level and quantity chosen in the trade settings.
					if (!"UPDATE".equals(activity.action) && !activity.isAuctionType(activity.orderTypeSpinner.getSelectedItemPosition())) {
						activity.priceEdit.setText(levelPrice);
					}
					// quantityType 5 sets 0 even for an UPDATE. Types 1 to 4 pass 5 -
					// quantityType, so 1 becomes 4 and 4 becomes 1.
					if (quantityType == 5) {
						activity.quantityEdit.setText("0");
						
					} else if (quantityType > 0 && !"UPDATE".equals(activity.action)) {
						activity.quantityEdit.setText(activity.formatAvailableQuantity(activity.displayCode, activity.priceValue, 5 - quantityType, false));
					}
				}

				activity.quoteThread.callback = activity;
				// The handler is switched before subscribing, so pushed prices reach priceHandler
				// rather than this lookup handler.
				activity.quoteThread.setHandler(activity.priceHandler);
				activity.quoteThread.subscribeStock(activity.quoteRequest.code,
						1,
						3);
				activity.progressDialog.dismiss();
			}
		} else {
			// Below NET_CLOSE nothing is done here, and the progress dialog stays open.
			if (activity.quoteThread.errorCode >= MarketDataHolder.NET_CLOSE) {
				activity.progressDialog.dismiss();
				new AlertDialog.Builder(activity)
						.setTitle(
								MarketConfig.getResId(activity.res, "net_close",
										"string"))
						.setPositiveButton(MarketConfig.getResId(activity.res,
								"dialog_ok", "string"),
								new LoginRedirectListener(this)).create().show();
			}

		}
	}
}
