package com.raltarel.core.account;

/** The signed-in user as the host reports it. */
public class Account {
    private String mOpenId;
    private String mNickName;
    private String mAvatar;
    private String mUserId;
    private String mUhid;

    public void setOpenId(String id) { mOpenId = id; }

    public String getOpenId() { return mOpenId; }

    public String getNickName() { return mNickName; }

    public void setNickName(String s) { mNickName = s; }

    public String getAvatar() { return mAvatar; }

    public void setAvatar(String s) { mAvatar = s; }

    /** The user id; the open id when no other id was set. */
    public String getUserId() { return mUserId != null ? mUserId : mOpenId; }

    public void setUserId(String s) { mUserId = s; }

    public String getUhid() { return mUhid != null ? mUhid : getUserId(); }

    public void setUhid(String s) { mUhid = s; }
}
