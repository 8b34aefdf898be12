/*
 * Hashes a string's bytes in the given encoding with MessageDigest and returns upper-case hex: all
 * 32 characters by default, or the middle 16 (characters 8 to 23) when bits is 16. The algorithm
 * name comes from the "MD5.algorithm" system property, with MD5 as the default. Null text, or any
 * exception such as an unknown encoding, gives "".
 */
package com.soltabex.share.util;

import java.security.MessageDigest;

/**
 * MD5 
 *
 *
 */
public class MD5 {
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static String bytesToHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        // Converts exactly 16 bytes, the MD5 digest length. For example, byte -1 becomes 255 and
        // then "FF".
        for (int i = 0; i < 16; i++) {
            int b = bytes[i];
            if (b < 0) {
                b += 256;
            }
            ret.append(hexDigits[b >>> 4]);
            ret.append(hexDigits[b % 16]);
        }
         
        return ret.toString();
    }

    
    public static String md5(String text) {
        return md5(text, "UTF-8", 32);
    }

    public static String md5(String text, String encoding, int bits) {
        if (text == null)
            return "";
        String ret_md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(System.getProperty("MD5.algorithm", "MD5"));
            ret_md5 = bits == 16 ? bytesToHex(
                    messageDigest.digest(text.getBytes(encoding))).substring(8, 24) : bytesToHex(messageDigest.digest(text
                    .getBytes(encoding)));
        } catch (Exception e) {
        }
        return ret_md5;
    }
}
