package com.raltarel.feed.model;

import org.json.JSONObject;

/** The button row of an ad: type ("3" download, "4" dial, else open url), phone, url, title, button text. */
public class AttachItem {
    private String mBtnType;
    private String mTel;
    private String mUrl;
    private String mTitle;
    private String mBtnTxt;
    public int mStatus = -1;
    public int mProgress;

    public AttachItem() {
    }

    public AttachItem(JSONObject j) {
        if (j != null) {
            mBtnType = j.optString("btnType");
            mTel = j.optString("tel");
            mUrl = j.optString("url");
            mTitle = j.optString("title");
            mBtnTxt = j.optString("btnTxt");
        }
    }

    public String getBtnType() { return mBtnType; }

    public void setBtnType(String t) { mBtnType = t; }

    public String getTel() { return mTel; }

    public void setTel(String t) { mTel = t; }

    public String getUrl() { return mUrl; }

    public String getTitle() { return mTitle; }

    public String getBtnTxt() { return mBtnTxt; }

    public JSONObject toJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("btnType", mBtnType);
            j.put("tel", mTel);
            j.put("url", mUrl);
            j.put("title", mTitle);
            j.put("btnTxt", mBtnTxt);
        } catch (Exception e) {
            // keys are plain strings
        }
        return j;
    }
}
