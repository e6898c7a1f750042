/*
 * Copies a slice of a byte array into a new array; a range outside src throws from
 * System.arraycopy.
 */
package com.fennoto.qli.trade.xml;

public class ByteArrays {
    /** 从offset起复制length个字节 */
    public static byte[] subArray(byte[] src, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, offset, out, 0, length);
        return out;
    }
}
