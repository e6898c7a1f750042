/*
 * Reports the outcome of a submitted order once the activity has stored orderResult. Each path
 * closes the progress dialog and calls finishSubmit. A missing result shows a connection error,
 * result "1" shows success, and anything else goes to TradeMessages.showTradeError. On success,
 * updateAction resets the form here, while other actions leave the reset to ViewOrderListener or
 * DismissOrderListener.
 */
package com.fennoto.qli.trade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.service.ServiceConfig;

class OrderResultHandler extends Handler {
	final BuyOrSaleActivity activity;

	OrderResultHandler(BuyOrSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Dismissed first, so no outcome can leave the progress dialog showing.
		activity.progressDialog.dismiss();
		// A null result means no reply arrived, so it is shown as a centred connection error.
		if (activity.orderResult == null) {

			activity.finishSubmit();

			Toast toast = Toast.makeText(activity, MarketConfig.getResId(activity.res,
					"conn_error", "string"), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Only the exact string "1" counts as success.
			if ("1".equals(activity.orderResult.result)) {

				activity.finishSubmit();
				
				// Caches the stock's name under its full code; stockInfo must still be set when a
				// success arrives.
				ServiceConfig.symbolCache.put(activity.stockInfo.code, activity.stockInfo.name);

				// With updateAction the form is reset in place and a one-button dialog is shown.
				// Otherwise the user chooses between viewing orders and continuing.
				if (activity.updateAction.equals(activity.action)) {
					activity.mode = activity.defaultMode;
					activity.codeEdit.setText("");
					activity.priceEdit.setText("");
					activity.quantityEdit.setText("");
					activity.nameText.setText("--");
					activity.quantityInfoText.setText("--");
					activity.amountText.setText("--");
					activity.moreButton.setText(">");
					activity.clearQuote();
					// Repeats the subscription call with 0 where the quote handler used 1, before
					// stockInfo is dropped.
					if (activity.stockInfo != null) {
						activity.quoteThread.subscribeStock(activity.stockInfo.code, 0,
								3);
						activity.stockInfo = null;
					}
					activity.priceQuote = null;
					activity.quoteRequest = null;
					// onResume is called directly to rerun the screen's start-up logic on the
					// cleared form.
					activity.onResume();
					new AlertDialog.Builder(activity)
							.setTitle(
									MarketConfig.getResId(activity.res,
											"trade_handle_success", "string"))
							.setPositiveButton(
									MarketConfig.getResId(activity.res, "button_ok",
											"string"), null).create().show();
				} else {
					new AlertDialog.Builder(activity)
							.setTitle(
									MarketConfig.getResId(activity.res,
											"trade_handle_success", "string"))
							.setPositiveButton(
									MarketConfig.getResId(activity.res,
											"trade_download_success_look",
											"string"), new ViewOrderListener(this))
							.setNegativeButton(
									MarketConfig.getResId(activity.res,
											"trade_download_success_continue",
											"string"), new DismissOrderListener(this))
							.create().show();
				}
			} else {

				activity.finishSubmit();

				TradeMessages.showTradeError(activity,
						activity.orderResult, false);
			}
		}
	}
}
