package com.raltarel.core;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC with PKCS5 padding; the result is Base64 text. */
public class BLSecretKey {
    public static String encryptAES(String src, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit(key), "AES"), new IvParameterSpec(fit(iv)));
            return Base64.encodeToString(c.doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }

    private static byte[] fit(String s) throws Exception {
        byte[] out = new byte[16];
        byte[] b = s.getBytes("UTF-8");
        System.arraycopy(b, 0, out, 0, Math.min(16, b.length));
        return out;
    }
}
