/*
 * Loads one page of a feed channel and sends the resulting item list to a message handler looked
 * up by name, choosing the source from the ChannelItem. Page 0 reads the local cache file. History
 * and favorite channels read eight items per page from the database. A channel whose URL starts
 * with http gets paging and a time anchor in its query string, and every other channel posts
 * signed parameters to the app's feed URL. Server responses go through parseFeedList, and first or
 * negative pages then refresh the cache, with short answers merged into it by mergeFeedCache. No
 * error or network-quality reports are made.
 */
package com.raltarel.feed.task;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.core.msg.Messager;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.database.DatabaseHelper;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedHotSmallVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.SmallVideoItem;
import com.raltarel.feed.util.FeedDownloadHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 拉取信息流的异步任务
public class FeedListTaskStandard implements Runnable {
    /**
     * Key under which the request parameters are signed.
     */
    private static final String CDS_ID = String.format("%s", "cds001001");

    private int msgWhat;
    private int tabId;
    private int pageNo;
    private String channelId;
    private String handlerName;
    private String scene;
    private String action;
    /**
     * Decides where run fetches from; its id becomes channelId.
     */
    private ChannelItem channelItem;
    /**
     * Last item already shown, if any; its feed date anchors the next page, and a default anchor
     * is used when it is null.
     */
    private FeedItem feedItem;

    /**
     * ci must not be null because its id is read immediately; feedItem may be null.
     */
    public FeedListTaskStandard(String handlerName, int what, int tabId, ChannelItem ci, int pageNo, String scene, String action, FeedItem feedItem) {
        this.handlerName = handlerName;
        msgWhat = what;
        this.tabId = tabId;
        channelId = ci.getID();
        this.pageNo = pageNo;
        this.scene = scene;
        this.action = action;
        channelItem = ci;
        this.feedItem = feedItem;
    }

    /**
     * Null or empty bytes throw NetworkErrorException, and malformed JSON or a missing retCd
     * throws JSONException. A non-zero retCd returns null, and an empty result returns an empty
     * list.
     */
    private ArrayList<FeedItem> parseFeedList(byte[] data, String cdsId) throws NetworkErrorException, UnsupportedEncodingException, JSONException {
        // 解析数据包
        if (data == null || data.length == 0) {
            BLLog.e("Network exception");
            throw new NetworkErrorException("data is null");
        } else {
            // parse result
            String json = new String(data, "UTF-8");
            BLLog.d(json);
            JSONObject jo = new JSONObject(json);
            int ret = jo.getInt("retCd");
            if (ret == 0) {
                JSONArray arrData = jo.getJSONArray("result");
                if (arrData == null) {
                    return new ArrayList<FeedItem>();
                }

                int count = arrData.length();
                BLLog.i("result count:" + count);
                if (0 == count) {
                    return new ArrayList<FeedItem>();
                }

                String pvid = jo.optString("pvid");
                ArrayList<FeedItem> reslist = new ArrayList<FeedItem>();
                // Skips entries that are not objects or that the content manager rejects; the
                // positions assigned below count only accepted items.
                for (int i = 0; i < count; i++) {
                    JSONObject feedData = arrData.optJSONObject(i);
                    if (feedData == null) {
                        continue;
                    }
                    int type = feedData.optInt("type");
                    ExtFeedItem item = FeedApp.getSingleton().getContentManager().createItem(type, arrData.optString(i));

                    if (null != item) {
                        if (item instanceof AdItem) {
                            // Ads are registered with the download helper under this channel.
                            FeedDownloadHelper.getSingleton().initDownloadItem(channelId, (AdItem) item);
                        } else if (item instanceof FeedHotSmallVideoItem) {
                            FeedHotSmallVideoItem feedHotSmallVideoItem = (FeedHotSmallVideoItem) item;
                            List<SmallVideoItem> feedHotSmallVideos = feedHotSmallVideoItem.getFeedHotSmallVideos();
                            if (feedHotSmallVideos != null) {
                                // Nested small videos get their index within the group, a fixed
                                // channel and page 1, not this task's values.
                                for (int j = 0; j < feedHotSmallVideos.size(); j++) {
                                    SmallVideoItem smallVideoItem = feedHotSmallVideos.get(j);
                                    smallVideoItem.mTabId = tabId;
                                    smallVideoItem.mChannelId = "59999";
                                    smallVideoItem.mPos = j;
                                    smallVideoItem.mPageNo = 1;

                                    if (scene != null || action != null) {
                                        smallVideoItem.mScene = scene;
                                        smallVideoItem.mAction = action;
                                    }
                                }
                            }
                        }

                        item.mTabId = tabId;
                        item.mChannelId = channelId;
                        item.mPageNo = pageNo;
                        item.mPos = reslist.size(); // 从0开始

                        // If either scene or action is set, both are copied, so the other one may
                        // be written as null.
                        if (scene != null || action != null) {
                            item.mScene = scene;
                            item.mAction = action;
                        }

                        item.setPvId(pvid);
                        reslist.add(item);
                    }
                } // end of for

                BLLog.i("reslist count:" + reslist.size());
                return reslist;
            } else {
                return null;
            }
        }
    }

