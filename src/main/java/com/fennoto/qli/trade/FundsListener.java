/*
 * Forwards a row click from the funds table to FundsActivity.handleRowClick, with the row index
 * unchanged.
 */
package com.fennoto.qli.trade;

import com.fennoto.common.common.component.OnRowClickListener;

/**
 * 资金查询双击表格行监听类
 *
 */
class FundsListener implements OnRowClickListener {
    final FundsActivity activity;

    FundsListener(FundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRowClick(int row) {
        this.activity.handleRowClick(row);
    }
}
