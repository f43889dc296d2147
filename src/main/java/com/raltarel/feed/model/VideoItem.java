/*
 * Holds the video-specific fields of a feed item (source URL, duration, play count and size) on
 * top of what ExtFeedItem keeps, reading them from and writing them back to JSON under the keys
 * "src", "dura", "playCnt" and "size". getTagArray builds a fresh list of display tags on each
 * call, starting from tags parsed once and cached in mTagArray.
 */
package com.raltarel.feed.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.Utils;
import com.raltarel.feed.core.R;
import com.raltarel.feed.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoItem extends ExtFeedItem {
    protected String mPlayCount;
    protected long   mSize;
    protected long   mTotalTime;
    protected String mVideoUrl;

    public VideoItem() {
    }

    /**
     * The superclass parses the same string first, and then it is parsed again here. Missing keys
     * give "" for strings and 0 for numbers. A JSONException is logged, and fields set before it
     * keep their values.
     */
    public VideoItem(String json) {
        super(json);
        if (json != null && json.length() > 0) {
            try {
                JSONObject object = new JSONObject(json);
                this.mVideoUrl = object.optString("src");
                this.mTotalTime = object.optLong("dura");
                this.mPlayCount = object.optString("playCnt");
                this.mSize = object.optLong("size", 0);
            } catch (JSONException e) {
                BLLog.e(e);
            }
        }
    }

    public String getPlayCount() {
        return this.mPlayCount;
    }

    public long getSize() {
        return this.mSize;
    }

    /**
     * mTagArray is filled only on the first call: template 114 gets an empty array, and any other
     * template parses mTags. The author, comment and date tags are added to a copy, so repeated
     * calls never pile up extra tags in the cache.
     */
    public SparseArray<List<TagItem>> getTagArray() {
        SparseArray result = new SparseArray();
        if (this.mTagArray == null) {
            if (this.mTemplate == 114) {
                this.mTagArray = new SparseArray();
            } else {
                this.mTagArray = parseTagsToArray(this.mTags);
            }
        }
        List tags;
        List cached = (List) this.mTagArray.get(0);
        if (cached == null) {
            tags = new ArrayList();
            result.put(0, tags);
            cached = tags;
        }
        // Copying keeps the cached list at key 0 unchanged by the additions below.
        tags = new ArrayList(cached);
        result.put(0, tags);
        if (this.mTemplate == 114) {
            if (this.mAuther != null) {
                TagItem authorTag = new TagItem();
                authorTag.setText(this.mAuther.getName().trim());
                tags.add(0, authorTag);
            }
        }
        if (!TextUtils.isEmpty(this.mCommentsCount)) {
            String count = this.mCommentsCount;
            // Numeric counts go through Utils.convertCommentCount; any other text is shown as
            // given.
            if (BLStringUtil.isNumber(count)) {
                count = Utils.convertCommentCount(Integer.valueOf(count));
            }
            // If the count text is "0", no comment tag is added.
            if (!"0".equals(count)) {
                TagItem commentTag = new TagItem();
                commentTag.setText(count + MsgApplication.getAppContext().getResources().getString(R.string.araapp_feed_comment));
                tags.add(commentTag);
            }
        }
        if (this.mFeedDate > 0) {
            try {
                TagItem dateTag = new TagItem();
                // A conversion error is logged and only the date tag is dropped. The tags built so
                // far are still returned.
                dateTag.setText(DateUtil.convertCommentTime(this.mFeedDate));
                tags.add(dateTag);
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
        return result;
    }

    public long getTotalTime() {
        return this.mTotalTime;
    }

    public String getVideoUrl() {
        return this.mVideoUrl;
    }

    public void setPlayCount(String playCount) {
        this.mPlayCount = playCount;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public void setTotalTime(long totalTime) {
        this.mTotalTime = totalTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        try {
            json.put("src", this.mVideoUrl);
            json.put("dura", this.mTotalTime);
            // playCnt is written only when it is non-empty. The other three keys are always put.
            if (this.mPlayCount != null && this.mPlayCount.length() > 0) {
                json.put("playCnt", this.mPlayCount);
            }
            json.put("size", this.mSize);
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return json;
    }
}
