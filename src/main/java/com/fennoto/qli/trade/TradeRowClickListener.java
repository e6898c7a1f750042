/*
 * Adapts the table component's OnRowClickListener to a TradeBaseActivity and hands each clicked
 * row id to that activity unchanged.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnRowClickListener;

class TradeRowClickListener implements OnRowClickListener{
    final TradeBaseActivity activity;

    TradeRowClickListener(TradeBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRowClick(int rowId) {
        // Forwards to onRowClick, which does nothing unless a subclass overrides it.
        activity.onRowClick(rowId);
    }
}
