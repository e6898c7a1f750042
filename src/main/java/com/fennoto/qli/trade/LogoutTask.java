/*
 * Disconnects trade gateway instance 0; TradeMessages.showToast starts it on its own thread.
 */
package com.fennoto.qli.trade;

import com.fennoto.qli.trade.service.TradeGateway;

class LogoutTask implements Runnable{

    @Override
    public void run() {
        TradeGateway.getInstance(0).disconnect();
    }

}
