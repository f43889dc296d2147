/*
 * Builds the JSON description and extra map that identify an ad's download, and keeps a map from
 * download ids to the AdItems that started them. initDownloadItem looks up an existing download by
 * its description through the app's download manager. If one is found, it attaches the download
 * record to the ad and records the pair. putDownloadAdItem records a pair directly, and the two
 * getDownloadAdItem overloads read the map by id or by package name. One lazily created instance
 * holds that map.
 */
package com.raltarel.feed.util;

import android.text.TextUtils;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.JsAdItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Feed下载管理
 */
public class FeedDownloadHelper {
    private static FeedDownloadHelper sInstance;
    private HashMap<Long, AdItem> downloadAdItems = new HashMap<Long, AdItem>();

    private static String getDownloadDesc(AdItem adItem) {
        // This uses the ad's own channel id, while initDownloadItem passes one in, so in the
        // newsId case the two strings match only when those ids are equal.
        return buildDownloadDesc(adItem.mChannelId, adItem);
    }

    /**
     * 获取下载描述
     *
     * @param cid 频道ID
     * @param adItem 广告
     * @return 下载描述字符串对象
     */
    private static String buildDownloadDesc(String cid, AdItem adItem) {
        JSONObject o = new JSONObject();
        try {
            String key;
            String value;
            // The key is chosen in order: a JsAdItem uses appHid with its id, another ad uses md5
            // when it has one, and otherwise cid and newsId are used; for example, no md5, id 7
            // and cid c1 give {"cid":"c1","newsId":"7"}.
            if (adItem instanceof JsAdItem) {
                key = "appHid";
                value = adItem.getID();
            } else {
                if (!TextUtils.isEmpty(adItem.getAppMd5())) {
                    key = "md5";
                    value = adItem.getAppMd5();
                } else {
                    o.put("cid", BLStringUtil.nonNull(cid));
                    key = "newsId";
                    value = BLStringUtil.nonNull(adItem.getID());
                }
            }
            o.put(key, value);
        } catch (Exception e) {
            // On a JSON error the object built so far is still returned.
            BLLog.e(e);
        }
        return o.toString();
    }

    public static HashMap<String, String> getDownloadExtra(String feedType, AdItem ad) {
        // Each value except desc is passed through nonNull so that no null goes into the map.
        HashMap<String, String> extra = new HashMap<>();
        String desc = getDownloadDesc(ad);
        extra.put("desc", desc);
        extra.put("callerType", BLStringUtil.nonNull(feedType));
        extra.put("icon", BLStringUtil.nonNull(ad.getAppIcon()));
        extra.put("sid", BLStringUtil.nonNull(ad.getAdSid()));
        extra.put("pkg", BLStringUtil.nonNull(ad.getPackageName()));
        extra.put("source", BLStringUtil.nonNull(ad.getSource()));
        extra.put("clickPos", BLStringUtil.nonNull(ad.getClickPos()));
        return extra;
    }

    /**
     * @return single instance of FeedDownloadHelper
     */
    public static FeedDownloadHelper getSingleton() {
        // Created on first request; later calls return the same instance and therefore the same
        // map.
        if (sInstance == null) {
            sInstance = new FeedDownloadHelper();
        }
        return sInstance;
    }

    public AdItem getDownloadAdItem(long id) {
        // Returns null for an id that has never been recorded.
        return downloadAdItems.get(id);
    }

    public AdItem getDownloadAdItem(String packageName) {
        // A linear scan that returns the first match in HashMap order if several ads share a
        // package; packageName must not be null.
        for (Map.Entry<Long, AdItem> se : downloadAdItems.entrySet()) {
            AdItem value = se.getValue();
            if (packageName.equals(value.getPackageName())) {
                return value;
            }
        }
        return null;
    }

    public void initDownloadItem(String cid, AdItem adItem) {
        // Ads with no download URL are skipped.
        if (TextUtils.isEmpty(adItem.getDownloadUrl())) {
            return;
        }
        try {
            String desc = buildDownloadDesc(cid, adItem);
            long downloadId = FeedApp.getSingleton().getDownloadManager().queryDownloadId(desc);
            // The code treats -1 as meaning that no download matches this description.
            if (downloadId != -1) {
                adItem.setDownloadItem(FeedApp.getSingleton().getDownloadManager().queryDownloadItem(downloadId));
                // The first ad recorded for a download id is kept here, whereas putDownloadAdItem
                // overwrites.
                if (!downloadAdItems.containsKey(downloadId)) {
                    downloadAdItems.put(downloadId, adItem);
                }
            }
        } catch (Exception e) {
            // Download manager errors are logged and ignored, so the ad may be left without a
            // download item.
            BLLog.e(e);
        }
    }

    public void putDownloadAdItem(long id, AdItem adItem) {
        downloadAdItems.put(id, adItem);
    }
}
