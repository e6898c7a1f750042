/*
 * Wraps javax.crypto triple DES with PKCS5 padding. encrypt and decrypt both go through run, which
 * builds a new Cipher on every call.
 */
package com.fennoto.qli.trade.xml;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 交易报文加解密：DESede（三重DES，24字节密钥），握手包用预置密钥，其余用会话密钥
 */
public class CipherCodec {
    /** 与服务端共用的预置密钥（24字节） */
    public static byte[] defaultKey = "QLI-TRADE-HANDSHAKE-KEY!".getBytes();

    private static byte[] run(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure, such as a wrong key length or bad padding, becomes null instead of an
            // exception, on encrypt as well as on decrypt.
            return null;
        }
    }

    public static byte[] encrypt(byte[] key, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    /** 解密失败时返回null */
    public static byte[] decrypt(byte[] key, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, data);
    }
}
