package com.raltarel.feed.model;

import android.util.SparseArray;

import com.raltarel.core.BLLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One feed entry: id, title, link, type, template, pictures and dislike reasons; JSON both ways. */
public class FeedItem {
    protected String mID;
    protected String mTitle;
    protected String mURL;
    protected int mType;
    protected int mTemplate;
    protected String mDeeplinkUrl;
    protected long mFeedDate;
    protected int mLayer;
    protected ArrayList<String> mPics = new ArrayList<String>();
    protected ArrayList<DislikeItem> mDislike;

    public FeedItem() {
    }

    public FeedItem(String json) {
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject j = new JSONObject(json);
            mID = j.optString("id", null);
            mTitle = j.optString("title", null);
            mURL = j.optString("url", null);
            mType = j.optInt("type");
            mTemplate = j.optInt("template");
            mDeeplinkUrl = j.optString("deeplinkUrl", null);
            mFeedDate = j.optLong("feedDate");
            mLayer = j.optInt("layer");
            JSONArray pics = j.optJSONArray("pics");
            if (pics != null) {
                for (int i = 0; i < pics.length(); i++) {
                    mPics.add(pics.optString(i));
                }
            }
            JSONArray dis = j.optJSONArray("dislike");
            if (dis != null) {
                mDislike = new ArrayList<DislikeItem>();
                for (int i = 0; i < dis.length(); i++) {
                    mDislike.add(new DislikeItem(dis.optJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
    }

    public String getID() { return mID; }

    public void setID(String id) { mID = id; }

    /** The id comments and reports are kept under. */
    public String getDocId() { return mID; }

    public String getTitle() { return mTitle; }

    public void setTitle(String title) { mTitle = title; }

    public String getURL() { return mURL; }

    public void setURL(String url) { mURL = url; }

    public int getType() { return mType; }

    public void setType(int type) { mType = type; }

    public int getTemplate() { return mTemplate; }

    public void setTemplate(int template) { mTemplate = template; }

    public String getDeeplinkUrl() { return mDeeplinkUrl; }

    public void setDeeplinkUrl(String url) { mDeeplinkUrl = url; }

    public long getFeedDate() { return mFeedDate; }

    public void setFeedDate(long date) { mFeedDate = date; }

    /** How many detail pages deep the item was opened. */
    public int getLayer() { return mLayer; }

    public void setLayer(int layer) { mLayer = layer; }

    public int getPicCount() { return mPics.size(); }

    public String getPicUrl(int i) { return i >= 0 && i < mPics.size() ? mPics.get(i) : null; }

    public void addPic(String url) {
        if (url != null) {
            mPics.add(url);
        }
    }

    public JSONArray getPicsAsJSONArray() {
        return new JSONArray(mPics);
    }

    public ArrayList<DislikeItem> getDislike() { return mDislike; }

    public void setDislike(ArrayList<DislikeItem> dislike) { mDislike = dislike; }

    /** Tags by position; the base item has none. */
    public SparseArray<List<TagItem>> getTagArray() {
        return new SparseArray<List<TagItem>>();
    }

    public String getAutherName() { return null; }

    public String getAutherIcon() { return null; }

    public JSONObject toJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("id", mID);
            j.put("title", mTitle);
            j.put("url", mURL);
            j.put("type", mType);
            j.put("template", mTemplate);
            j.put("deeplinkUrl", mDeeplinkUrl);
            j.put("feedDate", mFeedDate);
            j.put("layer", mLayer);
            j.put("pics", getPicsAsJSONArray());
            if (mDislike != null) {
                JSONArray dis = new JSONArray();
                for (DislikeItem d : mDislike) {
                    dis.put(d.toJSON());
                }
                j.put("dislike", dis);
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return j;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
