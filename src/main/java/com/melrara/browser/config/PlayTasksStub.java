/*
 * The first getInstance call stores a new instance, clears apiClient and then throws
 * UnsupportedOperationException; later calls return the stored instance. getAccountToken always
 * returns null.
 */
package com.melrara.browser.config;

public final class PlayTasksStub {

    private static PlayTasksStub instance;
    private static com.google.a.a.a_2 apiClient;

    public static PlayTasksStub getInstance() {
        PlayTasksStub current = instance;
        if (current != null) {
            return current;
        }
        instance = new PlayTasksStub();
        apiClient = null;
        new com.google.a.a.b_2.a_2();
        new Object() {};
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public static String getAccountToken() {
        return null;
    }

}