    /**
     * Builds and signs the request like the other feed task but without customInfo; a failing put
     * is logged, and whatever was filled is still signed under CDS_ID.
     */
    private HashMap<String, String> buildRequestParams() {
        JSONObject jo = new JSONObject();
        try {
            /**
             * appInfo(必选) 包括敏感信息，客户端业务相关信息 extInfo(必选) 包括普通信息，客户端业务相关信息
             */
            jo.put("appInfo", FeedApp.getSingleton().getAppInfo());
            jo.put("extInfo", FeedApp.getSingleton().getExtInfo());

            jo.put("bTabId", "" + tabId);
            jo.put("channelId", channelId);
            jo.put("serialId", UUID.randomUUID().toString().replace("-", ""));
            jo.put("pageNo", String.valueOf(pageNo));

            // 设置timestamp为当前时间
            jo.put("ts", String.valueOf(System.currentTimeMillis()));
            // Always 1 here; the load type derived in run goes only into the message.
            jo.put("loadType", "1");

            if (!TextUtils.isEmpty(scene)) {
                jo.put("scene", scene);
            }
            if (!TextUtils.isEmpty(this.action)) {
                jo.put("act", this.action);
            }

            jo.put("chm", FeedApp.getChildMode());
        } catch (Exception e) {
            BLLog.e(e);
        }

        return FeedApp.getSingleton().signParamsWithJson(CDS_ID, jo);
    }

    /**
     * Returns the bytes to store as cache: the new response's result entries first, then every
     * entry of the old cache, inside the old cache's top-level object. For example, 3 new and 10
     * cached entries give 13, with the new three at indexes 0 to 2. It returns newData unchanged
     * when there is no cache file. It returns null, and the caller then skips writing, when
     * newData is empty, when the existing file reads as empty, or when either side fails to parse.
     */
    private static byte[] mergeFeedCache(File file, byte[] newData) {
        if (null == newData || newData.length == 0) {
            return null;
        }

        if (null == file || !file.exists()) {
            return newData;
        }

        byte[] oldData = BLFile.readFile(file);
        if (null == oldData || oldData.length == 0) {
            return null;
        }

        try {
            // parse json
            JSONObject oldjson = new JSONObject(new String(oldData, "UTF-8"));
            JSONObject newjson = new JSONObject(new String(newData, "UTF-8"));

            JSONArray oldListArray = oldjson.getJSONArray("result");
            JSONArray newListArray = newjson.getJSONArray("result");
            JSONArray stashArray = new JSONArray();

            int newCount = newListArray.length();
            int oldCount = oldListArray.length();
            // Starts at 0, so every old entry is appended after the new ones.
            int loopIndex = 0;

            // keep newer datas
            for (int i = 0; i < newCount; i++) {
                stashArray.put(newListArray.get(i));
            }

            // append old datas
            for (int j = loopIndex; j < oldCount; j++) {
                stashArray.put(oldListArray.get(j));
            }
            BLLog.d("after merge count:" + stashArray.length());

            BLLog.d("oldjson1:" + oldjson.toString());
            // put new json
            oldjson.put("result", stashArray);
            BLLog.d("oldjson2:" + oldjson.toString());
            return oldjson.toString().getBytes("UTF-8");
        } catch (Exception e) {
            BLLog.e(e);
        }
        return null;
    }

    private byte[] buildPostBody() {
        String data = BLHttp.convertParam(buildRequestParams());
        BLLog.d(data);
        return data.getBytes();
    }

    /**
     * Returns null when the external feed directory is unavailable; run uses type 1000 here for
     * debug copies of responses.
     */
    public static File getExternalFeedPage(int type, int tabId, String channelId) {
        File feedDir = FeedApp.getExternalFeedDir();
        if (feedDir != null) {
            return new File(feedDir, type + "_" + tabId + "_" + channelId + ".json");
        } else {
            return null;
        }
    }

