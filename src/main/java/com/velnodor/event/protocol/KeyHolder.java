package com.velnodor.event.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Key id and header of the packets: every event uses key id "a" (the keys themselves are the
 * placeholder keys of the settings, see ByteCipher); the header slot carries "keyId=a".
 */
public class KeyHolder {
    private static final KeyHolder INSTANCE = new KeyHolder();

    public static KeyHolder getInstance() {
        return INSTANCE;
    }

    public byte[] getKey(String eventId) {
        return "a".getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getIv() {
        return "keyId=a".getBytes(StandardCharsets.UTF_8);
    }
}
