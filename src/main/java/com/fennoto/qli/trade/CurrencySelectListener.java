/*
 * Maps a currency spinner position to a currency code on FundsActivity and reloads the funds for
 * it.
 */
package com.fennoto.qli.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * 币种选择监听类
 *
 */
class CurrencySelectListener implements AdapterView.OnItemSelectedListener {
    final FundsActivity activity;

    CurrencySelectListener(FundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Positions 0, 1 and 2 give HKD, USD and CNY. Any other position leaves currency unchanged
        // but still triggers a reload.
        switch (position) {
            case 0:
                this.activity.currency = "HKD";
                break;
            case 1:
                this.activity.currency = "USD";
                break;
            case 2:
                this.activity.currency = "CNY";
                break;
            default:
                break;
        }
        // The indicator is shown before refreshFunds runs; FundsHandler hides it once the results
        // are handled.
        this.activity.loadingIndicator.show();
        this.activity.refreshFunds();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
