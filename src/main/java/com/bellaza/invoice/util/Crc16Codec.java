/*
 * Computes a 16-bit cyclic checksum over bytes and renders it in two forms. toGbkHex encodes a
 * string as GBK, runs crc16, packs the low 16 bits big-endian through intToBytes and prints them
 * as four uppercase hex digits, while crc16Bytes is the same chain without the hex step.
 */
package com.bellaza.invoice.util;

import java.io.UnsupportedEncodingException;

public class Crc16Codec {

    public static String toGbkHex(String pin) throws UnsupportedEncodingException {

        byte[] crc16Bytes = crc16Bytes(pin.getBytes("GBK"));
        StringBuffer result = new StringBuffer("");
        for (int i = 0; i < crc16Bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes positive, and the leading zero keeps two
            // digits per byte, so bytes {0x0A, 0xF3} give "0AF3".
            String temp = Integer.toHexString(crc16Bytes[i] & 0xFF);
            if (temp.length() == 1) {
                temp = '0' + temp;
            }
            result.append(temp.toUpperCase());
        }
        return result.toString();
    }

    public static byte[] intToBytes(int value) {
        byte[] byte_num = new byte[2];
        String temp = Integer.toHexString(value);
        // The last two hex digits become byte 1 and the two before them byte 0, with zero where
        // digits are absent: 0x1A2B3 gives "1a2b3" and {0xA2, 0xB3}, while 0x5 gives {0x00, 0x05}.
        for (int i = 2; i <= 4; i += 2) {
            if (temp.length() + 2 > i) {
                int start = temp.length() - i;
                start = start > 0 ? start : 0;
                byte_num[byte_num.length - i / 2] = Integer.valueOf(temp.substring(start, temp.length() - i + 2), 16).byteValue();
            } else {
                byte_num[byte_num.length - i / 2] = 0;
            }
        }
        return byte_num;
    }

    public static byte[] crc16Bytes(byte[] bytes) {
        int crc = crc16(bytes);
        return intToBytes(crc);
    }

    // The result is not masked to 16 bits; only the low 16 bits are used by intToBytes.
    public static int crc16(byte[] bytes) {
        int crc = 0x0000;
        if (bytes.length > 0) {
            for (int index = 0; index < bytes.length; index++) {
                // Bits are read from most to least significant; each step doubles crc, folds in
                // the constant when bit 15 was set, then folds it in again for a set input bit.
                for (int mask = 0x80; mask != 0; mask /= 2) {
                    if ((crc & 0x8000) != 0) {
                        crc = crc * 2 ^ 0x18005;
                    } else {
                        crc *= 2;
                    }
                    if ((bytes[index] & mask) != 0) {
                        crc ^= 0x18005;
                    }
                }
            }
        } else {
            // Empty input yields 0, which toGbkHex prints as "0000".
            return 0x0000;
        }
        return crc;
    }
}
