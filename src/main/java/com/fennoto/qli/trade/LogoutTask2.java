package com.fennoto.qli.trade;

import com.fennoto.qli.trade.service.TradeGateway;

/**
 * logout task thread.
 */
class LogoutTask2 implements Runnable {
    final ExitDialogListener owner;

    LogoutTask2(ExitDialogListener owner) {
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
