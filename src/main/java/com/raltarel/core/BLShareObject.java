package com.raltarel.core;

import java.util.HashMap;
import java.util.UUID;

/** Hands an object between screens: put() keeps it under a new key, take() returns and forgets it. */
public class BLShareObject {
    private static final HashMap<String, Object> sObjects = new HashMap<String, Object>();

    public static synchronized String put(Object o) {
        String key = UUID.randomUUID().toString();
        sObjects.put(key, o);
        return key;
    }

    public static synchronized Object take(String key) {
        return key == null ? null : sObjects.remove(key);
    }
}
