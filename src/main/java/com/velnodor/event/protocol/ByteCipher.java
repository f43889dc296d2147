package com.velnodor.event.protocol;

import com.elbebex.core.manager.WkSecretFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with the (placeholder) key and IV of the settings; null on failure.
 */
public class ByteCipher {

    public static byte[] encrypt(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            WkSecretFactory.WkSecretConfig config = WkSecretFactory.getDefaultConfig();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(config.mAESKey.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(config.mAESIV.getBytes("UTF-8")));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
