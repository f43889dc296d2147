package com.velnodor.event.protocol;

/**
 * A parsed packet: code 0 with the body of the last record, else an error code.
 */
public class ParseResult {
    private final int code;
    private final byte[] data;

    public ParseResult(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
