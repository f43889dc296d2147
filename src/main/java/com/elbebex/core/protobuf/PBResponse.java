package com.elbebex.core.protobuf;

/**
 * One answer of the app server: 0 with the protobuf body of the record, else an error code
 * (-1 server result code set, -2 too short or not decryptable, -3 no complete record).
 */
public class PBResponse {
    private final int mCode;
    private final byte[] mServerData;

    public PBResponse(int code, byte[] serverData) {
        mCode = code;
        mServerData = serverData;
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    public int getCode() {
        return mCode;
    }

    public byte[] getServerData() {
        return mServerData;
    }
}
