// Stand-in for the Xiaomi MiPush SDK (an outside vendor push service): only the members the app calls.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String content;
    public String topic;
    public String alias;
    public String userAccount;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
