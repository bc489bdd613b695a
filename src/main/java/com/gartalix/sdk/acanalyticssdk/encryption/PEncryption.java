/*
 * Processes only the first len bytes of data, so a len larger than data throws
 * ArrayIndexOutOfBoundsException. key.getBytes uses the platform default charset.
 */
package com.gartalix.sdk.acanalyticssdk.encryption;

/**
 * 与 key 循环异或的对称编码：同一方法既加密又解密（租户标识、应用签名上报时使用）
 */
public class PEncryption {

    public static byte[] os_decrypt(byte[] data, int len, String key) {
        byte[] keyBytes = key.getBytes();
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = keyBytes.length == 0 ? data[i] : (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }
}
