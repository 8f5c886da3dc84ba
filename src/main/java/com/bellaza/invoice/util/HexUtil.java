/*
 * Converts a byte array to a lowercase hex string with two digits per byte; an empty array gives
 * an empty string.
 */
package com.bellaza.invoice.util;

public class HexUtil {

    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * bytes to hex
     *
     * @param b bytes
     * @return HexString
     */
    public static String bytesToHex(byte[] b) {
        String result = "";

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps negative bytes to 0–255, so -1 gives "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex;
        }
        return result;
    }

}
