package com.raltarel.feed.model;

import com.raltarel.core.BLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A picture gallery: its photos with descriptions, related galleries and an ad page. */
public class GalleyItem extends ExtFeedItem {

    public static class Photo {
        public String mUrl;
        public String mDes;
    }

    private int mGalleryCount;
    private String mTag;
    private ArrayList<Photo> mPhotos;
    private ArrayList<GalleyItem> mPhotoRelate;
    private AdItem mPhotoAdInfo;

    public GalleyItem() {
    }

    public GalleyItem(String json) {
        super(json);
        try {
            JSONObject j = new JSONObject(json);
            mGalleryCount = j.optInt("imgCnt");
            mTag = j.optString("tag", null);
        } catch (Exception e) {
            BLLog.e(e);
        }
    }

    public int getGalleryCount() { return mGalleryCount; }

    public void setGalleryCount(int c) { mGalleryCount = c; }

    public String getTag() { return mTag; }

    public void setTag(String t) { mTag = t; }

    public ArrayList<Photo> getPhotos() { return mPhotos; }

    /** Photos from [{"url","desc"}]. */
    public void setPhotos(JSONArray a) {
        mPhotos = new ArrayList<Photo>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) {
                Photo p = new Photo();
                p.mUrl = o.optString("url");
                p.mDes = o.optString("desc");
                mPhotos.add(p);
            }
        }
    }

    public ArrayList<GalleyItem> getPhotoRelate() { return mPhotoRelate; }

    public void setPhotoRelate(ArrayList<GalleyItem> r) { mPhotoRelate = r; }

    public AdItem getPhotoAdInfo() { return mPhotoAdInfo; }

    public void setPhotoAdInfo(AdItem ad) { mPhotoAdInfo = ad; }

    public void setAuthor(AuthorItem a) { mAuther = a; }

    @Override
    public JSONObject toJSON() {
        JSONObject j = super.toJSON();
        try {
            j.put("imgCnt", mGalleryCount);
            j.put("tag", mTag);
        } catch (Exception e) {
            BLLog.e(e);
        }
        return j;
    }
}
