package com.sdk.plus.encrypt;

import com.elbebex.core.WkLocalConfig;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing and body encryption of the wake-up SDK. The key id and signing secret are
 * placeholders kept in the settings (wus_key_id, wus_sign_secret).
 */
public class SafetyUtils {

    public static byte[] getRSAKeyId() {
        return WkLocalConfig.getInstance().getString("wus_key_id", "KEYID_PLACEHOLDER").getBytes();
    }

    public static String getHttpGTCV() {
        return "1";
    }

    /** HMAC-SHA256 (hex) of time and data with the signing secret; null on failure. */
    public static String getHttpSignature(String time, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(WkLocalConfig.getInstance().getString("wus_sign_secret", "SECRET_PLACEHOLDER").getBytes("UTF-8"), "HmacSHA256"));
            mac.update(time.getBytes("UTF-8"));
            byte[] sign = mac.doFinal(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder();
            for (byte b : sign) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** AES/CBC/PKCS5 with the 16-byte key also used as IV; null on failure. */
    public static byte[] aesEncHttp(byte[] data, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] aesDecHttp(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
