package com.elbebex.core.protobuf;

import android.util.Log;

import com.elbebex.core.WkServer;
import com.elbebex.core.manager.WkSecretFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds and reads the packets of /alps/fcompb.pgs.
 * Request: flag byte (0 encrypted, 1 plain) | int32 key id length | key id | payload, where the
 * payload, gzipped when asked and then encrypted, is [records + 1] [int32 header length] [header]
 * then per record [int32 pid] [int32 length] [protobuf]. The header holds the caller's identity as
 * URL-encoded key=value pairs.
 * Response: int32 result code | byte gzip flag | byte key id | encrypted [count] then records.
 */
public class PBUtils {
    private static final String TAG = "PBUtils";
    private static WkServer sServer;

    public static void init(WkServer server) {
        sServer = server;
    }

    public static byte[] getRequest(boolean encrypt, boolean gzip, String keyId, String pid, byte[] body, boolean withUser) {
        try {
            byte[] payload = buildBody(buildHeader(keyId, withUser), pid, body);
            if (gzip) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(bos);
                gos.write(payload);
                gos.close();
                payload = bos.toByteArray();
            }
            if (encrypt) {
                payload = crypt(Cipher.ENCRYPT_MODE, payload, keyId);
            }
            byte[] key = keyId.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(encrypt ? 0 : 1);
            out.write(intToBytes(key.length));
            out.write(key);
            out.write(payload);
            return out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "request " + pid, e);
            return null;
        }
    }

    public static byte[] getRequestForCommunity(boolean encrypt, boolean gzip, String keyId, String pid, byte[] body) {
        return getRequest(encrypt, gzip, keyId, pid, body, true);
    }

    /**
     * Reads a response; the record of the given pid wins, else the last complete one.
     */
    public static PBResponse getResponse(String pid, byte[] response) {
        if (response == null || response.length <= 4) {
            return new PBResponse(-2, null);
        }
        int ret = bytesToInt(response, 0);
        if (ret != 0) {
            byte[] rest = new byte[response.length - 4];
            System.arraycopy(response, 4, rest, 0, rest.length);
            return new PBResponse(-1, rest);
        }
        if (response.length <= 6) {
            return new PBResponse(-2, null);
        }
        byte[] enc = new byte[response.length - 6];
        System.arraycopy(response, 6, enc, 0, enc.length);
        byte[] data = decrypt(enc, new String(new byte[]{response[5]}), response[4] == 1, false);
        if (data == null || data.length == 0) {
            return new PBResponse(-2, null);
        }
        PBResponse result = new PBResponse(-3, null);
        int count = data[0];
        int pos = 1;
        for (int i = 0; i < count && data.length - pos >= 8; i++) {
            int recordPid = bytesToInt(data, pos);
            int len = bytesToInt(data, pos + 4);
            pos += 8;
            if (len < 0 || len > data.length - pos) {
                break;
            }
            byte[] contents = new byte[len];
            System.arraycopy(data, pos, contents, 0, len);
            pos += len;
            result = new PBResponse(0, contents);
            if (pid != null && recordPid == Integer.parseInt(pid)) {
                break;
            }
        }
        return result;
    }

    /**
     * Decrypts with the key of keyId; gunzip unzips the result, base64 decodes the input first.
     * Returns null when it cannot be read.
     */
    public static byte[] decrypt(byte[] data, String keyId, boolean gunzip, boolean base64) {
        try {
            if (base64) {
                data = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            }
            byte[] plain = crypt(Cipher.DECRYPT_MODE, data, keyId);
            if (gunzip) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(plain));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = gis.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                plain = bos.toByteArray();
            }
            return plain;
        } catch (Exception e) {
            Log.e(TAG, "decrypt", e);
            return null;
        }
    }

    private static byte[] crypt(int mode, byte[] data, String keyId) throws Exception {
        WkSecretFactory.WkSecretConfig config = WkSecretFactory.getDefaultConfig();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(config.mAESKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(config.mAESIV.getBytes("UTF-8")));
        return cipher.doFinal(data);
    }

    private static byte[] buildHeader(String keyId, boolean withUser) throws Exception {
        StringBuilder sb = new StringBuilder();
        append(sb, "keyId", keyId);
        if (sServer != null) {
            append(sb, "appId", sServer.getAppId());
            append(sb, "dhid", sServer.getDHID());
            append(sb, "chanId", sServer.getChannelID());
            if (withUser) {
                append(sb, "uhid", sServer.getUHID());
            }
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static void append(StringBuilder sb, String key, String value) throws Exception {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private static byte[] buildBody(byte[] header, String pid, byte[] body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(intToBytes(header.length));
        out.write(header);
        out.write(intToBytes(Integer.parseInt(pid)));
        out.write(intToBytes(body.length));
        out.write(body);
        return out.toByteArray();
    }

    static byte[] intToBytes(int n) {
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }

    static int bytesToInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | b[off + 3] & 0xff;
    }
}
