/*
 * A single shared instance that acts on the static TradeGateway.instance. close shuts that
 * gateway's EventHandler socket when one is present. reset only clears loggedIn on an
 * XmlTradeClient, which ends ReceiveThread's loop at its next check.
 */
package com.fennoto.qli.trade.xml;

import com.fennoto.qli.trade.service.TradeGateway;

/**
 * 交易连接管理：关闭或复位当前交易连接
 */
public class ConnectionManager {
    private static final ConnectionManager manager = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return manager;
    }

    /** 断线时关闭当前交易连接 */
    public void close() {
        TradeGateway gateway = TradeGateway.instance;
        if (gateway != null && gateway.eventHandler != null) {
            gateway.eventHandler.close();
        }
    }

    /** 退出时停止心跳，不阻塞调用线程；连接由登出任务发出logout后关闭 */
    public void reset() {
        if (TradeGateway.instance instanceof XmlTradeClient) {
            ((XmlTradeClient) TradeGateway.instance).loggedIn = false;
        }
    }
}
