/*
 * Loads the channel list for one tab and posts it to a named handler. Data comes either from a
 * cached copy (a per-tab file, then a language-specific asset, then a plain asset) or from a
 * signed POST to the feed URL. The JSON is parsed into channel items, optionally with debug and
 * developer-option channels added. Any non-empty result overwrites the per-tab cache file. Network
 * loads are then reported with a status code and the request time; cache loads are not reported.
 */
package com.raltarel.feed.task;

import android.accounts.NetworkErrorException;
import android.net.Uri;
import android.text.TextUtils;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.Utils;
import com.raltarel.feed.core.R;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.DcItem;
import com.raltarel.feed.model.ExtChannelItem;
import com.raltarel.feed.report.ReportManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedChannelTask implements Runnable {

    /**
     * Used both as the key for signing request parameters and as the tag for the network report.
     */
    private static final String CHANNEL_REPORT_ID = String.format("%s", "cds001002");
    private int tabId;
    private String handlerName;
    private boolean fromCache;
    private int callbackId;

    public FeedChannelTask(String handlerName, int callbackId, int tabId, boolean fromCache) {
        this.handlerName = handlerName;
        this.callbackId = callbackId;
        this.tabId = tabId;
        this.fromCache = fromCache;
    }

    /**
     * Empty data throws and leads to a null result in run. A non-zero retCd returns null, an empty
     * result array returns an empty list, and a missing result key throws JSONException. A missing
     * id or channelTitle on any entry throws and fails the whole parse.
     */
    private ArrayList<ChannelItem> parseChannels(byte[] data, String reportId) throws NetworkErrorException, UnsupportedEncodingException, JSONException {
        if (data == null || data.length == 0) {
            BLLog.e("Network exception");
            throw new NetworkErrorException("data is null");
        }

        String json = new String(data, "UTF-8");
        BLLog.d(json);
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.getInt("retCd") != 0) {
            return null;
        }
        JSONArray channelArray = jsonObject.getJSONArray("result");
        if (channelArray == null) {
            return new ArrayList<ChannelItem>();
        }
        int len = channelArray.length();
        if (len == 0) {
            return new ArrayList<ChannelItem>();
        }
        ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();
        for (int i = 0; i < len; i++) {
            JSONObject channelItem = channelArray.getJSONObject(i);
            ExtChannelItem channel = new ExtChannelItem();
            int type = channelItem.optInt("type");
            channel.setType(type);
            // A link entry (isLink 1 with a non-empty channelUrl) takes that URL and has its type
            // forced to 1, whatever type the JSON gave.
            if (channelItem.optInt("isLink") == 1 && !TextUtils.isEmpty(channelItem.optString("channelUrl"))) {
                channel.setUrl(channelItem.optString("channelUrl"));
                channel.setType(1);
            }
            channel.setID(channelItem.getString("id"));
            channel.setTitle(channelItem.getString("channelTitle"));
            channel.setTabId(this.tabId);
            // The check uses the type from the JSON, so a type 4 entry gets channelUrl even if it
            // is blank; optString gives "" for a missing key.
            if (type == 4) {
                channel.setUrl(channelItem.optString("channelUrl"));
            }
            if (channelItem.has("dc")) {
                channel.setDcItem(new DcItem(channelItem.getJSONObject("dc")));
            }
            BLLog.d(channel.toString());
            channels.add(channel);
        }

        if (FeedConfig.isDebugChannelsEnable()) {
            // The debug channels go in at index 3, so at least three server channels must be
            // present. With fewer, addAll throws IndexOutOfBoundsException and run sends null.
            channels.addAll(3, loadDebugChannels());
        }

        if (FeedConfig.isDeveloperOptionEnabled()) {
            // The developer-options entry always goes last, after any debug channels.
            channels.add(buildDevOptionChannel());
        }

        return channels;
    }

    /**
     * A missing or empty asset yields an empty list. Every entry must have id, type, title and
     * url, or the parse throws.
     */
    private static ArrayList<ChannelItem> loadDebugChannels() throws JSONException {
        ArrayList<ChannelItem> channels = new ArrayList<>();

        String json = BLUtils.readAssetAsString(MsgApplication.getAppContext(), "debug_channels.json");
        if (json != null && json.length() > 0) {
            JSONArray jsonArray = new JSONArray(json);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChannelItem channel = new ChannelItem();
                channel.setID(jsonObject.getString("id"));
                channel.setType(jsonObject.getInt("type"));
                channel.setTitle(jsonObject.getString("title"));
                channel.setUrl(jsonObject.getString("url"));
                channels.add(channel);
            }
        }

        return channels;
    }

    /**
     * The request is marked as page 1 with loadType "1", and it carries a fresh 32-character
     * serialId made by stripping the dashes from a random UUID. If a put throws, the partly filled
     * object is still signed and sent.
     */
    private static HashMap<String, String> buildRequestParams(int tabId) {
        JSONObject common = new JSONObject();
        try {
            common.put("appInfo", FeedApp.getSingleton().getAppInfo());
            common.put("extInfo", FeedApp.getSingleton().getExtInfo());
            common.put("bTabId", String.valueOf(tabId));
            common.put("serialId", UUID.randomUUID().toString().replace("-", ""));
            common.put("pageNo", "1");
            common.put("ts", String.valueOf(System.currentTimeMillis()));
            common.put("loadType", "1");
            common.put("chm", FeedApp.getChildMode());
        } catch (Exception e) {
            BLLog.e(e);
        }

        return FeedApp.getSingleton().signParamsWithJson(CHANNEL_REPORT_ID, common);
    }

    /**
     * Built locally with id "0" and type 3; its url points at a fragment rather than a web page.
     */
    private static ChannelItem buildDevOptionChannel() {
        ChannelItem devChannel = new ChannelItem();
        devChannel.setID("0");
        devChannel.setType(3);
        devChannel.setTitle(MsgApplication.getAppContext().getString(R.string.appara_dev_options));
        devChannel.setUrl("fragment://com.raltarel.developer.ui.MainFragment");
        return devChannel;
    }

    private static byte[] buildRequestBody(int tabId) {
        HashMap<String, String> params = buildRequestParams(tabId);
        BLLog.d(BLHttp.convertParam(params));
        // getBytes() with no argument uses the platform default charset for the form-encoded body.
        return BLHttp.convertParam(params).getBytes();
    }

    public void run() {
        String reqId = UUID.randomUUID().toString();
        String channelUrl = FeedApp.getSingleton().getFeedUrl();
        String debugChannelUrl = FeedConfig.getFeedChannelUrl();
        // A non-empty debug URL from FeedConfig replaces the app's feed URL for the request only.
        if (debugChannelUrl != null && debugChannelUrl.length() > 0) {
            channelUrl = debugChannelUrl;
        }

        byte[] data = null;
        BLHttp.Response response = null;
        long costTime = 0;
        BLHttp httpGet = new BLHttp(channelUrl);
        // One cache file per tab, for example tab 2 uses "2_channels.json" in the feed directory.
        File file = new File(FeedApp.getFeedDir(), this.tabId + "_channels.json");
        // A cache load tries the saved file first, then the asset under the default language
        // folder, then the asset at the root. If all of them are missing, data stays null and
        // parsing fails.
        if (this.fromCache) {
            if (file.exists()) {
                BLLog.d("read from file");
                data = BLFile.readFile(file.getAbsolutePath());
            } else {
                BLLog.d("read from asset");
                String language = BLPlatform.getDefaultLanguage();
                BLLog.i("default language:" + language);
                data = BLUtils.readAsset(MsgApplication.getAppContext(), language + "/" + this.tabId + "_channels.json");
                if (data == null) {
                    data = BLUtils.readAsset(MsgApplication.getAppContext(), this.tabId + "_channels.json");
                }
            }
        } else {
            long time = System.currentTimeMillis();
            // costTime covers only the POST call, not body building or parsing.
            response = httpGet.newPost(buildRequestBody(this.tabId));
            costTime = System.currentTimeMillis() - time;
            if (response != null) {
                data = response.mBody;
            }
        }

        ArrayList<ChannelItem> channels = null;
        try {
            channels = parseChannels(data, CHANNEL_REPORT_ID);
            // The cache is written only for a non-empty list. A cache load from an asset therefore
            // also copies that asset into the per-tab file.
            if (channels != null && channels.size() > 0) {
                BLFile.writeFile(file, data);
            }

            // what is 1 for a cache load and 0 for a network load, and arg1 is always 0. A null
            // obj means either a non-zero retCd or a failure while loading or parsing.
            Messager.sendRawObject(this.handlerName, this.callbackId, this.fromCache ? 1 : 0, 0, channels);
        } catch (Exception e) {
            BLLog.e(e);
            Messager.sendRawObject(this.handlerName, this.callbackId, this.fromCache ? 1 : 0, 0, null);
        }

        if (this.fromCache) {
            return;
        }

        // The host is taken from the app's feed URL even when a debug URL served the request.
        String host = Uri.parse(FeedApp.getSingleton().getFeedUrl()).getHost();
        int code = 0;
        // The code is 10000 for a non-empty list and 100 for an empty one. When there is no list,
        // it is the HTTP code if a response came back, so a 200 with retCd non-zero reports 200.
        // It is 0 when nothing came back.
        if (channels != null) {
            code = channels.size() > 0 ? 10000 : 100;
        } else if (response != null) {
            code = response.mCode;
        }
        ReportManager.getSingleton().reportNetwork(reqId, Utils.getNetworkTag(CHANNEL_REPORT_ID), host, code, costTime);
    }
}
