/*
 * encode puts a 4-byte sequence after the type, which makes a 10-byte header: a 16-byte ciphertext
 * gives a total of 26. The handshake is only the 6-byte header.
 */
package com.fennoto.qli.trade.xml;

import java.nio.ByteBuffer;

/**
 * 组装交易报文：握手请求包（31300）和用会话密钥加密的XML包（31303）
 * 报文格式：[总长度4字节，含自身][类型2字节][正文]
 */
public class SessionCrypto {
    private int sequence = 0;

    public byte[] createHandshake() {
        return ByteBuffer.allocate(6).putInt(6).putShort((short) 31300).array();
    }

    public synchronized byte[] encode(byte[] sessionKey, String xml) throws Exception {
        byte[] cipher = CipherCodec.encrypt(sessionKey, xml.getBytes("UTF-8"));
        return ByteBuffer.allocate(10 + cipher.length).putInt(10 + cipher.length).putShort((short) 31303)
                .putInt(sequence++).put(cipher).array();
    }
}
