/*
 * Handles the result message of a click-price update for the buy/sell screen. A what of 1 means
 * success: it shows a short confirmation toast and closes the update dialog. It then copies the
 * activity's clickQuote into its text views: ten bid and ten ask levels, high, low, previous
 * close, open and last at 3 decimals, plus the change rate, volume, turnover and the current time.
 * Any other what is treated as an error code and shown as a long toast taken from a string array.
 * Both paths dismiss updateDialog, so it must exist before any message arrives.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.config.MarketConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

class ClickPriceHandler extends Handler {
	final BuyOrSaleActivity activity;
	
	ClickPriceHandler(final BuyOrSaleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Success path; it reads clickQuote field by field, so that quote must be set before a
		// message with what 1 is sent.
		if (msg.what == 1) {
			Toast.makeText(activity,
					MarketConfig.getResId(activity.res,"trade_clickprice_update_success", "string"),
					Toast.LENGTH_SHORT).show();
			activity.updateDialog.dismiss();
			activity.clickCountText.setText(String.valueOf(activity.clickCount));
			// The time shown is the local clock when the message is handled, formatted as 24-hour
			// HH:mm:ss, not a time carried by the quote.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			activity.updateTimeText.setText(formatter.format(curDate));
			// Percent change from the previous close: last 10.5 with prevClose 10.0 gives 0.5 /
			// 10.0 * 100 = 5, formatted to 2 decimals with a percent sign appended.
			float increase = (activity.clickQuote.last - activity.clickQuote.prevClose)
					/ activity.clickQuote.prevClose * 100;
			activity.changeRateText.setText(NumberUtil.format(
					increase, 2)
					+ "%");
			activity.volumeText.setText(NumberUtil.formatAmount(
					activity.clickQuote.volume, MarketConfig.amountFormat, true));
			activity.turnoverText.setText(NumberUtil.formatAmount(
					activity.clickQuote.turnover, MarketConfig.amountFormat, true));
			activity.bidText1.setText(NumberUtil.format(activity.clickQuote.bid1, 3));
			activity.bidText2.setText(NumberUtil.format(activity.clickQuote.bid2, 3));
			activity.bidText3.setText(NumberUtil.format(activity.clickQuote.bid3, 3));
			activity.bidText4.setText(NumberUtil.format(activity.clickQuote.bid4, 3));
			activity.bidText5.setText(NumberUtil.format(activity.clickQuote.bid5, 3));
			activity.bidText6.setText(NumberUtil.format(activity.clickQuote.bid6, 3));
			activity.bidText7.setText(NumberUtil.format(activity.clickQuote.bid7, 3));
			activity.bidText8.setText(NumberUtil.format(activity.clickQuote.bid8, 3));
			activity.bidText9.setText(NumberUtil.format(activity.clickQuote.bid9, 3));
			activity.bidText10.setText(NumberUtil.format(activity.clickQuote.bid10, 3));
			activity.askText1.setText(NumberUtil.format(activity.clickQuote.ask1, 3));
			activity.askText2.setText(NumberUtil.format(activity.clickQuote.ask2, 3));
			activity.askText3.setText(NumberUtil.format(activity.clickQuote.ask3, 3));
			activity.askText4.setText(NumberUtil.format(activity.clickQuote.ask4, 3));
			activity.askText5.setText(NumberUtil.format(activity.clickQuote.ask5, 3));
			activity.askText6.setText(NumberUtil.format(activity.clickQuote.ask6, 3));
			activity.askText7.setText(NumberUtil.format(activity.clickQuote.ask7, 3));
			activity.askText8.setText(NumberUtil.format(activity.clickQuote.ask8, 3));
			activity.askText9.setText(NumberUtil.format(activity.clickQuote.ask9, 3));
			activity.askText10.setText(NumberUtil.format(activity.clickQuote.ask10, 3));
			activity.highText.setText(NumberUtil.format(activity.clickQuote.high, 3));
			activity.lowText.setText(NumberUtil.format(activity.clickQuote.low, 3));
			activity.prevCloseText.setText(NumberUtil.format(activity.clickQuote.prevClose, 3));
			activity.openText.setText(NumberUtil.format(activity.clickQuote.open, 3));
			activity.lastText.setText(NumberUtil.format(activity.clickQuote.last, 3));
		} else {
			activity.updateDialog.dismiss();
			// Negative codes are folded to their absolute value, so -3 and 3 select the same
			// message.
			int code = msg.what < 0 ? - msg.what : msg.what;
			int len = activity.res.getStringArray(MarketConfig.getResId(activity.res,
					"clickprice_login_error", "array")).length;
			// Codes past the end of clickprice_login_error fall back to entry 0; with a 5-entry
			// array, code 7 shows entry 0 while code 4 shows entry 4.
			if(len <= code) {
				code = 0;
			}
			Toast.makeText(
					activity,
					activity.res.getStringArray(MarketConfig.getResId(activity.res,
							"clickprice_login_error", "array"))[code],
					Toast.LENGTH_LONG).show();
		}
	}
}
