/*
 * Background thread that loads cash for the chosen currency and the holdings, stores both on
 * FundsActivity, then sends message 0 for FundsHandler to display them.
 */
package com.fennoto.qli.trade;

/**
 * 处理资金查询业务的线程类
 *
 */
class FundsLoader extends Thread {
    final FundsActivity activity;

    FundsLoader(FundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Falls back to HKD when no currency has been picked.
        if (this.activity.currency != null)
            this.activity.selectedCurrency = this.activity.currency;
        else
            this.activity.selectedCurrency = "HKD";

        this.activity.fundsView.postInvalidate();
        this.activity.assetList =
                this.activity.gateway.queryCash(this.activity.selectedCurrency);
        this.activity.positionList = this.activity.gateway.queryHoldings();
        this.activity.handler.sendEmptyMessage(0);
    }
}
