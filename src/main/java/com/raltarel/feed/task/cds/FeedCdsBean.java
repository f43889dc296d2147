package com.raltarel.feed.task.cds;

import com.raltarel.core.BLLog;
import com.raltarel.feed.model.AttachItem;
import com.raltarel.feed.model.AuthorItem;
import com.raltarel.feed.model.DcItem;
import com.raltarel.feed.model.DislikeItem;
import com.raltarel.feed.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a cds001001 result. Its field names, which the feed stand-in server writes:
 * type (source type), id, title, url, deeplinkUrl, isNative (1), category, template, imgs [{url}],
 * imgCnt, fromId, comment, newDislike [{id,text}], feedTime ("yyyy-MM-dd HH:mm:ss"), tags
 * [{text,pos}], recinfo, token, dc {show,inview,click,...:[{url,pos}]}, author {name,head},
 * video {src,playCnt,dura,size}, action, attach {btnType,url,title,btnTxt}, tel, downloadUrl,
 * downloadText, btnText, downloadMd5, adSid, adSource, apk {icon,name,pkg}, item [children].
 */
public class FeedCdsBean {
    private JSONObject j;

    public FeedCdsBean(String json) {
        try {
            j = new JSONObject(json);
        } catch (Exception e) {
            BLLog.e(e);
            j = new JSONObject();
        }
    }

    public boolean isNative() { return j.optInt("isNative", 1) == 1; }

    public int getCategory() { return j.optInt("category"); }

    public int getTemplate() { return j.optInt("template"); }

    public int getType() { return j.optInt("type"); }

    public String getId() { return j.optString("id", null); }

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

    public int getImgSize() {
        JSONArray a = j.optJSONArray("imgs");
        return a == null ? 0 : a.length();
    }

    public int getImgCnt() { return j.optInt("imgCnt"); }

    public String getFromId() { return j.optString("fromId", null); }

    public String getComment() { return j.optString("comment", null); }

    public ArrayList<DislikeItem> getNewDislike() {
        JSONArray a = j.optJSONArray("newDislike");
        if (a == null) {
            return null;
        }
        ArrayList<DislikeItem> res = new ArrayList<DislikeItem>();
        for (int i = 0; i < a.length(); i++) {
            res.add(new DislikeItem(a.optJSONObject(i)));
        }
        return res;
    }

    public String getFeedTime() { return j.optString("feedTime", null); }

    public String getTags() {
        JSONArray a = j.optJSONArray("tags");
        return a == null ? null : a.toString();
    }

    public String getRecinfo() { return j.optString("recinfo", null); }

    public String getToken() { return j.optString("token", null); }

    public DcItem getDc() { return new DcItem(j.optJSONObject("dc")); }

    public AuthorItem getAuthor() { return j.has("author") ? new AuthorItem(j.optJSONObject("author")) : null; }

    private JSONObject video() {
        JSONObject v = j.optJSONObject("video");
        return v != null ? v : new JSONObject();
    }

    public String getPlayCnt() { return video().optString("playCnt"); }

    public String getVideoUrl() { return video().optString("src"); }

    public long getVideoDura() { return video().optLong("dura"); }

    /** Megabytes. */
    public double getVideoSize() { return video().optDouble("size", 0); }

    public int getAction() { return j.optInt("action"); }

    public AttachItem getAttachItem() { return j.has("attach") ? new AttachItem(j.optJSONObject("attach")) : null; }

    public String getTel() { return j.optString("tel", null); }

    public String getDownloadUrl() { return j.optString("downloadUrl", null); }

    public String getDownloadText() { return j.optString("downloadText", null); }

    public String getBtnText() { return j.optString("btnText", null); }

    public String getDownloadMd5() { return j.optString("downloadMd5", null); }

    public String getAdSid() { return j.optString("adSid", null); }

    public String getAdSource() { return j.optString("adSource", null); }

    public AdApk getAdApk() { return j.has("apk") ? new AdApk(j.optJSONObject("apk")) : null; }

    public List<FeedCdsItemBean> getItem() {
        JSONArray a = j.optJSONArray("item");
        if (a == null) {
            return null;
        }
        ArrayList<FeedCdsItemBean> res = new ArrayList<FeedCdsItemBean>();
        for (int i = 0; i < a.length(); i++) {
            res.add(new FeedCdsItemBean(a.optJSONObject(i)));
        }
        return res;
    }
}
