/*
 * Runs the UI-thread steps of a trade screen's loading. Message 2 from LoadDataTask starts
 * QueryTask on a new thread. Message 1 from QueryTask applies row colours and cell values, reports
 * a non-"1" result code or an empty result as a toast, and dismisses the loading dialog. Message 0
 * opens KLineActivity for the screen's stock when pending chart data in MarketDataHolder is ready,
 * then dismisses the loading dialog.
 */
package com.fennoto.qli.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennoto.common.common.util.StockNameFormatter;
import com.fennoto.common.market.KLineActivity;
import com.fennoto.common.market.StockUtils;
import com.fennoto.common.market.data.KLineData;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.common.market.core.MarketDataHolder;

class TradeHandler extends Handler{

    final TradeBaseActivity activity;

    TradeHandler(TradeBaseActivity activity){
        this.activity=activity;
    }

@Override  
public void handleMessage(Message msg) {  
    super.handleMessage(msg);  
    switch (msg.what) {  
        case 0:
                MarketDataHolder holder = MarketDataHolder.getInstance(0);
                // The chart opens only for pending data with status 1 that is a KLineData; any
                // other case just dismisses the dialog.
                if(holder.pending != null && holder.pending.status == 1) {
                    if(holder.pending instanceof KLineData) {
                        String []stockCodeAndName = activity.getStockCodeAndName();
                        String []ids = activity.getKLineIds();
                        // Falls back to the default stock when the subclass gives fewer than a
                        // code and a name, or no ids; ids then holds only that stock's code.
                        if(stockCodeAndName == null
                                || stockCodeAndName.length< 2
                                || ids == null || ids.length < 1) {
                            stockCodeAndName = StockUtils.getDefaultStock();
                            ids = new String[] {stockCodeAndName[0]};
                        }
                        // For name N and code C the title reads N[formatted C].
                        String title = stockCodeAndName[1] + "["
                                + StockNameFormatter.format(stockCodeAndName[0]) + "]";
                        KLineData kline = (KLineData) holder.pending;
                        // Clearing the pending data before the launch keeps a later message 0 from
                        // opening the same chart again.
                        holder.pending = null;
                        MarketConfig.klinePending = false;

                        Intent i = new Intent();
                        i.setClass(activity, KLineActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putStringArray("ids", ids);
                        mBundle.putString("title", title);
                        mBundle.putSerializable("kline", kline);
                        mBundle.putInt("accuracy", 3);
                        i.putExtras(mBundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(i);
                        if(activity.closeOnDone) {
                            activity.finish();
                        }
                    }
                }

                if (activity.loadingIndicator != null) {
                    activity.loadingIndicator.dismissLoading();
                }
            break;
        case 1:
            try {
                // Both colour arrays are null when there is no result.
                int[] arrSecondRowColor = activity.secondRowColors(activity.result);
                int[] arrFirstRowColor = activity.firstRowColors(activity.result);

                if (activity.dataTable != null) {
                    activity.dataTable.setSecondTableRowColorArray(arrSecondRowColor);
                    activity.dataTable.setFirstTableRowColorArray(arrFirstRowColor);
                    activity.dataTable.setCellValues(activity.cellValues);
                    activity.dataTable.refreshTable(false);
                }
                // A result code other than "1" goes to TradeMessages as it is; a null or empty
                // result shows code "-32".
                if (activity.result!=null&&!"1".equals(activity.result.result)){
                    TradeMessages.showToast(activity, activity.result.result);
                }else if(activity.result==null||activity.result.getItems().size()==0){
                    TradeMessages.showToast(activity, "-32");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // On any failure, the table is cleared.
                activity.dataTable.setCellValues(null);
                activity.dataTable.refreshTable(false);
            } finally {
                // Dismissed in finally, so the dialog closes after success or failure.
                if (activity.loadingIndicator != null) {
                    activity.loadingIndicator.dismissLoading();
                }
            }
            break;
        case 2:
            // buildCellValues runs off the UI thread, and QueryTask's message 1 comes back here.
            new Thread(new QueryTask(this)).start();

            break;
        default:  
            break;  
    }  
}


}
