/*
 * Converts bytes to upper-case hex text and back, two characters per byte.
 */
package com.gartalix.sdk.acanalyticssdk.encryption;

/**
 * 字节与十六进制字符串互转
 */
public class HexConverter {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String BinaryToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking undoes sign extension: byte 0xA5 is -91, -91 >> 4 is -6, and -6 & 0x0F is
            // 10, giving A and then 5.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] HexStringToBinary(String hex) {
        // A trailing odd character is ignored; a non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
