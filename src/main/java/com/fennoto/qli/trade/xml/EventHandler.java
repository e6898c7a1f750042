/*
 * The constructor connects within client.connectTimeoutMillis and starts the daemon reader that
 * runs run only when the connect succeeds. send writes whole frames under the object's lock. A
 * failed connect, write or read always ends in close, which clears connected and so stops both the
 * reader loop and ReceiveThread's heartbeat loop.
 */
package com.fennoto.qli.trade.xml;

import com.fennoto.common.market.model.ServerAddress;
import com.fennoto.qli.trade.service.ServiceConfig;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 交易服务器的TCP连接：按服务器序号连接ServiceConfig.servers中的地址，
 * 在自己的线程上读取报文（去掉4字节长度头）并交给XmlTradeClient.receiveResponse
 */
public class EventHandler implements Runnable {
    private final XmlTradeClient client;
    private Socket socket;
    private OutputStream out;
    /**
     * volatile because the reader thread and the heartbeat thread read it while another thread may
     * clear it.
     */
    private volatile boolean connected = false;

    public EventHandler(int kind, int serverIndex, XmlTradeClient client) {
        this.client = client;
        try {
            // An out-of-range index falls back to the first server. With an empty list, get(0)
            // still throws, and the catch turns that into close.
            if (serverIndex < 0 || serverIndex >= ServiceConfig.servers.size()) {
                serverIndex = 0;
            }
            ServerAddress server = (ServerAddress) ServiceConfig.servers.get(serverIndex);
            socket = new Socket();
            socket.connect(new InetSocketAddress(server.host, server.port), client.connectTimeoutMillis);
            out = socket.getOutputStream();
            connected = true;
            Thread reader = new Thread(this, "trade-reader");
            reader.setDaemon(true);
            reader.start();
        } catch (Exception e) {
            close();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void send(byte[] frame) {
        try {
            out.write(frame);
            out.flush();
        } catch (Exception e) {
            close();
        }
    }

    public void close() {
        connected = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (connected) {
                int total = in.readInt();
                // total counts its own 4 bytes, so anything below 6 (length plus a 2-byte type)
                // ends the loop. For example, total 10 reads a 6-byte body.
                if (total < 6) {
                    break;
                }
                byte[] line = new byte[total - 4];
                in.readFully(line);
                client.receiveResponse(line);
            }
        } catch (Exception e) {
        }
        close();
    }
}
