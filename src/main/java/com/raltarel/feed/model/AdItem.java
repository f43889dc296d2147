package com.raltarel.feed.model;

import android.net.Uri;

import com.raltarel.core.BLLog;
import com.raltarel.core.download.BLDownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad: its action (202 = download an app), the app, the download state and the button row. */
public class AdItem extends ExtFeedItem {
    protected int mActionType;
    protected String mDownloadUrl;
    protected String mDownloadText;
    protected String mDownloadBtnTxt;
    protected String mAppMd5;
    protected String mAdSid;
    protected String mAppIcon;
    protected String mAppName;
    protected String mPackageName;
    protected String mSource;
    protected String mClickPos;
    protected boolean mInstalled;
    protected AttachItem mAttachItem;
    protected BLDownloadManager.DownloadItem mDownloadItem;

    public AdItem() {
    }

    public AdItem(String json) {
        super(json);
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject j = new JSONObject(json);
            mActionType = j.optInt("action");
            mDownloadUrl = j.optString("downloadUrl", null);
            mDownloadText = j.optString("downloadText", null);
            mDownloadBtnTxt = j.optString("btnText", null);
            mAppMd5 = j.optString("md5", null);
            mAdSid = j.optString("adSid", null);
            mAppIcon = j.optString("appIcon", null);
            mAppName = j.optString("appName", null);
            mPackageName = j.optString("pkg", null);
            mSource = j.optString("source", null);
            if (j.has("attach")) {
                mAttachItem = new AttachItem(j.optJSONObject("attach"));
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
    }

    public int getActionType() { return mActionType; }

    public void setActionType(int t) { mActionType = t; }

    public String getDownloadUrl() { return mDownloadUrl; }

    public void setDownloadUrl(String s) { mDownloadUrl = s; }

    public String getDownloadText() { return mDownloadText; }

    public void setDownloadText(String s) { mDownloadText = s; }

    public String getDownloadBtnTxt() { return mDownloadBtnTxt; }

    public void setDownloadBtnTxt(String s) { mDownloadBtnTxt = s; }

    public String getAppMd5() { return mAppMd5; }

    public void setAppMd5(String s) { mAppMd5 = s; }

    public String getAdSid() { return mAdSid; }

    public void setAdSid(String s) { mAdSid = s; }

    public String getAppIcon() { return mAppIcon; }

    public void setAppIcon(String s) { mAppIcon = s; }

    public String getAppName() { return mAppName; }

    public void setAppName(String s) { mAppName = s; }

    public String getPackageName() { return mPackageName; }

    public void setPackageName(String s) { mPackageName = s; }

    public String getSource() { return mSource; }

    public void setSource(String s) { mSource = s; }

    public String getClickPos() { return mClickPos; }

    public void setClickPos(String s) { mClickPos = s; }

    public boolean isInstalled() { return mInstalled; }

    public void setInstalled(boolean b) { mInstalled = b; }

    public AttachItem getAttachItem() { return mAttachItem; }

    public void setAttachItem(AttachItem a) { mAttachItem = a; }

    public BLDownloadManager.DownloadItem getDownloadItem() { return mDownloadItem; }

    public void setDownloadItem(BLDownloadManager.DownloadItem d) { mDownloadItem = d; }

    public long getDownloadId() { return mDownloadItem != null ? mDownloadItem.mDownloadId : -1; }

    /** -1 none; otherwise the DownloadManager status (1, 2 running, 4 paused, 8 done, 16 failed). */
    public int getDownloadStatus() { return mDownloadItem != null ? mDownloadItem.mStatus : -1; }

    public int getCurrentSize() { return mDownloadItem != null ? mDownloadItem.mCurrentSize : 0; }

    public int getTotalSize() { return mDownloadItem != null ? mDownloadItem.mTotalSize : 0; }

    /** The local file of a finished download. */
    public String getDownloadPath() {
        if (mDownloadItem == null || mDownloadItem.mLocalUri == null) {
            return null;
        }
        String local = mDownloadItem.mLocalUri;
        return local.startsWith("file:") ? Uri.parse(local).getPath() : local;
    }

    /** The file name the app is saved under. */
    public String getDownloadName() {
        String name = mAppName != null && mAppName.length() > 0 ? mAppName : mID;
        return name + ".apk";
    }

    @Override
    public JSONObject toJSON() {
        JSONObject j = super.toJSON();
        try {
            j.put("action", mActionType);
            j.put("downloadUrl", mDownloadUrl);
            j.put("downloadText", mDownloadText);
            j.put("btnText", mDownloadBtnTxt);
            j.put("md5", mAppMd5);
            j.put("adSid", mAdSid);
            j.put("appIcon", mAppIcon);
            j.put("appName", mAppName);
            j.put("pkg", mPackageName);
            j.put("source", mSource);
            if (mAttachItem != null) {
                j.put("attach", mAttachItem.toJSON());
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return j;
    }
}
