/*
 * Loads one page of a feed channel in the background, delivers the parsed items to a message
 * handler, then reports load errors and request quality. Page 0 is served from a local cache file
 * that earlier runs of page 1 or a negative page wrote. Every other page is posted to the feed
 * server with signed parameters. run sends the response bytes through parseFeedList, which stamps
 * each item with this task's tab, channel, page and position. It then passes the list to
 * reportAndSend, which checks for failed or empty loads before handing the list over. All state is
 * set in the constructors and only read afterwards.
 */
package com.raltarel.feed.task;

import android.accounts.NetworkErrorException;
import android.net.Uri;
import android.text.TextUtils;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedHotSmallVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.SmallVideoItem;
import com.raltarel.feed.report.ReportManager;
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
public class FeedListTask implements Runnable {
    /**
     * Used both to sign the request parameters and to look up the network tag for the quality
     * report in run.
     */
    private static final String CDS_ID = String.format("%s", "cds001001");

    /**
     * Message code sent with the result; the page number and load type travel as the two integer
     * arguments of that message.
     */
    private int msgWhat;
    private int tabId;
    private int pageNo;
    private String channelId;
    private String handlerName;
    /**
     * scene and action are set only by the seven-argument constructor and stay null otherwise,
     * which makes run keep load type 100 and leaves both out of the request.
     */
    private String scene;
    private String action;

    /**
     * Leaves handlerName, scene and action null.
     */
    public FeedListTask(int what, int tabId, String channelId, int pageNo) {
        BLLog.i("channelId:%s pageNo:%s", channelId, pageNo);
        msgWhat = what;
        this.tabId = tabId;
        this.channelId = channelId;
        this.pageNo = pageNo;
    }

    public FeedListTask(String handlerName, int what, int tabId, String channelId, int pageNo) {
        BLLog.i("channelId:%s pageNo:%s", channelId, pageNo);
        this.handlerName = handlerName;
        msgWhat = what;
        this.tabId = tabId;
        this.channelId = channelId;
        this.pageNo = pageNo;
    }

    /**
     * Adds the scene and action that are stamped onto every parsed item and sent with the request.
     */
    public FeedListTask(String handlerName, int what, int tabId, String channelId, int pageNo, String scene, String action) {
        this(handlerName, what, tabId, channelId, pageNo);
        this.scene = scene;
        this.action = action;
    }

