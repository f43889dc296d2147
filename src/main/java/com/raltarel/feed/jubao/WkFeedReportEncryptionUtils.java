package com.raltarel.feed.jubao;

import com.raltarel.core.BLFile;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a report attachment with AES/CBC before upload. The key and IV are placeholders: the
 * real ones were never in the tree.
 */
public class WkFeedReportEncryptionUtils {
    private static final String KEY = "AES_KEY_PLACEHOLDER";
    private static final String IV = "AES_IV_PLACEHOLDER";

    /** A new file beside the given one holding its encrypted bytes, or null when it cannot be read. */
    public static File encryptFile(File file) throws Exception {
        byte[] data = BLFile.readFile(file);
        if (data == null) {
            return null;
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit(KEY), "AES"), new IvParameterSpec(fit(IV)));
        File out = new File(file.getParentFile(), file.getName() + ".enc");
        return BLFile.writeFile(out, c.doFinal(data)) ? out : null;
    }

    private static byte[] fit(String s) throws Exception {
        byte[] out = new byte[16];
        byte[] b = s.getBytes("UTF-8");
        System.arraycopy(b, 0, out, 0, Math.min(16, b.length));
        return out;
    }
}
