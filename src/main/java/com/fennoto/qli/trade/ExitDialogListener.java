/*
 * Logs out of trading when the exit dialog's button is clicked. It starts a background logout
 * task, clears the login state, the connection and the trade session, then returns to the market
 * MainActivity.
 */
package com.fennoto.qli.trade;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.config.MarketConfig;
import com.fennoto.qli.trade.model.UserInfo;
import com.fennoto.qli.trade.service.ServiceConfig;
import com.fennoto.qli.trade.xml.ConnectionManager;

/**
 * Exit dialog box event handler
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final FundsActivity activity;

    ExitDialogListener(FundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ExitLogoutTask runs on its own thread, so the steps below go ahead without waiting for
        // it to finish.
        new Thread(new ExitLogoutTask(this)).start();
        MarketConfig.loginState = -1;
        ConnectionManager.getInstance().reset();
        // A fresh UserInfo replaces the old session, so code such as FundsView that reads
        // tradeSession fields finds an empty session rather than null.
        ServiceConfig.tradeSession = new UserInfo();
        Intent intent = new Intent();
        intent.setClass(this.activity, MainActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity
        // forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
    }
}