    /**
     * Returns the items of a response, an empty list when retCd is 0 but result has no entries, or
     * null when retCd is any other value, which the caller treats as a failed load. Null or empty
     * bytes throw NetworkErrorException, while malformed JSON or a missing retCd throws
     * JSONException, so run can tell a transport failure from bad content.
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
                // Entries that are not JSON objects, or that the content manager cannot build, are
                // skipped; each item is built from the raw text of its array entry.
                for (int i = 0; i < count; i++) {
                    JSONObject feedData = arrData.optJSONObject(i);
                    if (feedData == null) {
                        continue;
                    }
                    int type = feedData.optInt("type");
                    ExtFeedItem item = FeedApp.getSingleton().getContentManager().createItem(type, arrData.optString(i));

                    if (null != item) {
                        if (item instanceof AdItem) {
                            // Ads are registered with the download helper under this channel
                            // before they are returned.
                            FeedDownloadHelper.getSingleton().initDownloadItem(channelId, (AdItem) item);
                        } else if (item instanceof FeedHotSmallVideoItem) {
                            FeedHotSmallVideoItem feedHotSmallVideoItem = (FeedHotSmallVideoItem) item;
                            List<SmallVideoItem> feedHotSmallVideos = feedHotSmallVideoItem.getFeedHotSmallVideos();
                            if (feedHotSmallVideos != null) {
                                // Nested small videos get their index inside the group as
                                // position, plus a fixed channel and page 1 instead of this task's
                                // channel and page.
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
                        // Position counts only accepted items, so entries [object, string, object]
                        // yield two items at positions 0 and 1.
                        item.mPos = reslist.size(); // 从0开始

                        // Scene and action are copied together: if either one is set, both are
                        // written, even when the other is null.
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
     * Builds the request JSON and hands it to the app to be signed under CDS_ID; if any put fails,
     * the exception is logged and the partly filled object is still signed.
     */
    private HashMap<String, String> buildRequestParams() {
        JSONObject jo = new JSONObject();
        try {
            /**
             * appInfo(必选) 包括敏感信息，客户端业务相关信息 extInfo(必选) 包括普通信息，客户端业务相关信息 customInfo(必选)
             * 设备信息等
             */
            jo.put("appInfo", FeedApp.getSingleton().getAppInfo());
            jo.put("extInfo", FeedApp.getSingleton().getExtInfo());
            jo.put("customInfo", FeedApp.getSingleton().getCustomInfo());

            jo.put("bTabId", "" + tabId);
            jo.put("channelId", channelId);
            // A fresh 32-character id per request: the 36-character UUID text minus its four
            // dashes.
            jo.put("serialId", UUID.randomUUID().toString().replace("-", ""));
            jo.put("pageNo", String.valueOf(pageNo));

            // 设置timestamp为当前时间
            jo.put("ts", String.valueOf(System.currentTimeMillis()));
            // Always sent as 1, whatever load type run derives from action.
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
     * Handles every outcome of run: a null reslist means the load failed, and an empty one means
     * the server sent nothing usable. Error reports are skipped for page 0 because that page comes
     * from the local cache.
     */
    private static void reportAndSend(String trackId, String scene, String action, String handlerName, int msgWhat, int pageNo, int msgArg1,
            ArrayList<FeedItem> reslist, String channelId) {
        // 事件上报、刷新错误检测
        if (pageNo != 0) {
            // A failed load is reported with code 11 when the device is online and 10 when it is
            // offline; an empty list is reported with code 20.
            if (reslist == null) {
                if (BLNetwork.isNetworkConnected(MsgApplication.getAppContext())) {
                    ReportManager.getSingleton().reportError("refresh", 11, channelId, String.valueOf(pageNo));
                } else {
                    ReportManager.getSingleton().reportError("refresh", 10, channelId, String.valueOf(pageNo));
                }
            } else {
                if (reslist.size() == 0) {
                    ReportManager.getSingleton().reportError("refresh", 20, channelId, String.valueOf(pageNo));
                }
            }
        }

        MsgHandler msgHandler = MsgApplication.getObsever().findMsgHandler(handlerName);
        // With no registered handler, a cached page is dropped silently, while a non-empty server
        // page is reported with code 30 because its items cannot be shown.
        if (msgHandler == null) {
            if (pageNo == 0) {
                return;
            }
            if (reslist != null && reslist.size() > 0) {
                ReportManager.getSingleton().reportError("refresh", 30, channelId, String.valueOf(pageNo));
            }
        } else {
            long uid = 0;
            // pageNo and msgArg1, which carries the load type, go out as the two message
            // arguments, and reslist, possibly null or empty, goes out as the object.
            Messager.sendRawObject(msgHandler, msgWhat, pageNo, msgArg1, reslist, uid);
        }
    }

    private byte[] buildPostBody() {
        // The signed parameters are encoded by BLHttp.convertParam and turned into the POST body
        // with the platform default charset.
        String data = BLHttp.convertParam(buildRequestParams());
        BLLog.d(data);
        return data.getBytes();
    }

    /**
     * Returns null when the external feed directory is unavailable; run writes debug copies of
     * responses here with type 1000.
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
     * Cache file read for page 0 and replaced after large first or negative pages, named
     * tabId_channelId.json.
     */
    public static File getFeedPage(int tabId, String channelId) {
        return new File(FeedApp.getFeedDir(), tabId + "_" + channelId + ".json");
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
        // Stays 100 unless action matches one of the known values below; it reaches the handler as
        // the message's second argument.
        int loadType = 100; // 刷新类型
        // Measures the POST alone; it stays 0 for cached page 0, which never reaches the network
        // report.
        long rtTime = 0;
        BLHttp.Response res = null;
        // Random id passed to reportAndSend and to the network report of this load.
        String trackId = UUID.randomUUID().toString();// for track

        // Page 0 is the cached first screen; every other page number, negative ones included, goes
        // to the server.
        if (pageNo == 0) {
            json = BLFile.readFile(getFeedPage(tabId, channelId).getAbsolutePath());
        } else {
            String path = FeedApp.getSingleton().getFeedUrl();
            BLHttp net = new BLHttp(path);
            long startTime = System.currentTimeMillis();
            res = net.newPost(buildPostBody());
            long endTime = System.currentTimeMillis();
            rtTime = endTime - startTime;
            if (res != null) {
                json = res.mBody;
            }
            // Responses are mirrored to external storage only in debug mode; the normal cache is
            // written later, and only after a successful parse.
            if (json != null && json.length > 0 && FeedConfig.isDebugModeEnabled()) {// 调试模式才保存
                File file = getExternalFeedPage(1000, tabId, channelId);
                if (file != null) {
                    BLFile.writeFile(file, json);
                }
            }
        }

        // Maps action to load type: auto, reload and cacheexpired give 0; pull, last, reselect,
        // top, tab and back give 1; loadmore gives 2.
        if ("auto".equals(this.action) || "reload".equals(this.action) || "cacheexpired".equals(this.action)) {
            loadType = 0;
        } else if ("pull".equals(this.action) || "last".equals(this.action) || "reselect".equals(this.action)
                || "top".equals(this.action) || "tab".equals(this.action) || "back".equals(this.action)) {
            loadType = 1;
        } else if ("loadmore".equals(this.action)) {// 加载更多
            loadType = 2;
        }

        ArrayList<FeedItem> reslist = null;
        try {
            // ------------- parseFeedList
            reslist = parseFeedList(json, "cds001001");

            // 增量缓存
            if (null != reslist && (pageNo == 1 || pageNo < 0) && reslist.size() >= 6) {
                // Only a page 1 or negative-page response with at least 6 items replaces the
                // cache, so a short answer of, say, 4 items leaves the previous cache in place.
                BLFile.writeFile(getFeedPage(tabId, channelId), json);
            }

            // ------------- reportAndSend
            reportAndSend(trackId, scene, action, handlerName, msgWhat, pageNo, loadType, reslist, channelId);
        } catch (NetworkErrorException e) {// 网络异常
            // A missing body is delivered as null so that the handler and the error report both
            // see a failed load.
            BLLog.e(e);
            // ------------- reportAndSend

            reportAndSend(trackId, scene, action, handlerName, msgWhat, pageNo, loadType, null, channelId);
        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON errors are delivered as an empty list, which reportAndSend reports
            // with code 20 for server pages.
            BLLog.e(e);
            reportAndSend(trackId, scene, action, handlerName, msgWhat, pageNo, loadType, new ArrayList<FeedItem>(), channelId);// 上报服务式异常
        } catch (JSONException e) {
            BLLog.e(e);
            reportAndSend(trackId, scene, action, handlerName, msgWhat, pageNo, loadType, new ArrayList<FeedItem>(), channelId);// 上报服务器数据异常
        }

        // 网络质量上报
        if (pageNo == 0)
            return;
        // Network quality is reported only for server pages; domain is the host part of the feed
        // URL.
        String domain = Uri.parse(FeedApp.getSingleton().getFeedUrl()).getHost();
        int state = 0;
        // State is the HTTP code, or 0 without a response, when reslist is null; 10000 for a
        // non-empty list; 100 for an empty one. After a JSONException reslist is still null here
        // even though the handler got an empty list, so the HTTP code is what gets reported.
        if (reslist == null) {
            state = res != null ? res.mCode : 0;
        } else {
            state = reslist.size() > 0 ? 10000 : 100;
        }
        String net = Utils.getNetworkTag(CDS_ID);

        ReportManager.getSingleton().reportNetwork(trackId, net, domain, state, rtTime);
    }

    @Override
    public String toString() {
        return super.toString() + " channel:" + channelId;
    }
}
