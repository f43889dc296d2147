package com.elbebex.core;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC without padding mode: the text is padded with spaces to a block, the result is hex.
 * Decrypted text keeps the padding spaces (callers trim). Null on failure.
 */
public class WkSecretKey {

    public static String encryptAES(String text, String key, String iv) {
        try {
            byte[] plain = text.getBytes("UTF-8");
            byte[] padded = new byte[(plain.length + 15) / 16 * 16];
            java.util.Arrays.fill(padded, (byte) ' ');
            System.arraycopy(plain, 0, padded, 0, plain.length);
            byte[] enc = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(padded);
            StringBuilder sb = new StringBuilder();
            for (byte b : enc) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAES(String hex, String key, String iv) {
        try {
            byte[] enc = new byte[hex.length() / 2];
            for (int i = 0; i < enc.length; i++) {
                enc[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(enc), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }
}
