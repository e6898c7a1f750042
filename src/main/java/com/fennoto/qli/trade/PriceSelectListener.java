package com.fennoto.qli.trade;

import android.content.DialogInterface;

import com.fennoto.common.common.util.NumberUtil;

class PriceSelectListener implements DialogInterface.OnClickListener {
	final BuyOrSaleActivity activity;
	PriceSelectListener(BuyOrSaleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // Items read "label/price(volume)". The label before "/" goes to moreButton and the text
        // between "/" and "(" becomes the price.
        String item = activity.stockItems[which].toString();
        int slashIndex = item.indexOf("/");
        if (slashIndex != -1) {
            String levelLabel, priceText, price = null;
            // Requires a "(" after the "/" for the substring below.
            int parenIndex = item.indexOf("(");
            levelLabel = item.substring(0, slashIndex);
            activity.moreButton.setText(levelLabel);
            priceText = item.substring(slashIndex + 1, parenIndex);
            int decimals = activity.stockInfo.decimals;
            if (activity.market.equals("USA")) {
                // USA quotes above 1.00 use 2 decimals and others use 4, so 0.5 shows as 0.5000.
                // CNY always uses 3; other markets use stockInfo.decimals.
                decimals = (activity.stockInfo.lastPrice > 1.00) ? 2 : 4;
            }
            else if (activity.market.equals("CNY")) {
                decimals = 3;
            }
            price = NumberUtil.format(NumberUtil.parseDouble(priceText, 0.0), decimals);
            activity.priceEdit.setText(price);
        }
	}
}
