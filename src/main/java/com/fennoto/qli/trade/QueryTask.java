package com.fennoto.qli.trade;

class QueryTask implements Runnable {

    final TradeHandler handler;

    QueryTask(TradeHandler handler){
        this.handler=handler;
    }

    @Override
    public void run() {
        // Runs on a worker thread. A failure leaves cellValues null. Message 1 is always sent so
        // the table refreshes and loading ends.
        try {
            ((TradeBaseActivity)
                    handler.activity).cellValues = handler.activity.buildCellValues(((TradeBaseActivity) handler.activity).result);
        } catch (Exception e) {
            e.printStackTrace();
            ((TradeBaseActivity) handler.activity).cellValues = null;
        }
        ((TradeBaseActivity) handler.activity).handler.sendEmptyMessage(1);
    }

}
