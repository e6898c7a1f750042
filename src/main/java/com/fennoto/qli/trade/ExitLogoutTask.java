/*
 * Runnable that ends the trade session by disconnecting the gateway the trade screens share; it is
 * meant to run off the UI thread.
 */
package com.fennoto.qli.trade;

import com.fennoto.qli.trade.service.TradeGateway;

/**
 * logout task thread.
 */
class ExitLogoutTask implements Runnable {
    final ExitDialogListener owner;

    ExitLogoutTask(ExitDialogListener owner) {
        this.owner = owner;
    }

    /**
     * Started from ExitDialogListener; always asks for the gateway with index 0.
     */
    @Override
    public void run() {
        TradeGateway.getInstance(0).disconnect();
    }
}
