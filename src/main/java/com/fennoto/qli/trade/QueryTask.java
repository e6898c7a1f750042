/*
 * Second background step of a load. It turns the fetched result into table cell text with
 * buildCellValues, leaving the cell values null if that throws, and then posts message 1 so
 * TradeHandler fills the table on the UI thread.
 */
package com.fennoto.qli.trade;

class QueryTask implements Runnable {

    final TradeHandler handler;

    QueryTask(TradeHandler handler){
        this.handler=handler;
    }

    @Override
    public void run() {
        try {
            handler.activity.cellValues = handler.activity.buildCellValues(handler.activity.result);
        } catch (Exception e) {
            e.printStackTrace();
            handler.activity.cellValues = null;
        }
        handler.activity.handler.sendEmptyMessage(1);
    }

}
