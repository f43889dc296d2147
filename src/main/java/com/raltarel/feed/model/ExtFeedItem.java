package com.raltarel.feed.model;

import android.util.SparseArray;

import com.raltarel.core.BLLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feed item as the list shows it: where it was loaded (tab, channel, page, position, scene,
 * action), its tags, author, comment count, report URLs and source type.
 */
public class ExtFeedItem extends FeedItem {
    public int mTabId;
    public String mChannelId;
    public int mPageNo;
    public int mPos;
    public String mScene;
    public String mAction;
    public String mRecInfo;
    public String mToken;

    protected String mTags;
    protected SparseArray<List<TagItem>> mTagArray;
    protected AuthorItem mAuther;
    protected String mCommentsCount;
    protected String mFromId;
    protected String mPvId;
    protected String mRelativeId;
    protected int mDType;
    protected boolean mNative = true;
    protected boolean mShowReported;
    protected DcItem mDc = new DcItem();

    public ExtFeedItem() {
    }

    public ExtFeedItem(String json) {
        super(json);
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject j = new JSONObject(json);
            mTabId = j.optInt("tabId");
            mChannelId = j.optString("cid", null);
            mPageNo = j.optInt("pageNo");
            mPos = j.optInt("pos");
            mScene = j.optString("scene", null);
            mAction = j.optString("act", null);
            mRecInfo = j.optString("recinfo", null);
            mToken = j.optString("token", null);
            mTags = j.optString("tags", null);
            if (j.has("author")) {
                mAuther = new AuthorItem(j.optJSONObject("author"));
            }
            mCommentsCount = j.optString("comment", null);
            mFromId = j.optString("fromId", null);
            mPvId = j.optString("pvid", null);
            mRelativeId = j.optString("rid", null);
            mDType = j.optInt("dtype");
            mNative = j.optBoolean("native", true);
            mDc = new DcItem(j.optJSONObject("dc"));
        } catch (JSONException e) {
            BLLog.e(e);
        }
    }

    /** Tags as JSON [{"text":..,"pos":n}], grouped by pos. */
    protected SparseArray<List<TagItem>> parseTagsToArray(String tags) {
        SparseArray<List<TagItem>> res = new SparseArray<List<TagItem>>();
        if (tags == null || tags.length() == 0) {
            return res;
        }
        try {
            JSONArray a = new JSONArray(tags);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                int pos = o.optInt("pos");
                List<TagItem> l = res.get(pos);
                if (l == null) {
                    l = new ArrayList<TagItem>();
                    res.put(pos, l);
                }
                TagItem t = new TagItem();
                t.setText(o.optString("text"));
                t.setId(o.optInt("id"));
                l.add(t);
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return res;
    }

    @Override
    public SparseArray<List<TagItem>> getTagArray() {
        if (mTagArray == null) {
            mTagArray = parseTagsToArray(mTags);
        }
        return mTagArray;
    }

    public void setTags(String tags) {
        mTags = tags;
        mTagArray = null;
    }

    public AuthorItem getAuther() { return mAuther; }

    public void setAuther(AuthorItem a) { mAuther = a; }

    @Override
    public String getAutherName() { return mAuther != null ? mAuther.getName() : null; }

    @Override
    public String getAutherIcon() { return mAuther != null ? mAuther.getHead() : null; }

    public void setCommentsCount(String c) { mCommentsCount = c; }

    public void setFromId(String id) { mFromId = id; }

    public String getPvId() { return mPvId; }

    public void setPvId(String pvid) { mPvId = pvid; }

    public int getDType() { return mDType; }

    public void setDType(int t) { mDType = t; }

    public boolean isNative() { return mNative; }

    public void setNative(boolean b) { mNative = b; }

    /** Opened from the history list (channel 500500). */
    public boolean isHistoryItem() { return "500500".equals(mChannelId); }

    /** Shown on a detail page, related to the item mRelativeId. */
    public boolean isDetail() { return mRelativeId != null && mRelativeId.length() > 0; }

    public String getRelativeId() { return mRelativeId; }

    public void setRelativeId(String id) { mRelativeId = id; }

    public String getItemId() { return mID; }

    public void addDcBean(DcItem dc) { mDc.add(dc); }

    public List<DcItemBean> getShowDc() { return mDc.show; }

    public List<DcItemBean> getInviewDc() { return mDc.inview; }

    public List<DcItemBean> getClickDc() { return mDc.click; }

    public List<DcItemBean> getAttachClickDc() { return mDc.attachClick; }

    public List<DcItemBean> getDownloadingDc() { return mDc.downloading; }

    public List<DcItemBean> getDownloadedDc() { return mDc.downloaded; }

    public List<DcItemBean> getInstalledDc() { return mDc.installed; }

    public boolean isReportShow() { return mShowReported; }

    public void setShowReported() { mShowReported = true; }

    @Override
    public JSONObject toJSON() {
        JSONObject j = super.toJSON();
        try {
            j.put("tabId", mTabId);
            j.put("cid", mChannelId);
            j.put("pageNo", mPageNo);
            j.put("pos", mPos);
            j.put("scene", mScene);
            j.put("act", mAction);
            j.put("recinfo", mRecInfo);
            j.put("token", mToken);
            j.put("tags", mTags);
            if (mAuther != null) {
                j.put("author", mAuther.toJSON());
            }
            j.put("comment", mCommentsCount);
            j.put("fromId", mFromId);
            j.put("pvid", mPvId);
            j.put("rid", mRelativeId);
            j.put("dtype", mDType);
            j.put("native", mNative);
            j.put("dc", mDc.toJSON());
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return j;
    }
}
