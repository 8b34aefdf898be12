/*
 * Digests a string's UTF-8 bytes with the named algorithm and writes the digest as lowercase hex;
 * the hex reader turns such a string back into a number.
 */
package com.selravo.wjz.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of strings (md5, sha1) and reading a hex string as a number.
 */
public class Security {

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String sha1(String text) {
        return hash("SHA-1", text);
    }

    /** A hex string such as a piece of an md5, read as a (positive) long. */
    public static Long parseDigitsToLong(String hex) {
        // BigInteger.longValue keeps only the low 64 bits, e.g. "ff" gives 255.
        return new BigInteger(hex, 16).longValue();
    }

    private static String hash(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF drops the byte's sign and %02x pads to two digits, so byte -1 becomes
                // "ff" and 10 becomes "0a"; an md5 thus gives 32 characters and a sha1 gives 40.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
