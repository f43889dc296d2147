// Stand-in for the Meizu push SDK (an outside vendor push service): only the members the app calls.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    public String pushId;
    public String code;
    public String message;

    public String getPushId() {
        return pushId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
