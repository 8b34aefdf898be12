/*
 * Two static helpers: digest hashes a string's UTF-8 bytes with MD5, and encode writes bytes as
 * lowercase hex, two characters per byte. Used together, encode(digest(s)) gives a 32-character
 * hex string.
 */
package com.selravo.wjz.basiclib.api.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名用的摘要与十六进制编码
 */
public class Security {

    public static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // The checked NoSuchAlgorithmException is rethrown as an unchecked exception, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble is written first, and the & 0xf masks stop a negative byte from
            // sign-extending. For example, byte -1 (0xff) becomes "ff" and byte 10 becomes "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
