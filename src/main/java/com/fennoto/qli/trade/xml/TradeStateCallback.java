/*
 * Single-method hook that reports a connection state change as one int code.
 */
package com.fennoto.qli.trade.xml;

/**
 * 投递交易连接状态码：1连接 2登录 3就绪 4中断 5关闭
 */
public interface TradeStateCallback {
    void postTradeEvent(int what);
}
