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
     * Parses the video fields from the same JSON the base class reads. Missing keys give empty
     * strings and 0. A parse error is logged and leaves the fields at their defaults.
     */
    public VideoItem(String str) {
        super(str);
        if (str != null && str.length() > 0) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                this.mVideoUrl = jSONObject.optString("src");
                this.mTotalTime = jSONObject.optLong("dura");
                this.mPlayCount = jSONObject.optString("playCnt");
                this.mSize = jSONObject.optLong("size", 0);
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
     * Builds a new array on each call, and only slot 0 is filled. It holds the cached slot-0 tags,
     * then the author, comment count and date tags.
     */
    public SparseArray<List<TagItem>> getTagArray() {
        SparseArray sparseArray = new SparseArray();
        // Parsed tags are cached in mTagArray on the first call. Template 114 caches an empty
        // array instead of parsing mTags.
        if (this.mTagArray == null) {
            if (this.mTemplate == 114) {
                this.mTagArray = new SparseArray();
            } else {
                this.mTagArray = parseTagsToArray(this.mTags);
            }
        }
        List arrayList;
        List list = (List) this.mTagArray.get(0);
        if (list == null) {
            arrayList = new ArrayList();
            sparseArray.put(0, arrayList);
            list = arrayList;
        }
        // Copy so the tags added below never change the cached list.
        arrayList = new ArrayList(list);
        sparseArray.put(0, arrayList);
        if (this.mTemplate == 114) {
            if (this.mAuther != null) {
                TagItem tagItem = new TagItem();
                tagItem.setText(this.mAuther.getName().trim());
                arrayList.add(0, tagItem);
            }
        }
        if (!TextUtils.isEmpty(this.mCommentsCount)) {
            String str = this.mCommentsCount;
            // Numeric counts are formatted by Utils.convertCommentCount and other text is kept as
            // is. A count that ends up as "0" adds no tag.
            if (BLStringUtil.isNumber(str)) {
                str = Utils.convertCommentCount(Integer.valueOf(str));
            }
            if (!"0".equals(str)) {
                TagItem tagItem2 = new TagItem();
                tagItem2.setText(str + MsgApplication.getAppContext().getResources().getString(R.string.araapp_feed_comment));
                arrayList.add(tagItem2);
            }
        }
        // The date tag appears only for a positive mFeedDate. A conversion error drops just this
        // tag.
        if (this.mFeedDate > 0) {
            try {
                TagItem tagItem3 = new TagItem();
                tagItem3.setText(DateUtil.convertCommentTime(this.mFeedDate));
                arrayList.add(tagItem3);
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
        return sparseArray;
    }

    public long getTotalTime() {
        return this.mTotalTime;
    }

    public String getVideoUrl() {
        return this.mVideoUrl;
    }

    public void setPlayCount(String str) {
        this.mPlayCount = str;
    }

    public void setSize(long j) {
        this.mSize = j;
    }

    public void setTotalTime(long j) {
        this.mTotalTime = j;
    }

    public void setVideoUrl(String str) {
        this.mVideoUrl = str;
    }

    public JSONObject toJSON() {
        JSONObject toJSON = super.toJSON();
        try {
            toJSON.put("src", this.mVideoUrl);
            toJSON.put("dura", this.mTotalTime);
            // playCnt is omitted when null or empty. A null src removes that key, since org.json
            // treats putting null as removal.
            if (this.mPlayCount != null && this.mPlayCount.length() > 0) {
                toJSON.put("playCnt", this.mPlayCount);
            }
            toJSON.put("size", this.mSize);
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return toJSON;
    }
}
