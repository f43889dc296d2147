/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode without cipher padding,
 * taking the key and IV as the raw bytes of the given strings in the platform default charset.
 * NoPadding needs whole 16-byte blocks, so the encrypt paths first extend the input: padString
 * appends spaces and padBytes appends zero bytes. String results go through EncodeUtils.encode,
 * and decryptAesBase64 applies EncodeUtils.decode before decrypting. Failures are logged and
 * become an empty string or null.
 */
package com.elbebex.conn.sdk.manager;

import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.EncodeUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Always appends between 1 and 16 spaces. A 5-byte string gets 11, while a 16-byte string gets
     * a full extra block of 16. The count uses encoded byte length, not char count.
     */
    private static String padString(String src) {
        int paddingCount = (16 - src.getBytes().length % 16);
        for (int i = 0; i < paddingCount; i++) {
            src += " ";
        }
        return src;
    }

    /**
     * Empty content gives an empty string. A missing key or IV returns the content unencrypted
     * instead of failing.
     */
    public static String encryptAes(String content, String pass, String iv) {

        if (content == null || content.length() == 0) {
            return "";
        }

        if (pass == null || pass.length() == 0) {
            return content;
        }

        if (iv == null || iv.length() == 0) {
            return content;
        }

        // AES accepts only 16, 24 or 32-byte keys and CBC needs a 16-byte IV. Other lengths throw
        // during init and end in the empty-string return.
        IvParameterSpec cIv = new IvParameterSpec(iv.getBytes());
        SecretKeySpec contentKey = new SecretKeySpec(pass.getBytes(), "AES");
        try {
            Cipher encryptcipher = Cipher.getInstance("AES/CBC/NoPadding");
            encryptcipher.init(Cipher.ENCRYPT_MODE, contentKey, cIv);
            byte[] result = encryptcipher.doFinal(padString(content).getBytes());
            String retContent = EncodeUtils.encode(result);
            return retContent;
        } catch (Exception e) {
            BLLog.e(e);
        }
        return "";
    }

    public static String decryptAesBase64(String content, String pass, String iv) {
        if (content == null || content.length() == 0) {
            return "";
        }

        // No padding is stripped after decryption, so trailing spaces added by padString stay in
        // the returned string.
        IvParameterSpec cIv = new IvParameterSpec(iv.getBytes());
        SecretKeySpec contentKey = new SecretKeySpec(pass.getBytes(), "AES");
        try {
            Cipher decryptcipher = Cipher.getInstance("AES/CBC/NoPadding");
            decryptcipher.init(Cipher.DECRYPT_MODE, contentKey, cIv);
            byte[] dbyte = decryptcipher.doFinal(EncodeUtils.decode(content));
            return new String(dbyte);
        } catch (Exception e) {
            BLLog.e(e);
        }
        return "";
    }

    public static byte[] decryptBytes(byte[] content, String pass, String iv) {

        if (content == null || content.length == 0) {
            return null;
        }

        IvParameterSpec cIv = new IvParameterSpec(iv.getBytes());
        SecretKeySpec contentKey = new SecretKeySpec(pass.getBytes(), "AES");
        try {
            Cipher decryptcipher = Cipher.getInstance("AES/CBC/NoPadding");
            decryptcipher.init(Cipher.DECRYPT_MODE, contentKey, cIv);
            // For NoPadding the input length must be a multiple of 16. Otherwise doFinal throws
            // and null is returned.
            return decryptcipher.doFinal(content);
        } catch (Exception e) {
            BLLog.e(e);
        }
        return null;
    }

    /**
     * Null or empty input yields null. A missing key or IV returns the input array itself,
     * unencrypted.
     */
    public static byte[] encryptBytes(byte[] content, String pass, String iv) {

        if (content == null || content.length == 0) {
            return null;
        }

        if (pass == null || pass.length() == 0) {
            return content;
        }

        if (iv == null || iv.length() == 0) {
            return content;
        }

        IvParameterSpec cIv = new IvParameterSpec(iv.getBytes());
        SecretKeySpec contentKey = new SecretKeySpec(pass.getBytes(), "AES");
        try {
            Cipher encryptcipher = Cipher.getInstance("AES/CBC/NoPadding");
            encryptcipher.init(Cipher.ENCRYPT_MODE, contentKey, cIv);
            byte[] paddingBytes = padBytes(content);
            byte[] ret = encryptcipher.doFinal(paddingBytes);
            return ret;
        } catch (Exception e) {
            BLLog.e(e);
        }
        return null;
    }

    /**
     * Zero-fills up to the next multiple of 16, so 20 bytes become a new 32-byte array. Input that
     * is already a multiple of 16 comes back as the same array with nothing added, unlike
     * padString.
     */
    private static byte[] padBytes(byte[] content) {
        int reminder = content.length % 16;
        if (reminder != 0) {
            byte[] paddingBytes = new byte[(content.length / 16 + 1) * 16];
            System.arraycopy(content, 0, paddingBytes, 0, content.length);
            return paddingBytes;
        }

        return content;
    }
}
