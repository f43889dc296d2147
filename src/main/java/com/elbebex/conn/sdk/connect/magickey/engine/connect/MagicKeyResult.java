package com.elbebex.conn.sdk.connect.magickey.engine.connect;

/**
 * A step of an automatic connect: state code (30012-30017) and the try number.
 */
public class MagicKeyResult {
    public int code;
    public int tryIndex;

    public MagicKeyResult(int code, int tryIndex) {
        this.code = code;
        this.tryIndex = tryIndex;
    }
}
