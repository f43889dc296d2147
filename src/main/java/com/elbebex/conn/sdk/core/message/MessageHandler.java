package com.elbebex.conn.sdk.core.message;

/**
 * Event handler of the SDK services; same dispatch as the broadcast one.
 */
public class MessageHandler extends com.elbebex.conn.sdk.core.broadcast.MessageHandler {
    public MessageHandler(int[] codes) {
        super(codes);
    }
}
