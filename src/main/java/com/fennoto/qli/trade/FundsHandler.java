/*
 * Runs on the main thread after FundsLoader sends message 0. It turns FundsActivity's positionList
 * into table cell text and reports errors from the cash and holdings queries. Rows are built only
 * when the holdings result is "1" and the list is not empty; otherwise null is passed to the
 * table. After the table is updated and the loading indicator is hidden, one toast is shown for
 * the first problem found. When both results are good, the header FundsView is redrawn instead.
 */
package com.fennoto.qli.trade;

import android.os.Handler;
import android.os.Message;

import com.fennoto.common.common.util.NumberUtil;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.HoldingRow;
import com.fennoto.qli.trade.service.ServiceConfig;

/**
 * 资金查询的handler
 *
 */
class FundsHandler extends Handler {
    /**
     * 资金查询页面的Activity
     */
    final FundsActivity activity;

    FundsHandler(FundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.activity.dismissLoading();
                CharSequence[][] texts = null;
                try {
                    if (this.activity.positionList != null
                            && "1".equals(this.activity.positionList.result)
                            && this.activity.positionList.getItems().size() > 0) {
                        // There is one row per holding and one column per header title. Indices 0
                        // to 10 are filled, so headerTitles needs at least 11 entries, or the
                        // write throws and is caught below.
                        texts = new CharSequence[this.activity.positionList
                                .getItems().size()][this.activity.headerTitles.length];
                        // 小数位数在非USA/CNY的行沿用上一行的值
                        int pointNum = 3;
                        for (int i = 0; i < this.activity.positionList.getItems()
                                .size(); i++) {
                            HoldingRow h = (HoldingRow) this.activity.positionList.items
                                    .get(i);
                            // USA rows get 2 decimals when costPrice is above 1.0, otherwise 4. For
                            // example, 0.85 shows as 0.8500 and 12.3 as 12.30.
                            if (h.marketCode.equals("USA")) {
                                if (NumberUtil.toDouble(h.costPrice, 0.0) > 1.0) {
                                    pointNum = 2;
                                } else {
                                    pointNum = 4;
                                }
                            } else if (h.marketCode.equals("CNY")) {
                                pointNum = 3;
                            }
                            // An empty stock name falls back to the stock code.
                            texts[i][0] = h.stockName.equals("") ? h.stockCode : h.stockName;
                            // Last price and profit percent use the global
                            // MarketConfig.priceDecimals. Cost, profit/loss, market value and
                            // previous close use the per-row pointNum.
                            texts[i][1] = NumberUtil.formatNumber(h.lastPrice, MarketConfig.priceDecimals, true);
                            texts[i][2] = NumberUtil.formatDecimal(
                                    NumberUtil.toDouble(h.costPrice, 0.0), pointNum);
                            texts[i][3] = NumberUtil.formatNumber(h.profitPercent, MarketConfig.priceDecimals,
                                    true);
                            texts[i][4] = NumberUtil.formatDecimal(
                                    NumberUtil.toDouble(h.profitLoss, 0.0), pointNum);
                            texts[i][5] = NumberUtil.formatDecimal(
                                    NumberUtil.toDouble(h.marketValue, 0.0), pointNum);
                            texts[i][6] = h.qtyUse;
                            texts[i][7] = NumberUtil.formatDecimal(
                                    NumberUtil.toDouble(h.prevClose, 0.0), pointNum);
                            // Net amount is realBuyAmount minus realSellAmount, with values that cannot be
                            // parsed counting as 0. For example, 1500 - 400 gives 1100.0 before
                            // formatting.
                            texts[i][8] = NumberUtil.formatNumber(String.valueOf(NumberUtil.toDouble(h.realBuyAmount, 0.0)
                                    - NumberUtil.toDouble(h.realSellAmount, 0.0)), MarketConfig.priceDecimals, true);
                            texts[i][9] = ServiceConfig.getCurrencyLabel(h.marketCode);// 货币
                            // Column 10 always holds the raw stock code, even when column 0 shows
                            // the name.
                            texts[i][10] = h.stockCode;
                        }
                    }
                } catch (Exception e) {
                    // A failure during conversion is only logged. texts may then be null or partly
                    // filled, and it is still passed to the table.
                    e.printStackTrace();
                }
                this.activity.table.setCellValues(texts);
                this.activity.table.setLoading(false);
                if (this.activity.loadingIndicator != null) {
                    this.activity.loadingIndicator.hide();
                }
                // Checks run in this order: missing cash result, cash error code, missing holdings
                // result, holdings error code. Only the first match shows a toast, and the view is
                // redrawn only when none match. The same code "-32" is passed for either missing
                // result.
                if (this.activity.assetList == null) {
                    TradeMessages.showToast(this.activity, "-32");
                } else if (this.activity.assetList.result != null
                        && !"1".equals(this.activity.assetList.result)) {
                    TradeMessages.showToast(this.activity,
                            this.activity.assetList.result);
                } else if (this.activity.positionList == null) {
                    TradeMessages.showToast(this.activity, "-32");
                } else if (this.activity.positionList.result != null
                        && !"1".equals(this.activity.positionList.result))
                    TradeMessages.showToast(this.activity,
                            this.activity.positionList.result);
                else {
                    this.activity.fundsView.postInvalidate();
                }
                break;
            default:
                break;
        }
    }
}
