/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.yuyh.library.utils.data.safe;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32位小写 MD5（UTF-8）
     */
    public static String MD532(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding with %02x keep every byte to two characters: 0x0a
                // becomes "0a", and -1 becomes 255, then "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 must exist on every Java platform, so this wrapper is not expected to
            // run; a null str throws NullPointerException before the try.
            throw new IllegalStateException(e);
        }
    }
}
