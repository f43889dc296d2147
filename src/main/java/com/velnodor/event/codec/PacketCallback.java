/*
 * Callback receiving a result code, a message and any data object.
 */
package com.velnodor.event.codec;

public interface PacketCallback {
    void onResult(int code, String message, Object data);
}
