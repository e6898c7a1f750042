/*
 * Sleeps 20 seconds, then sends a heartbeat tagged with the next value of the shared
 * XmlTradeClient.messageSeq, and repeats.
 */
package com.fennoto.qli.trade.xml;

/**
 * 登录成功后的心跳线程：登录期间每隔一段时间发送心跳包，直到登出或断线
 */
public class ReceiveThread extends Thread {
    private static final long HEARTBEAT_MILLIS = 20000;
    private final XmlTradeClient client;

    public ReceiveThread(XmlTradeClient client) {
        this.client = client;
        setDaemon(true);
    }

    @Override
    public void run() {
        // Captured once, so if client.eventHandler is replaced by a new connection, this older
        // thread stops instead of continuing alongside the new one.
        EventHandler link = client.eventHandler;
        try {
            while (client.loggedIn && client.eventHandler == link && link.isConnected()) {
                Thread.sleep(HEARTBEAT_MILLIS);
                client.sendHeartbeat(XmlTradeClient.messageSeq++);
            }
        } catch (InterruptedException e) {
        }
    }
}
