/*
 * First background step of a data load. It clears the activity's previous result and cell values,
 * fetches fresh data through fetchResult, and then posts message 2 so TradeHandler can continue.
 */
package com.fennoto.qli.trade;

class LoadDataTask implements Runnable {

    final TradeBaseActivity activity;

    LoadDataTask(TradeBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            activity.result = null;
            activity.cellValues = null;
            activity.result = activity.fetchResult(activity.gateway);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posted in finally, so a failed fetch still moves on with a null result, which
            // TradeHandler later reports.
            activity.handler.sendEmptyMessage(2);
        }
    }
}
