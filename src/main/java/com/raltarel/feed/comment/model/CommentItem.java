package com.raltarel.feed.comment.model;

import com.raltarel.core.BLLog;

import org.json.JSONObject;

/** A reader's comment: id, text, author, time, own or not, liked and like count. */
public class CommentItem {
    protected String mCmtId;
    protected String mContent;
    protected String mUserId;
    protected String mUserName;
    protected String mUserAvatar;
    protected long mDate;
    protected boolean mSelf;
    protected boolean mLiked;
    protected int mLikeCount;
    protected int mReplyCount;

    public CommentItem() {
    }

    /** From the server's JSON: cmtId, content, uid, nickName, avatar, date, self, liked, likeCnt, replyCnt. */
    public CommentItem(JSONObject j) {
        mCmtId = j.optString("cmtId");
        mContent = j.optString("content");
        mUserId = j.optString("uid");
        mUserName = j.optString("nickName");
        mUserAvatar = j.optString("avatar");
        mDate = j.optLong("date");
        mSelf = j.optBoolean("self");
        mLiked = j.optBoolean("liked");
        mLikeCount = j.optInt("likeCnt");
        mReplyCount = j.optInt("replyCnt");
    }

    public CommentItem(String json) {
        this(parse(json));
    }

    static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            BLLog.e(e);
            return new JSONObject();
        }
    }

    public String getCmtId() { return mCmtId; }

    public void setCmtId(String s) { mCmtId = s; }

    public String getContent() { return mContent; }

    public void setContent(String s) { mContent = s; }

    public String getUserId() { return mUserId; }

    public void setUserId(String s) { mUserId = s; }

    public String getUserName() { return mUserName; }

    public void setUserName(String s) { mUserName = s; }

    public String getUserAvatar() { return mUserAvatar; }

    public void setUserAvatar(String s) { mUserAvatar = s; }

    public long getDate() { return mDate; }

    public void setDate(long d) { mDate = d; }

    public boolean isSelf() { return mSelf; }

    public void setSelf(boolean b) { mSelf = b; }

    public boolean isLiked() { return mLiked; }

    public void setLiked(boolean b) { mLiked = b; }

    public int getLikeCount() { return mLikeCount; }

    public void setLikeCount(int c) { mLikeCount = c; }

    public int getReplyCount() { return mReplyCount; }

    public void setReplyCount(int c) { mReplyCount = c; }

    public JSONObject toJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("cmtId", mCmtId);
            j.put("content", mContent);
            j.put("uid", mUserId);
            j.put("nickName", mUserName);
            j.put("avatar", mUserAvatar);
            j.put("date", mDate);
            j.put("self", mSelf);
            j.put("liked", mLiked);
            j.put("likeCnt", mLikeCount);
            j.put("replyCnt", mReplyCount);
        } catch (Exception e) {
            BLLog.e(e);
        }
        return j;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
