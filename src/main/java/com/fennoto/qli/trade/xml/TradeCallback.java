/*
 * Receives the five connection state changes, one method for each state code.
 */
package com.fennoto.qli.trade.xml;

/**
 * 交易连接状态回调（TradeMessageHandler按消息码1至5分发）
 */
public interface TradeCallback {
    void onTradeConnected();

    void onTradeLoggedIn();

    void onTradeReady();

    void onTradeInterrupted();

    void onTradeClosed();
}
