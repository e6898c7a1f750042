/*
 * Applies pushed price updates to the order form after BuyOrSaleQuoteHandler has subscribed the
 * stock. Each PriceQuote reply overwrites the stored stock prices, recomputes from the price the
 * user typed and redraws the bid and ask labels and the quote panel.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.bean.PriceQuote;
import com.fennoto.common.market.bean.QuoteRequest;

class QuotePriceHandler extends Handler {
	final BuyOrSaleActivity activity;

	QuotePriceHandler(BuyOrSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.quoteThread.response != null) {
			if (activity.quoteThread.response instanceof QuoteRequest) {
				activity.quoteRequest = (QuoteRequest) activity.quoteThread.response;
				if (activity.quoteRequest.data instanceof PriceQuote) {
					activity.priceQuote = (PriceQuote) activity.quoteRequest.data;
					// The bid becomes the sale price and the ask the buy price. stockInfo must be
					// non-null, so updates must stop once it is cleared.
					activity.stockInfo.sellPrice = activity.priceQuote.bidPrice;
					activity.stockInfo.buyPrice = activity.priceQuote.askPrice;
					// Thousands separators are stripped before parsing, so "1,234.5" gives 1234.5;
					// unparsable text gives 0.0.
					double price = NumberUtil.parse(activity.priceEdit.getText()
							.toString().replaceAll(",", "").trim(), 0.0);
					activity.updatePrice(true, price);
					activity.moreButton.postInvalidate();

					activity.buyPriceText.setText(Html.fromHtml("<font color=\""
							+ activity.buyColor + "\">"
							+ NumberUtil.format(activity.stockInfo.buyPrice, activity.stockInfo.decimals)
							+ "</font>"));
					activity.sellPriceText.setText(Html.fromHtml("<font color=\""
							+ activity.sellColor + "\">"
							+ NumberUtil.format(activity.stockInfo.sellPrice, activity.stockInfo.decimals)
							+ "</font>"));

					activity.showPriceQuote();
				}
			}
		}
	}
}
