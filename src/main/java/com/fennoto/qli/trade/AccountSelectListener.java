package com.fennoto.qli.trade;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.qli.trade.model.HoldingList;
import com.fennoto.qli.trade.model.OrderInfo;
import com.fennoto.qli.trade.service.ServiceConfig;

/**
 * Account selection event listener
 *
 */
class AccountSelectListener implements AdapterView.OnItemSelectedListener {
    final FundsActivity activity;

    private final HoldingList accounts;

    AccountSelectListener(FundsActivity activity,
                          HoldingList holdinglist) {
        this.activity = activity;
        this.accounts = holdinglist;
    }

    /**
     * position indexes accounts.items directly, so the spinner must be filled from this same list
     * in the same order.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (this.accounts != null && this.accounts.items != null &&
                this.accounts.items.size() > 0) {
            String fundAccount = ((OrderInfo) this.accounts.items.get(position)).fundAccount;
            // Choosing the account already held in ServiceConfig.fundAccount does nothing, so
            // there is no reload.
            if (!fundAccount.equals(ServiceConfig.fundAccount)) {
                this.activity.selectedAccount = (OrderInfo) this.accounts.items.get(position);
                this.activity.loadingIndicator.show();
                // The global fundAccount is set before updateAccountTitle and refreshFunds.
                // FundsView also reads it when drawing the account label and info dialog text.
                ServiceConfig.fundAccount = fundAccount;
                this.activity.updateAccountTitle();
                this.activity.refreshFunds();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
