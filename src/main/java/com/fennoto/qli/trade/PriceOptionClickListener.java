/*
 * Handles clicks in the buy/sell screen's click-price panel. The update view shows updateDialog
 * and runs PriceRefreshTask on a new thread, and the close view hides the panel. Any other Button
 * copies its label into the price field.
 */
package com.fennoto.qli.trade;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennoto.common.market.config.MarketConfig;

public class PriceOptionClickListener implements OnClickListener {
	final BuyOrSaleActivity activity;
	
	public PriceOptionClickListener(final BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == MarketConfig.getResId(activity.res,"clickPriceUpdate","id")) {// 点击更新
			activity.updateDialog.show();
			new Thread(new PriceRefreshTask(this)).start();
		} else if (v.getId() == MarketConfig.getResId(activity.res,"clickPriceClose","id")) {// 点击关闭
			activity.clickPricePanel.setVisibility(View.GONE);
		} else if(v instanceof Button && activity.clickQuote != null) {//点击数字
			Button btn = (Button)v;
			activity.priceEdit.setText(btn.getText());
		}
	}
}