    /**
     * Cache file read for page 0 and updated after first or negative pages, named
     * tabId_channelId.json.
     */
    public static File getFeedPage(int tabId, String channelId) {
        return new File(FeedApp.getFeedDir(), tabId + "_" + channelId + ".json");
    }

    /**
     * 东八区今天零点的时间戳（毫秒）
     */
    public static long getTodayZeroPointTimestamps() {
        long currentTime = System.currentTimeMillis();
        // Adding eight hours before taking the remainder of a day gives the time elapsed since
        // midnight at UTC+8. Example: 72000000 ms (20:00 UTC) plus 28800000 is 100800000, whose
        // remainder modulo 86400000 is 14400000, so the result is 57600000, which is 00:00 of the
        // next day at UTC+8.
        long beijingMillis = 8 * 60 * 60 * 1000;
        // 今天零点时间毫秒值
        return currentTime - (currentTime + beijingMillis) % (1000 * 3600 * 24);
    }

    /**
     * Parses local time in yyyy-MM-dd HH:mm:ss form into epoch milliseconds, and returns 0 for
     * null, empty or unparseable text.
     */
    public static long parseTime(String time) {
        if (time != null && time.length() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));
            try {
                Date d = sdf.parse(time);
                return d.getTime();
            } catch (ParseException e) {
                BLLog.e(e);
            }
        }
        return 0L;
    }

    @Override
    public void run() {
        byte[] json = null;
        // Stays 100 unless action matches a known value; it reaches the handler as the message's
        // second argument.
        int loadType = 100; // 刷新类型
        if (pageNo == 0) {
            json = BLFile.readFile(getFeedPage(tabId, channelId).getAbsolutePath());
        } else {
            String path;
            // http channel URLs get pageNo, a timestamp in seconds and the channel id appended as
            // a query; the signed body is still posted to that URL.
            if (this.channelItem.getUrl() != null && this.channelItem.getUrl().startsWith("http")) {
                // The default anchor is the start of yesterday at UTC+8 in seconds: today's
                // midnight divided by 1000, minus 86400.
                long timestamp = getTodayZeroPointTimestamps() / 1000L - 24 * 3600;
                if (feedItem != null) {
                    BLLog.d("mFeedItem:" + feedItem);
                    // A known last item replaces the default with its feed date divided by 1000.
                    timestamp = feedItem.getFeedDate() / 1000L;
                }
                path = String.format("%s?pageNo=%s&timestamp=%s&channelid=%s", channelItem.getUrl(), pageNo, timestamp,
                        channelId);
            } else {
                // History and favorite pages come from the database, eight per page, bounded by
                // the last item's feed date as is, or by Long.MAX_VALUE when there is none; they
                // go straight to the handler and are never cached.
                if (channelItem.isHistoryChannel()) {
                    long timestamp = 0;
                    if (feedItem != null) {
                        timestamp = feedItem.getFeedDate();
                    } else {
                        timestamp = Long.MAX_VALUE;
                    }
                    ArrayList<FeedItem> reslist = DatabaseHelper.syncQueryHistoryList(pageNo, 8, timestamp);
                    if (reslist != null) { // 修改数据的字段
                        for (FeedItem item : reslist) {
                            // Only ExtFeedItem entries are restamped with this task's tab, channel
                            // and page; their positions are left as loaded.
                            if (item instanceof ExtFeedItem) {
                                ExtFeedItem extFeedItem = (ExtFeedItem) item;
                                extFeedItem.mTabId = tabId;
                                extFeedItem.mChannelId = channelId;
                                extFeedItem.mPageNo = pageNo;
                                if (scene != null || action != null) {
                                    extFeedItem.mScene = scene;
                                    extFeedItem.mAction = action;
                                }
                            }
                        }
                    }
                    // Same action-to-load-type mapping as further down, repeated because this
                    // branch returns before reaching it.
                    if ("auto".equals(action) || "reload".equals(action) || "cacheexpired".equals(action)) {
                        loadType = 0;
                    } else if ("pull".equals(action) || "last".equals(action) || "reselect".equals(action)
                            || "top".equals(action) || "tab".equals(action) || "back".equals(action)) {
                        loadType = 1;
                    } else if ("loadmore".equals(action)) {// 加载更多
                        loadType = 2;
                    }
                    // reslist may be null here and is sent as is.
                    Messager.sendRawObject(handlerName, msgWhat, pageNo, loadType, reslist);

                    return;
                } else if (channelItem.isFavoriteChannel()) {
                    long timestamp = 0;
                    if (feedItem != null) {
                        timestamp = feedItem.getFeedDate();
                    } else {
                        timestamp = Long.MAX_VALUE;
                    }
                    ArrayList<FeedItem> reslist = DatabaseHelper.syncQueryFavoriteList(pageNo, 8, timestamp);
                    if (reslist != null) { // 修改数据的字段
                        for (FeedItem item : reslist) {
                            if (item instanceof ExtFeedItem) {
                                ExtFeedItem extFeedItem = (ExtFeedItem) item;
                                extFeedItem.mTabId = tabId;
                                extFeedItem.mChannelId = channelId;
                                extFeedItem.mPageNo = pageNo;
                                if (scene != null || action != null) {
                                    extFeedItem.mScene = scene;
                                    extFeedItem.mAction = action;
                                }
                            }
                        }
                    }
                    if ("auto".equals(action) || "reload".equals(action) || "cacheexpired".equals(action)) {
                        loadType = 0;
                    } else if ("pull".equals(action) || "last".equals(action) || "reselect".equals(action)
                            || "top".equals(action) || "tab".equals(action) || "back".equals(action)) {
                        loadType = 1;
                    } else if ("loadmore".equals(action)) {// 加载更多
                        loadType = 2;
                    }
                    Messager.sendRawObject(handlerName, msgWhat, pageNo, loadType, reslist);

                    return;
                } else {
                    // Any other channel posts to the app's feed URL with no query string.
                    path = FeedApp.getSingleton().getFeedUrl();
                }
            }
            BLHttp net = new BLHttp(path);
            // post returns the body bytes directly; null or empty bytes become
            // NetworkErrorException in parseFeedList.
            json = net.post(buildPostBody());

            // Responses are mirrored to external storage only in debug mode.
            if (json != null && json.length > 0 && FeedConfig.isDebugModeEnabled()) {// 调试模式才保存
                File file = getExternalFeedPage(1000, tabId, channelId);
                if (file != null) {
                    BLFile.writeFile(file, json);
                }
            }
        }

        // auto, reload and cacheexpired give 0; pull, last, reselect, top, tab and back give 1;
        // loadmore gives 2.
        if ("auto".equals(action) || "reload".equals(action) || "cacheexpired".equals(action)) {
            loadType = 0;
        } else if ("pull".equals(action) || "last".equals(action) || "reselect".equals(action)
                || "top".equals(action) || "tab".equals(action) || "back".equals(action)) {
            loadType = 1;
        } else if ("loadmore".equals(action)) {// 加载更多
            loadType = 2;
        }

        try {
            // ------------- parseFeedList
            ArrayList<FeedItem> reslist = parseFeedList(json, "cds001001");

            // 增量缓存
            if (null != reslist && (pageNo == 1 || pageNo < 0)) {
                // First or negative pages update the cache: 6 or more items replace it, 1 to 5
                // items are merged in front of the cached entries, and a null or empty result
                // leaves it untouched. With 4 new items and 10 cached entries, the file ends up
                // holding 14.
                File cacheFile;
                if (reslist.size() >= 6) {
                    cacheFile = getFeedPage(tabId, channelId);
                    BLFile.writeFile(cacheFile, json);
                } else if (reslist.size() > 0) {
                    cacheFile = getFeedPage(tabId, channelId);
                    // json now holds the merged bytes; a null merge result skips the write.
                    json = mergeFeedCache(cacheFile, json);
                    if (json != null) {
                        BLFile.writeFile(cacheFile, json);
                    }
                }
            }

            // The message carries pageNo and loadType as its arguments and reslist as its object,
            // which is null when retCd was not 0.
            Messager.sendRawObject(handlerName, msgWhat, pageNo, loadType, reslist);
        } catch (NetworkErrorException e) {// 网络异常
            // A missing body is sent as null, while the encoding and JSON errors below are sent as
            // an empty list, so the handler can tell the two apart.
            BLLog.e(e);
            Messager.sendRawObject(handlerName, msgWhat, pageNo, loadType, null);
        } catch (UnsupportedEncodingException e) {
            BLLog.e(e);
            Messager.sendRawObject(handlerName, msgWhat, pageNo, loadType, new ArrayList<FeedItem>());
        } catch (JSONException e) {
            BLLog.e(e);
            Messager.sendRawObject(handlerName, msgWhat, pageNo, loadType, new ArrayList<FeedItem>());
        }
    }
}
