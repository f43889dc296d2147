/*
 * Collects feed telemetry and sends it to BLData.onEvent under event names such as f_click, f_show
 * or f_refresh. Activity lifecycle, channel, feed item, refresh, request, deeplink page, URL and
 * network events are each turned into a fresh map of string keys and values. For ExtFeedItem and
 * ExtChannelItem objects it also walks the item's DcItemBean lists and queues one UrlReportTask
 * per qualifying URL. Some click and refresh paths also queue an RdReportTask, and both kinds of
 * task go to one shared three-thread pool. A single instance lives in a static field and must be
 * built with initSingleton before getSingleton or the static comment helpers are used.
 */
package com.raltarel.feed.report;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.raltarel.core.BLLog;
import com.raltarel.core.analytics.BLData;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.DcItemBean;
import com.raltarel.feed.model.DeeplinkItem;
import com.raltarel.feed.model.ExtChannelItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.report.task.RdReportTask;
import com.raltarel.feed.report.task.UrlReportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager {

    /**
     * Result codes grouped by range: 10000 and 100 for network outcomes, 1x for network failures
     * and 2x for empty data or responses.
     */
    public static final int NETWORK_SUCCESS = 10000;
    public static final int NETWORK_EMPTY = 100;

    public static final int ERROR_NETWORK = 10;
    public static final int ERROR_NETWORK_CONNECTED = 11;
    public static final int ERROR_EMPTY_DATA = 20;
    public static final int ERROR_EMPTY_RESPONSE = 21;

    /**
     * The 3x codes name UI states (exit, paused, unselected); reportItemShowError forwards its
     * reason int unchanged, so these or any other values pass through as written.
     */
    public static final int ERROR_UI_EXIT = 30;
    public static final int ERROR_UI_PAUSED = 31;
    public static final int ERROR_UI_UNSELECTED = 32;

    /**
     * Fixed pool of three worker threads, created once in the constructor. Every URL and Rd report
     * task is queued here, so at most three run at once while the rest wait, and the order they
     * finish in need not match the order they were queued.
     */
    private ExecutorService executor;
    private Context context;
    /**
     * Process-wide instance; stays null until initSingleton runs.
     */
    private static ReportManager instance;

    /**
     * Returns the stored field without creating anything, so it yields null until initSingleton
     * has been called; the static comment helpers below call straight through it.
     */
    public static ReportManager getSingleton() {
        return instance;
    }

    /**
     * Builds the instance only on the first call and stores the application context rather than
     * the one passed in, so an Activity given here is not held. Later calls ignore their argument
     * and return the first instance.
     */
    public static ReportManager initSingleton(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each of the five static helpers forwards to reportComment with a fixed evt string
     * (cmtbarshow, cmtboxinput, sendcomment, clickcomment, writecomment), which ends up as the
     * name entry of the f_comment map.
     */
    public static void reportCommentBarShow(String sid, FeedItem item) {
        ReportManager.getSingleton().reportComment("cmtbarshow", sid, item);
    }

    public static void reportInputComment(String sid, FeedItem item) {
        ReportManager.getSingleton().reportComment("cmtboxinput", sid, item);
    }

    public static void reportSendComment(String sid, FeedItem item) {
        ReportManager.getSingleton().reportComment("sendcomment", sid, item);
    }

    public static void reportSubmitComment(String sid, FeedItem item) {
        ReportManager.getSingleton().reportComment("clickcomment", sid, item);
    }

    public static void reportWriteComment(String sid, FeedItem item) {
        ReportManager.getSingleton().reportComment("writecomment", sid, item);
    }

    /**
     * Private so that instances come only from initSingleton.
     */
    private ReportManager(Context context) {
        this.context = context;
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * Queues one URL report per entry of the channel's click list. A list that BLUtils.isEmpty
     * rejects returns at once, and null entries or URLs that fail BLStringUtil.isHttp are skipped.
     * Channel URLs get no position parameters, unlike the feed variants.
     */
    private void reportChannelClick(ExtChannelItem item) {
        List<DcItemBean> dcList = item.getClickDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                postUrlReport(dcItemBean.getUrl());
            }
        }
    }

    /**
     * Same walk over the feed item's click list, but entries flagged isPos get the item's page
     * number and position appended before queueing. For example, mPageNo 2 and mPos 7 append wkpNo
     * with "2" and then wkpIndex with "7".
     */
    private void reportFeedClick(ExtFeedItem item) {
        List<DcItemBean> dcList = item.getClickDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                String url = dcItemBean.getUrl();
                if (dcItemBean.isPos()) {
                    // The second append runs on the result of the first, so both parameters end up
                    // on the same URL.
                    url = BLStringUtil.appendParameter(url, "wkpNo", "" + item.mPageNo);
                    url = BLStringUtil.appendParameter(url, "wkpIndex", "" + item.mPos);
                }
                postUrlReport(url);
            }
        }
    }

    /**
     * Wraps the URL in a new UrlReportTask and returns without waiting; no result from the task
     * comes back to the caller.
     */
    private void postUrlReport(String url) {
        executor.execute(new UrlReportTask(url));
    }

    /**
     * Queues the five values as one RdReportTask on the same pool, again without waiting.
     */
    private void postRdReport(String pid, String bid, String cid, String scene, String act) {
        executor.execute(new RdReportTask(pid, bid, cid, scene, act));
    }

    /**
     * Sends the channel's in-view list; reportChannel reaches this for evt "show".
     */
    private void reportChannelInview(ExtChannelItem item) {
        List<DcItemBean> dcList = item.getInviewDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                postUrlReport(dcItemBean.getUrl());
            }
        }
    }

    /**
     * Sends the in-view list with the same isPos handling as clicks; reportItemShow reaches this
     * when its feedback flag is true.
     */
    private void reportFeedInview(ExtFeedItem item) {
        List<DcItemBean> dcList = item.getInviewDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                String url = dcItemBean.getUrl();
                if (dcItemBean.isPos()) {
                    url = BLStringUtil.appendParameter(url, "wkpNo", "" + item.mPageNo);
                    url = BLStringUtil.appendParameter(url, "wkpIndex", "" + item.mPos);
                }
                postUrlReport(url);
            }
        }
    }

    /**
     * Sends the channel's show list; reportChannel reaches this for evt "load", so these URLs go
     * out when channels are loaded, not when they are shown.
     */
    private void reportChannelShow(ExtChannelItem item) {
        List<DcItemBean> dcList = item.getShowDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                postUrlReport(dcItemBean.getUrl());
            }
        }
    }

    /**
     * Sends the show list with isPos position parameters; reportLoadUrl and the list form of
     * reportRefresh call this once for each ExtFeedItem.
     */
    private void reportFeedShow(ExtFeedItem item) {
        List<DcItemBean> dcList = item.getShowDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                String url = dcItemBean.getUrl();
                if (dcItemBean.isPos()) {
                    url = BLStringUtil.appendParameter(url, "wkpNo", "" + item.mPageNo);
                    url = BLStringUtil.appendParameter(url, "wkpIndex", "" + item.mPos);
                }
                postUrlReport(url);
            }
        }
    }

    /**
     * Sends the attach-click list with no position parameters; reached only from
     * reportItemAttachClick when feedBack is true.
     */
    private void reportFeedAttachClick(ExtFeedItem item) {
        List<DcItemBean> dcList = item.getAttachClickDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                postUrlReport(dcItemBean.getUrl());
            }
        }
    }

    /**
     * Sends the downloading list; reached from reportDownloadStart for ExtFeedItem only.
     */
    private void reportFeedDownloading(ExtFeedItem item) {
        List<DcItemBean> dcList = item.getDownloadingDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                postUrlReport(dcItemBean.getUrl());
            }
        }
    }

    /**
     * Sends the downloaded list; reached from reportDownloadSuccess for ExtFeedItem only.
     */
    private void reportFeedDownloaded(ExtFeedItem item) {
        List<DcItemBean> dcList = item.getDownloadedDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                postUrlReport(dcItemBean.getUrl());
            }
        }
    }

    /**
     * Sends the installed list; reached from reportInstalled for ExtFeedItem only.
     */
    private void reportFeedInstalled(ExtFeedItem item) {
        List<DcItemBean> dcList = item.getInstalledDc();
        if (BLUtils.isEmpty(dcList)) {
            return;
        }
        for (DcItemBean dcItemBean : dcList) {
            if (dcItemBean != null && BLStringUtil.isHttp(dcItemBean.getUrl())) {
                postUrlReport(dcItemBean.getUrl());
            }
        }
    }

    /**
     * The map's sid holds the activity's hashCode(), while the caller's sid goes under utm_source.
     * As long as that hash is stable, create, resume, pause and destroy events for one activity
     * share the same sid. cts is wall-clock milliseconds at the time of the call.
     */
    public void reportActivityCreate(Activity activity, String sid) {
        if (activity == null) {
            return;
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("name", activity.getClass().getName());
        maps.put("sid", "" + activity.hashCode());
        maps.put("utm_source", sid);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_create", maps);
    }

    /**
     * Same keys as the create event plus dura, stored exactly as passed; nothing here measures the
     * duration.
     */
    public void reportActivityDestory(Activity activity, String sid, long dura) {
        if (activity == null) {
            return;
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("name", activity.getClass().getName());
        maps.put("sid", "" + activity.hashCode());
        maps.put("utm_source", sid);
        maps.put("dura", String.valueOf(dura));
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_destory", maps);
    }

    /**
     * Same shape as the destroy event, sent as f_pause.
     */
    public void reportActivityPause(Activity activity, String sid, long dura) {
        if (activity == null) {
            return;
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("name", activity.getClass().getName());
        maps.put("sid", "" + activity.hashCode());
        maps.put("utm_source", sid);
        maps.put("dura", String.valueOf(dura));
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_pause", maps);
    }

    /**
     * Same shape as the create event, sent as f_resume.
     */
    public void reportActivityResume(Activity activity, String sid) {
        if (activity == null) {
            return;
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("name", activity.getClass().getName());
        maps.put("sid", "" + activity.hashCode());
        maps.put("utm_source", sid);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_resume", maps);
    }

    /**
     * Always sends f_channel first; channelItem must be non-null, because getID runs before any
     * type check. For an ExtChannelItem, evt then picks a DC list: "load" sends the show list,
     * "show" sends the in-view list and "click" sends the click list. Any other evt sends only the
     * event.
     */
    public void reportChannel(String evt, ChannelItem channelItem) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("action", evt);
        maps.put("id", channelItem.getID());
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_channel", maps);

        if (channelItem instanceof ExtChannelItem) {
            if ("load".equals(evt)) {
                reportChannelShow((ExtChannelItem) channelItem);
            } else if ("show".equals(evt)) {
                reportChannelInview((ExtChannelItem) channelItem);
            } else if ("click".equals(evt)) {
                reportChannelClick((ExtChannelItem) channelItem);
            }
        }
    }

    /**
     * Returns without doing anything for a null or empty list or when feedback is false. Otherwise
     * each channel goes through reportChannel with "load", so each one emits its own f_channel
     * event and its show URLs.
     */
    public void reportChannelLoad(ArrayList<ChannelItem> list, boolean feedback) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!feedback) {
            return;
        }
        for (ChannelItem channelItem : list) {
            reportChannel("load", channelItem);
        }
    }

    /**
     * The sid goes under name, and a null msg becomes an empty string so the map never holds null
     * for it.
     */
    public void reportColdStart(String sid, int code, String msg) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("name", sid);
        maps.put("code", String.valueOf(code));
        maps.put("msg", msg == null ? "" : msg);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_coldstart", maps);
    }

    /**
     * A null item returns early. Any other FeedItem still sends f_comment, but the map is filled
     * only for an ExtFeedItem, so a plain FeedItem yields an empty map and its evt and sid are
     * dropped.
     */
    public void reportComment(String evt, String sid, FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        BLLog.d("Comment:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("name", evt);
            maps.put("sid", sid);
            maps.put("id", item.getID());
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
        }
        BLData.onEvent("f_comment", maps);
    }

    /**
     * Logs for any argument, null included, but queues downloading URLs only for an ExtFeedItem.
     */
    public void reportDownloadStart(FeedItem feedItem) {
        BLLog.d("DownloadStart:" + feedItem);
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            reportFeedDownloading(item);
        }
    }

    public void reportDownloadSuccess(FeedItem feedItem) {
        BLLog.d("DownloadSuccess:" + feedItem);
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            reportFeedDownloaded(item);
        }
    }

    /**
     * A null msg or data becomes an empty string; otherwise data is stored through its toString().
     */
    public void reportError(String name, int code, String msg, Object data) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("name", name);
        maps.put("code", String.valueOf(code));
        maps.put("msg", msg == null ? "" : msg);
        maps.put("data", data != null ? data.toString() : "");
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_error", maps);
    }

    /**
     * Passes name and msg straight to the two-argument onEvent, with no map and no timestamp
     * added.
     */
    public void reportEvent(String name, String msg) {
        BLData.onEvent(name, msg);
    }

    public void reportInstalled(FeedItem feedItem) {
        BLLog.d("Installed:" + feedItem);
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            reportFeedInstalled(item);
        }
    }

    /**
     * Defaults feedBack to true, so the attach-click URLs are queued.
     */
    public void reportItemAttachClick(FeedItem feedItem, int place) {
        reportItemAttachClick(feedItem, place, true);
    }

    /**
     * Sends f_click with the item fields plus place, pos and pageno, and no sid. The attach-click
     * URLs are queued only when feedBack is true and the item is an ExtFeedItem, and no Rd report
     * is made here.
     */
    public void reportItemAttachClick(FeedItem feedItem, int place, boolean feedBack) {
        BLLog.d("AttachClick:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        boolean extItem = feedItem instanceof ExtFeedItem;
        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("id", item.getID());
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
            maps.put("place", String.valueOf(place));
            maps.put("pos", "" + item.mPos);
            maps.put("pageno", "" + item.mPageNo);
        }
        BLData.onEvent("f_click", maps);

        if (feedBack && extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            reportFeedAttachClick(item);
        }
    }

    /**
     * Uses an empty sid and turns feedback on.
     */
    public void reportItemClick(FeedItem feedItem, int place) {
        reportItemClick("", feedItem, place, true);
    }

    public void reportItemClick(String sid, FeedItem feedItem, int place) {
        reportItemClick(sid, feedItem, place, true);
    }

    /**
     * A plain or null FeedItem still sends f_click, with an empty map, and then reaches no
     * feedback path, since both need an ExtFeedItem.
     */
    public void reportItemClick(String sid, FeedItem feedItem, int place, boolean feedback) {
        BLLog.d("Click:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        boolean extItem = feedItem instanceof ExtFeedItem;
        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("sid", sid);
            maps.put("id", item.getID());
            // rid is added only for detail items, so other items' maps lack the key entirely.
            if (item.isDetail()) {
                maps.put("rid", item.getRelativeId());
            }
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
            maps.put("place", String.valueOf(place));
            maps.put("pos", "" + item.mPos);
            maps.put("pageno", "" + item.mPageNo);
        }
        BLData.onEvent("f_click", maps);

        // Returning here skips both the Rd report and the URL reports, after f_click has already
        // been sent.
        if (!feedback) {
            return;
        }

        // Only place 1000 queues an Rd report. Type 4 uses the fixed ids feednative_adclick and
        // wkadsys; any other type builds bid from page and position, e.g. mPageNo 2 and mPos 5
        // give "p2_5".
        if (place == 1000 && extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            String bid;
            String pid;
            if (item.getType() == 4) {
                pid = "feednative_adclick";
                bid = "wkadsys";
            } else {
                pid = "feednative_news";
                bid = "p" + item.mPageNo + "_" + item.mPos;
            }
            postRdReport(pid, bid, item.mChannelId, item.mScene, item.mAction);
        }

        // Click URLs are queued for every ExtFeedItem, whatever the place.
        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            reportFeedClick(item);
        }
    }

    /**
     * Uses an empty sid.
     */
    public void reportItemExit(FeedItem feedItem, long duration, int percent, int place) {
        reportItemExit("", feedItem, duration, percent, place);
    }

    /**
     * A null item returns early. dura and percent are stored as passed, and a non-Ext item sends
     * f_exit with an empty map.
     */
    public void reportItemExit(String sid, FeedItem feedItem, long duration, int percent, int place) {
        if (feedItem == null) {
            return;
        }
        BLLog.d("Exit:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("sid", sid);
            maps.put("id", item.getID());
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
            maps.put("place", String.valueOf(place));
            maps.put("dura", String.valueOf(duration));
            maps.put("percent", String.valueOf(percent));
        }
        BLData.onEvent("f_exit", maps);
    }

    /**
     * There is no null check, but null fails instanceof, so a null item still sends f_load with an
     * empty map. tid is stored under the key preload.
     */
    public void reportItemLoad(String sid, FeedItem feedItem, long duration, int tid, int place) {
        BLLog.d("Load:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("sid", sid);
            maps.put("id", item.getID());
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
            maps.put("pos", "" + item.mPos);
            maps.put("pageno", "" + item.mPageNo);
            maps.put("dura", String.valueOf(duration));
            maps.put("preload", String.valueOf(tid));
            maps.put("place", String.valueOf(place));
        }
        BLData.onEvent("f_load", maps);
    }

    /**
     * Same fields as f_load without dura, sent as f_load_s.
     */
    public void reportItemLoadStart(String sid, FeedItem feedItem, int tid, int place) {
        BLLog.d("Load start:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("sid", sid);
            maps.put("id", item.getID());
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
            maps.put("pos", "" + item.mPos);
            maps.put("pageno", "" + item.mPageNo);
            maps.put("preload", String.valueOf(tid));
            maps.put("place", String.valueOf(place));
        }
        BLData.onEvent("f_load_s", maps);
    }

    public void reportItemShow(FeedItem feedItem, int place) {
        reportItemShow(feedItem, place, true);
    }

    /**
     * feedItem must be non-null, since getType runs first. Types 100 to 104 return before any log,
     * event or flag change.
     */
    public void reportItemShow(FeedItem feedItem, int place, boolean feedback) {
        if (feedItem.getType() == 100 || feedItem.getType() == 101 || feedItem.getType() == 102
                || feedItem.getType() == 103 || feedItem.getType() == 104) {
            return;
        }
        boolean extItem = feedItem instanceof ExtFeedItem;
        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            // The flag is set before the event is sent, so any later call for the same ExtFeedItem
            // returns here even with a different place or feedback value. Plain FeedItems carry no
            // flag and are reported on every call.
            if (item.isReportShow()) {
                BLLog.d("has report:" + feedItem.getID());
                return;
            }
            item.setShowReported();
        }
        BLLog.d("Show:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("id", item.getID());
            if (item.isDetail()) {
                maps.put("rid", item.getRelativeId());
            }
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
            maps.put("place", String.valueOf(place));
            maps.put("pos", "" + item.mPos);
            maps.put("pageno", "" + item.mPageNo);
        }
        BLData.onEvent("f_show", maps);

        // With feedback off, f_show has still been sent, but the in-view URLs are skipped.
        if (!feedback) {
            return;
        }

        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            reportFeedInview(item);
        }
    }

    /**
     * The reason is stored as given; a non-Ext item sends f_show_e with an empty map.
     */
    public void reportItemShowError(FeedItem feedItem, int place, int reason) {
        BLLog.d("Show error:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        if (feedItem instanceof ExtFeedItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("id", item.getID());
            maps.put("type", "" + item.getType());
            maps.put("template", "" + item.getTemplate());
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("dtype", "" + item.getDType());
            maps.put("cts", "" + System.currentTimeMillis());
            maps.put("place", String.valueOf(place));
            maps.put("reason", String.valueOf(reason));
            maps.put("pos", "" + item.mPos);
            maps.put("pageno", "" + item.mPageNo);
        }
        BLData.onEvent("f_show_e", maps);
    }

    /**
     * Sends no BLData event, only the show-list URLs for each ExtFeedItem; null entries and plain
     * items are skipped.
     */
    public void reportLoadUrl(ArrayList<FeedItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (FeedItem feedItem : list) {
            if (feedItem instanceof ExtFeedItem) {
                ExtFeedItem item = (ExtFeedItem) feedItem;
                reportFeedShow(item);
            }
        }
    }

    /**
     * tid is stored under code; msg is put as given, with no null replacement.
     */
    public void reportLockScreen(int tid, String msg) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("code", String.valueOf(tid));
        maps.put("msg", msg);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_lockscreen", maps);
    }

    /**
     * type is stored under the key tag; code and dura are stored as passed.
     */
    public void reportNetwork(String sid, String type, String host, int code, long dura) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("tag", type);
        maps.put("host", host);
        maps.put("code", String.valueOf(code));
        maps.put("dura", String.valueOf(dura));

        // Reads network info through MsgApplication's app context. A null result, or one with
        // fewer than two entries, leaves both ntype and nsubtype at -1, so a one-element array is
        // ignored entirely.
        int[] networkInfos = BLNetwork.getCurrentNetworkInfo(MsgApplication.getAppContext());
        int nType = -1;
        int nSubtype = -1;
        if (networkInfos != null && networkInfos.length > 1) {
            nType = networkInfos[0];
            nSubtype = networkInfos[1];
        }
        maps.put("ntype", String.valueOf(nType));
        maps.put("nsubtype", String.valueOf(nSubtype));
        // osver is the numeric SDK level and brand is the device's Build.BRAND string.
        maps.put("osver", "" + Build.VERSION.SDK_INT);
        maps.put("brand", Build.BRAND);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_network", maps);
    }

    /**
     * A minimal page event with only name, sid and the timestamp.
     */
    public void reportPageCreate(String name, String sid) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("name", name);
        maps.put("sid", sid);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_page", maps);
    }

    /**
     * A null deeplink item returns early; the same fields as dp_page_l are sent here as dp_page_e.
     */
    public void reportPageEnd(String sid, DeeplinkItem item, String scene) {
        if (item == null) {
            return;
        }
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("dtype", "" + item.getDType());
        maps.put("app", item.getApp());
        maps.put("uri", item.getUri());
        maps.put("landing", item.getLandingPage());
        maps.put("scene", scene);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("dp_page_e", maps);
    }

    /**
     * Values come from the deeplink item's getters and are stored as returned; scene comes from
     * the caller.
     */
    public void reportPageLoad(String sid, DeeplinkItem item, String scene) {
        if (item == null) {
            return;
        }
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("dtype", "" + item.getDType());
        maps.put("app", item.getApp());
        maps.put("uri", item.getUri());
        maps.put("landing", item.getLandingPage());
        maps.put("scene", scene);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("dp_page_l", maps);
    }

    /**
     * A null item returns early. The pageno key holds the direction argument, not the item's page
     * number, and count is stored as passed.
     */
    public void reportRefresh(int direction, FeedItem feedItem, int count, boolean feedback) {
        if (feedItem == null) {
            return;
        }
        BLLog.d("Refresh:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        boolean extItem = feedItem instanceof ExtFeedItem;
        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("pageno", String.valueOf(direction));
            maps.put("count", String.valueOf(count));
            maps.put("cts", "" + System.currentTimeMillis());
        }
        BLData.onEvent("f_refresh", maps);

        if (!feedback) {
            return;
        }

        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            // The direction picks the Rd report: 1 sends "pv" with bid feednative, a negative
            // value sends feednative_up, and a value above 1 sends feednative_down. The latter two
            // use the item's page number as bid, e.g. direction -1 with mPageNo 3 gives bid "3". A
            // direction of 0 queues nothing.
            if (direction == 1) {
                postRdReport("pv", "feednative", item.mChannelId, item.mScene, item.mAction);
            } else if (direction < 0) {
                postRdReport("feednative_up", "" + item.mPageNo, item.mChannelId, item.mScene, item.mAction);
            } else if (direction > 1) {
                postRdReport("feednative_down", "" + item.mPageNo, item.mChannelId, item.mScene, item.mAction);
            }
        }
    }

    /**
     * Turns feedback on, so both the Rd report and the show URLs follow the event.
     */
    public void reportRefresh(int direction, ArrayList<FeedItem> list) {
        reportRefresh(direction, list, true);
    }

    /**
     * The first list element stands for the whole batch: its type decides whether the map is
     * filled and whether an Rd report is queued, and count is the list size.
     */
    public void reportRefresh(int direction, ArrayList<FeedItem> list, boolean feedback) {
        if (list == null || list.size() == 0) {
            return;
        }
        FeedItem feedItem = list.get(0);
        BLLog.d("Refresh:" + feedItem);

        HashMap<String, String> maps = new HashMap<String, String>();
        boolean extItem = feedItem instanceof ExtFeedItem;
        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            maps.put("cid", item.mChannelId);
            maps.put("scene", item.mScene);
            maps.put("act", item.mAction);
            maps.put("pvid", item.getPvId());
            maps.put("pageno", String.valueOf(direction));
            maps.put("count", "" + list.size());
            maps.put("cts", "" + System.currentTimeMillis());
        }
        BLData.onEvent("f_refresh", maps);

        if (!feedback) {
            return;
        }

        if (extItem) {
            ExtFeedItem item = (ExtFeedItem) feedItem;
            if (direction == 1) {
                postRdReport("pv", "feednative", item.mChannelId, item.mScene, item.mAction);
            } else if (direction < 0) {
                postRdReport("feednative_up", "" + item.mPageNo, item.mChannelId, item.mScene, item.mAction);
            } else if (direction > 1) {
                postRdReport("feednative_down", "" + item.mPageNo, item.mChannelId, item.mScene, item.mAction);
            }
        }

        // The show URLs are then queued for every ExtFeedItem in the list, each judged on its own,
        // even when the first element was a plain FeedItem.
        for (FeedItem feedObject : list) {
            if (feedObject instanceof ExtFeedItem) {
                ExtFeedItem item = (ExtFeedItem) feedObject;
                reportFeedShow(item);
            }
        }
    }

    /**
     * Pairs with reportRequestStart through the shared sid, and adds the count of items returned.
     */
    public void reportRequestEnd(String sid, String scene, String act, String cid, int pageno, int count) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("scene", scene);
        maps.put("act", act);
        maps.put("cid", cid);
        maps.put("pageno", String.valueOf(pageno));
        maps.put("count", String.valueOf(count));
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_request_e", maps);
    }

    /**
     * pageno is stored exactly as given; no check ties it to any item state.
     */
    public void reportRequestStart(String sid, String scene, String act, String cid, int pageno) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("scene", scene);
        maps.put("act", act);
        maps.put("cid", cid);
        maps.put("pageno", String.valueOf(pageno));
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_request_s", maps);
    }

    /**
     * All three URL events share the f_url name and differ in evt; only this one carries a caller
     * message, with null turned into an empty string.
     */
    public void reportUrlEnd(String sid, String url, String msg) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("evt", "end");
        maps.put("url", url);
        maps.put("msg", msg == null ? "" : msg);
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_url", maps);
    }

    /**
     * msg is always empty for progress events.
     */
    public void reportUrlProgress(String sid, String url) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("evt", "progress");
        maps.put("url", url);
        maps.put("msg", "");
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_url", maps);
    }

    /**
     * Records the start of a URL load, with an empty msg.
     */
    public void reportUrlStart(String sid, String url) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("sid", sid);
        maps.put("evt", "start");
        maps.put("url", url);
        maps.put("msg", "");
        maps.put("cts", "" + System.currentTimeMillis());
        BLData.onEvent("f_url", maps);
    }

}
