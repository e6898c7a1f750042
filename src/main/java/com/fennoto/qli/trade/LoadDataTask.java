package com.fennoto.qli.trade;

class LoadDataTask implements Runnable {

    final TradeBaseActivity activity;

    LoadDataTask(TradeBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        // Runs on a worker thread. Clearing first means a failed fetch leaves result null. Message
        // 2 is sent even after an exception, so loading always ends.
        try {
            ((TradeBaseActivity) activity).result = null;
            ((TradeBaseActivity) activity).cellValues = null;
            ((TradeBaseActivity) activity).result = activity.fetchResult(((TradeBaseActivity) activity).gateway);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ((TradeBaseActivity) activity).handler.sendEmptyMessage(2);
        }
    }
}
