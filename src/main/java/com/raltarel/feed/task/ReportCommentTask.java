package com.raltarel.feed.task;

import com.raltarel.core.BLLog;

import org.json.JSONObject;

/** Reports a comment (pid cmt001010) with the reason bits and the reader's text. */
public class ReportCommentTask implements Runnable {
    private final String mNewsId;
    private final String mChannelId;
    private final String mUserId;
    private final int mCmtId;
    private final int mReasons;
    private final String mText;

    public ReportCommentTask(String newsId, String channelId, String userId, int cmtId, int reasons, String text) {
        mNewsId = newsId;
        mChannelId = channelId;
        mUserId = userId;
        mCmtId = cmtId;
        mReasons = reasons;
        mText = text;
    }

    @Override
    public void run() {
        try {
            JSONObject p = new JSONObject();
            p.put("newsId", mNewsId);
            p.put("cid", mChannelId);
            p.put("uid", mUserId);
            p.put("cmtId", mCmtId);
            p.put("reason", mReasons);
            p.put("text", mText);
            FeedRequest.post("cmt001010", p);
        } catch (Exception e) {
            BLLog.e(e);
        }
    }
}
