package com.raltarel.feed.task.cds;

import com.raltarel.feed.model.AuthorItem;
import com.raltarel.feed.model.DcItem;
import com.raltarel.feed.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A child entry of a feed entry ("item" array). Field names: itemCategory, itemId, title, url,
 * deeplinkUrl, imgs [{url}], comment, feedTime, tags, subDc, recinfo, token, author {name, head},
 * video {src, playCnt, dura, size}.
 */
public class FeedCdsItemBean {
    protected final JSONObject j;

    public FeedCdsItemBean(JSONObject j) { this.j = j != null ? j : new JSONObject(); }

    public int getItemCategory() { return j.optInt("itemCategory"); }

    public String getItemId() { return j.optString("itemId", null); }

    public String getTitle() { return j.optString("title", null); }

    public String getUrl() { return j.optString("url", null); }

    public String getDeeplinkUrl() { return j.optString("deeplinkUrl", null); }

    public List<ImageItem> getImgs() {
        ArrayList<ImageItem> res = new ArrayList<ImageItem>();
        JSONArray a = j.optJSONArray("imgs");
        for (int i = 0; a != null && i < a.length(); i++) {
            res.add(new ImageItem(a.optJSONObject(i)));
        }
        return res;
    }

    public String getComment() { return j.optString("comment", null); }

    public String getFeedTime() { return j.optString("feedTime", null); }

    /** The tags as JSON text [{"text","pos"}]. */
    public String getTags() {
        JSONArray a = j.optJSONArray("tags");
        return a == null ? null : a.toString();
    }

    public DcItem getSubDc() { return j.has("subDc") ? new DcItem(j.optJSONObject("subDc")) : null; }

    public String getRecinfo() { return j.optString("recinfo", null); }

    public String getToken() { return j.optString("token", null); }

    public AuthorItem getAuthor() { return j.has("author") ? new AuthorItem(j.optJSONObject("author")) : null; }

    public VideoBean getVideo() { return j.has("video") ? new VideoBean(j.optJSONObject("video")) : null; }
}
