/*
 * Hashes the text's UTF-8 bytes with a JDK MessageDigest chosen by name, writing two hex digits
 * per digest byte.
 */
package com.attribute.katujuden;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    // The digest of the text in upper-case hex, null when the algorithm is unknown
    public static String digest(String text, String algorithm) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02X on a byte writes its unsigned value, so -112 gives "90", and MD5's 16 bytes
                // give 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
