/*
 * Exposes a JavaScript bridge to a SystemWebView. Page scripts call call() with a
 * "__jsi:"-prefixed JSON that names a method and its param, and the bridge routes it by reflection
 * to its own handlers or to an extension bridge that claims the name. The handlers turn app
 * descriptions into JsAdItem objects, drive the download manager, install or launch apps, and
 * return device, user and Wi-Fi data. Each answer goes back as a posted evaluateJavascript of a
 * callback name with encoded arguments. Download and package messages become "appChange" events
 * for listeners the page registered. init must run first for the info getters to return data, and
 * onDestory ends the bridge's use.
 */
package com.raltarel.feed.webview.jsapi;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLMessageDigest;
import com.raltarel.core.BLSecretKey;
import com.raltarel.core.account.Account;
import com.raltarel.core.account.BLAccountManager;
import com.raltarel.core.android.BLPackageManager;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.core.android.BLTelephony;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.android.BLWifiManager;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.Utils;
import com.raltarel.feed.manager.JsApiManager;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.DcItem;
import com.raltarel.feed.model.JsAdItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.util.FeedDownloadHelper;
import com.raltarel.feed.webview.SystemWebView;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView and holds the listener list, the extension bridges and the
 * authorization flag that all handlers share.
 */
public final class WifikeyJsBridge {
    /**
     * Returned verbatim by getJsApiVersion.
     */
    public static final String API_VERSION = "5.1.2";

    public static final String EMPTY_STR = "";

    /**
     * Names the bridge answers itself. resolveJsApi and isJsApiSupported check this list before
     * asking extension bridges, so a name here shadows an extension that supports the same name.
     * call passes each name, with the parsed param object and callback name, to the method of that
     * name on this object.
     */
    public static final String[] jsApiNames = {
        "init",
        "getJsApiVersion",
        "checkJsApi",
        "isAppInstalled",
        "fetchInfo",
        "readAppStatus",
        "downloadApp",
        "pauseDownload",
        "resumeDownload",
        "removeDownload",
        "installApp",
        "openApp",
        "addEventListener",
        "removeEventListener",
        "getUserInfo",
        "getDeviceInfo",
        "getPhoneInfo"
    };

    /**
     * Message codes the handler subscribes to. handleEvent treats the first two as download
     * updates and the last two as package install and uninstall.
     */
    public static final int[] messageWhats = { 88801001, 88801000, 58000001, 58000002 };

    /**
     * Registered with Messager in the constructor and removed in onDestory. Each received message
     * is forwarded unchanged to handleEvent.
     */
    public MsgHandler messageHandler = new MsgHandler(messageWhats) {
        @Override
        public void handleMessage(Message msg) {
            WifikeyJsBridge.this.handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * Set to null by onDestory. Every posted runnable checks it again before evaluating, so a
     * reply that was queued before teardown is dropped.
     */
    public SystemWebView webView;
    /**
     * Source of listener ids returned by addEventListener, counting up from 0.
     */
    public AtomicLong idGenerator;
    /**
     * Copy-on-write, so notifyAdChange can iterate and removeEventListener can remove inside its
     * own loop without a ConcurrentModificationException.
     */
    public Collection<JsBridgeListener> listeners;
    /**
     * Extension bridges from the app's JsApiManager. They get onCreate with this WebView here and
     * onDestroy at teardown, and they serve any method name their isSupport accepts.
     */
    public List<JsApiManager.IJsBridge> extBridges;
    // Set by init when the page's appId, timestamp and sign pass verifySign; only then do the user,
    // device and phone info calls answer with their data.
    public boolean authorized;

    /**
     * One page subscription: the string id returned to the page, the event type, and the name of
     * the JavaScript function to call.
     */
    public static class JsBridgeListener {
        public Object id;
        public String type;
        public String listener;

        public JsBridgeListener(Object id, String type, String listener) {
            this.id = id;
            this.type = type;
            this.listener = listener;
        }

        /**
         * Static accessor used from the runnables that notifyAdChange posts.
         */
        public static String getListener(JsBridgeListener l) {
            return l.listener;
        }

        public Object getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Creates the id generator and listener list before subscribing to messages, because once the
     * handler is registered handleEvent may read them. Each extension bridge attaches to the same
     * view before that.
     */
    public WifikeyJsBridge(SystemWebView webView) {
        this.webView = webView;
        this.idGenerator = new AtomicLong(0L);
        this.listeners = new CopyOnWriteArrayList<>();
        this.extBridges = FeedApp.getSingleton().getJsApiManager().getExtJsBridges();
        if (this.extBridges != null && this.extBridges.size() > 0) {
            for (JsApiManager.IJsBridge bridge : this.extBridges) {
                bridge.onCreate(this.webView);
            }
        }

        Messager.addListener(messageHandler);
    }

    /**
     * The single entry point from page script. The input must be "__jsi:" followed by JSON such as
     * {"method":"downloadApp","param":"{...}"}, where param is itself a JSON string that is parsed
     * a second time. Returns the invoked method's result as a string, or "" for an error, an
     * unknown method or a void result.
     */
    @JavascriptInterface
    public final String call(String args) {
        String error;
        BLLog.d("call:" + args);
        if (webView == null) {
            error = "WebView is null";
        } else {
            // A null or unprefixed argument and a missing WebView both fall through to the shared
            // error log and return "".
            if (args == null || !args.startsWith("__jsi:")) {
                error = "args is invalid";
            } else {
                // For "__jsi:{\"method\":\"init\"}" this leaves {"method":"init"}.
                args = args.substring("__jsi:".length());

                try {
                    JSONObject json = new JSONObject(args);
                    String method = json.optString("method");
                    // Yields this object for built-in names, the first extension bridge that
                    // supports the name, or null.
                    Object bridge = resolveJsApi(method);
                    if (bridge == null) {
                        BLLog.e("method is invalid");
                        return EMPTY_STR;
                    }

                    // param is read as a string. An absent key gives "", which becomes an empty
                    // object, so handlers can call optString on it without a null check.
                    args = json.optString("param");
                    if (args == null || args.length() == 0) {
                        json = new JSONObject();
                    } else {
                        json = new JSONObject(args);
                    }

                    // A callback given as the text "null" counts as no callback.
                    String onResult = EMPTY_STR;
                    if (json.has("onResult")) {
                        onResult = json.optString("onResult", EMPTY_STR);
                        if ("null".equals(onResult)) {
                            onResult = EMPTY_STR;
                        }
                    }

                    // Methods such as getJsApiVersion and addEventListener return their answer
                    // here. Other methods return nothing and reply later through the callback.
                    Object result = BLUtils.invokeMethod(bridge, method, json, onResult);
                    if (result != null) {
                        return result.toString();
                    } else {
                        return EMPTY_STR;
                    }
                } catch (JSONException e) {
                    BLLog.e(e);
                    return EMPTY_STR;
                }
            }
        }

        BLLog.e(error);
        return EMPTY_STR;
    }

    /**
     * Built-in names win over extension bridges. Among extensions, the first in list order whose
     * isSupport accepts the name is chosen.
     */
    public final Object resolveJsApi(String name) {
        if (name == null) {
            return null;
        }
        for (String n : jsApiNames) {
            if (n.equals(name)) {
                return this;
            }
        }
        if (extBridges != null && extBridges.size() > 0) {
            for (JsApiManager.IJsBridge api : extBridges) {
                if (api.isSupport(name)) {
                    return api;
                }
            }
        }

        return null;
    }

    /**
     * Runs the page's success callback with no argument, then checks the signature and stores the
     * outcome in authorized, then passes true or false to the auth callback. Each later init call
     * overwrites authorized, so a failed second init takes back access that an earlier one
     * granted.
     */
    public final void init(JSONObject args, final String onResult) {
        String onFinish = args.optString("success");
        // The callback is skipped when it is empty or the text "null".
        if (onFinish != null && onFinish.length() > 0 && !("null".equals(onFinish))) {
            final String callback = onFinish;
            this.webView.post(new Runnable() {
                public void run() {
                    if (WifikeyJsBridge.this.webView != null) {
                        // With null data, buildJsCall yields "javascript:name(null);".
                        WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(callback, null), null);
                    }
                }
            });
        }
        String verifyMethod = args.optString("auth");
        // The sign check runs whether or not an auth callback was given, so every init call sets
        // authorized.
        authorized = verifySign(args.optString("appId"), args.optString("timestamp"), args.optString("sign"));
        if (verifyMethod != null && verifyMethod.length() > 0 && !("null".equals(verifyMethod))) {
            // Copied into a final so the posted runnable reports this call's result even if
            // authorized changes before the runnable runs.
            final boolean auth = authorized;
            final String method = verifyMethod;
            this.webView.post(new Runnable() {
                public void run() {
                    if (WifikeyJsBridge.this.webView != null) {
                        WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(method, Boolean.valueOf(auth)), null);
                    }
                }
            });
        }
    }

    public final String getJsApiVersion(JSONObject args, String onResult) {
        return API_VERSION;
    }

    /**
     * Expects {"data":{"jsApiList":["downloadApp","foo"]}} and replies with status 0 and data
     * {"checkResult":"{\"downloadApp\":true,\"foo\":false}"}, where checkResult is a JSON string,
     * not a nested object. Nothing is sent when the list is empty or no callback is given.
     * getJSONObject and getJSONArray throw on a missing key, and that exception is only logged.
     */
    public final void checkJsApi(JSONObject args, final String onResult) {
        try {
            JSONObject data = args.getJSONObject("data");
            if (data != null) {
                JSONArray jsApiList = data.getJSONArray("jsApiList");
                if (jsApiList != null && jsApiList.length() != 0 && onResult != null && onResult.length() > 0) {
                    JSONObject checkResult = new JSONObject();
                    for (int i = 0; i < jsApiList.length(); i++) {
                        String name = jsApiList.getString(i);
                        boolean supported = isJsApiSupported(name);
                        checkResult.put(name, supported);
                    }

                    // checkResult is stored as its string form.
                    final JSONObject result = new JSONObject();
                    result.put("checkResult", checkResult.toString());

                    this.webView.post(new Runnable() {
                        public void run() {
                            if (WifikeyJsBridge.this.webView != null) {
                                WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, result)), null);
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
    }

    /**
     * Uses the same lookup order as resolveJsApi but answers yes or no. It is also one of the
     * methods fetchInfo may invoke by name.
     */
    public final boolean isJsApiSupported(String name) {
        if (name == null) {
            return false;
        }
        for (String n : jsApiNames) {
            if (n.equals(name)) {
                return true;
            }
        }
        if (extBridges != null && extBridges.size() > 0) {
            for (JsApiManager.IJsBridge api : extBridges) {
                if (api.isSupport(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * args.data is a JSON array string of requests, such as
     * {"key":"scan","method":"getWifiScanResult"} or
     * {"key":"v","method":"getVersionCode","params":["com.example"]}. Each allowed method is
     * invoked with the params array spread as its arguments, and non-null results are collected
     * under their keys. The whole object is serialized, passed through encryptParam and sent with
     * status 0. A parse failure sends status 2 with no data.
     */
    public final void fetchInfo(JSONObject args, String onResult) {
        try {
            // data arrives as a string, so it is parsed here. A missing key gives "", which throws
            // and leads to the status 2 reply.
            JSONArray jsonArray = new JSONArray(args.optString("data"));
            final JSONObject results = new JSONObject();
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                // Entries that are not objects are skipped without a trace in the result.
                if (json != null) {
                    String key = json.optString("key");
                    String fetchMethod = json.optString("method");
                    // Only names accepted by isFetchMethod are invoked. Any other name is skipped
                    // and has no entry in the result.
                    if (isFetchMethod(fetchMethod)) {
                        JSONArray jsonParams = json.optJSONArray("params");
                        Object object;
                        // An absent or empty params array means the method is called with no
                        // arguments, which is the form getWifiScanResult takes.
                        if (jsonParams != null) {
                            int paramSize = jsonParams.length();
                            if (paramSize > 0) {
                                Object[] params = new Object[paramSize];
                                for (int j = 0; j < paramSize; j++) {
                                    params[j] = jsonParams.opt(j);
                                }
                                object = BLUtils.invokeMethod(this, fetchMethod, params);
                            } else {
                                object = BLUtils.invokeMethod(this, fetchMethod);
                            }
                        } else {
                            object = BLUtils.invokeMethod(this, fetchMethod);
                        }
                        // A null result leaves the key out. getVersionCode returns an int, so its
                        // -1 for a failed lookup is stored.
                        if (object != null) {
                            results.put(key, object);
                        }
                    }
                }
            }

            final String successStr = onResult;
            this.webView.post(new Runnable() {
                public void run() {
                    if (WifikeyJsBridge.this.webView != null) {
                        // The reply data is the encrypted string, not a JSON object.
                        WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(successStr, WifikeyJsBridge.buildResult(0, WifikeyJsBridge.this.encryptParam(results.toString()))), null);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            final String failStr = onResult;
            this.webView.post(new Runnable() {
                public void run() {
                    if (WifikeyJsBridge.this.webView != null) {
                        WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(failStr, WifikeyJsBridge.buildResult(2, null)), null);
                    }
                }
            });
        }
    }

    // The bridge's info getters, the only methods that fetchInfo may invoke.
    private static boolean isFetchMethod(String name) {
        return "getWifiScanResult".equals(name) || "getVersionCode".equals(name) || "isJsApiSupported".equals(name);
    }

    /**
     * Builds one entry per element of args.apps, each with appHid, packageName, status and, for
     * installed apps, versionCode. status is INSTALLED when the package is on the device,
     * otherwise the name from getDownloadStatusName. Elements that fail to parse or lack an appHid
     * are left out, so the reply can be shorter than the request. Without a callback the method
     * does nothing at all.
     */
    public final void readAppStatus(JSONObject args, final String onResult) {
        if (!TextUtils.isEmpty(onResult)) {
            try {
                final JSONArray jsonArray = new JSONArray();
                if (args.has("apps")) {
                    JSONArray jsonAppsArray = args.optJSONArray("apps");
                    if (jsonAppsArray != null && jsonAppsArray.length() > 0) {
                        for (int i = 0; i < jsonAppsArray.length(); i++) {
                            JSONObject appObj = new JSONObject();
                            JsAdItem adItem = parseAdItem(jsonAppsArray.optJSONObject(i));
                            if (adItem != null && !TextUtils.isEmpty(adItem.getID())) {
                                // An item that already has a download but is unknown to
                                // FeedDownloadHelper is registered, so later download and package
                                // messages find it and fire appChange events.
                                if (adItem.getDownloadId() != -1 && FeedDownloadHelper.getSingleton().getDownloadAdItem(adItem.getDownloadId()) == null) {
                                    FeedDownloadHelper.getSingleton().putDownloadAdItem(adItem.getDownloadId(), adItem);
                                }

                                appObj.put("appHid", adItem.getID());
                                appObj.put("packageName", adItem.getPackageName());
                                String status;
                                if (adItem.isInstalled()) {
                                    status = "INSTALLED";
                                    // A failed lookup returns -1, which omits versionCode.
                                    int versionCode = getVersionCode(adItem.getPackageName());
                                    if (versionCode > 0) {
                                        appObj.put("versionCode", versionCode);
                                    }
                                } else {
                                    status = getDownloadStatusName(adItem.getDownloadStatus());
                                }
                                appObj.put("status", status);
                                jsonArray.put(appObj);
                            }
                        }
                    }
                }

                BLLog.i("readAppStatus " + jsonArray.toString());
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, jsonArray)), null);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception is logged and no reply is sent.
                BLLog.e(e);
            }
        }
    }

    /**
     * Reads the installed package's versionCode through the WebView's context. Returns -1 when the
     * package is not found or the lookup throws.
     */
    public final int getVersionCode(String pkg) {
        try {
            PackageInfo info = this.webView.getContext().getPackageManager().getPackageInfo(pkg, 0);
            if (info == null) {
                return -1;
            }
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Starts a new download only for an item that has an appHid, no existing download and no
     * installed package. Every other case replies with status 2. On success the item is stored
     * under the new id, so progress messages find it, and the id is sent back with status 0.
     */
    public final void downloadApp(JSONObject args, final String onResult) {
        BLLog.i("downloadApp");
        final JsAdItem adItem = parseAdItem(args);
        if (adItem != null) {
            // An item that already has a download is registered if FeedDownloadHelper does not
            // know it. It then receives events even though the request itself is refused below.
            if (!(adItem.getDownloadId() == -1 || FeedDownloadHelper.getSingleton().getDownloadAdItem(adItem.getDownloadId()) != null)) {
                FeedDownloadHelper.getSingleton().putDownloadAdItem(adItem.getDownloadId(), adItem);
            }
        }

        if (adItem == null || TextUtils.isEmpty(adItem.getID()) || adItem.getDownloadId() != -1 || adItem.isInstalled()) {
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(2, null)), null);
                        }
                    }
                });
            }
        } else {
            try {
                // A returned id of zero or less is treated as failure. An exception here is
                // logged, and no reply or report follows.
                final long downloadId = FeedApp.getSingleton().getDownloadManager().start(adItem.getDownloadUrl(), FeedDownloadHelper.getDownloadExtra("jsapi", adItem), adItem.getDownloadName(), null);
                if (downloadId > 0) {
                    FeedDownloadHelper.getSingleton().putDownloadAdItem(downloadId, adItem);
                    if (onResult != null && onResult.length() > 0) {
                        this.webView.post(new Runnable() {
                            public void run() {
                                if (WifikeyJsBridge.this.webView != null) {
                                    WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, Long.valueOf(downloadId))), null);
                                }
                            }
                        });
                    }
                } else if (onResult != null && onResult.length() > 0) {
                    this.webView.post(new Runnable() {
                        public void run() {
                            if (WifikeyJsBridge.this.webView != null) {
                                WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(2, null)), null);
                            }
                        }
                    });
                }

                // Reported after every start attempt that did not throw, whether or not it
                // produced an id.
                ReportManager.getSingleton().reportItemClick(adItem, 5000);
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
    }

    /**
     * Refused with status 2 when there is no download, or when its status is 4 (PAUSED) or 8
     * (DOWNLOADED) as getDownloadStatusName names them. Otherwise the manager is asked to pause,
     * and status 0 is sent once that call returns.
     */
    public final void pauseDownload(JSONObject args, final String onResult) {
        BLLog.i("pauseDownload");
        JsAdItem adItem = parseAdItem(args);
        if (adItem == null || adItem.getDownloadId() == -1 || adItem.getDownloadStatus() == 4 || adItem.getDownloadStatus() == 8) {
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(2, null)), null);
                        }
                    }
                });
            }
        } else {
            FeedApp.getSingleton().getDownloadManager().pause(adItem.getDownloadId());
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, null)), null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only a download in status 4 (PAUSED) is resumed. A missing item or any other status gets
     * status 2.
     */
    public final void resumeDownload(JSONObject args, final String onResult) {
        BLLog.i("resumeDownload");
        JsAdItem adItem = parseAdItem(args);
        if (adItem == null || adItem.getDownloadStatus() != 4) {
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(2, null)), null);
                        }
                    }
                });
            }
        } else {
            FeedApp.getSingleton().getDownloadManager().resume(adItem.getDownloadId());
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, null)), null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Any item with a download id is stopped, whatever its status, and status 0 is sent once stop
     * returns.
     */
    public final void removeDownload(JSONObject args, final String onResult) {
        BLLog.i("removeDownload");
        JsAdItem adItem = parseAdItem(args);
        if (adItem == null || adItem.getDownloadId() == -1) {
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(2, null)), null);
                        }
                    }
                });
            }
        } else {
            FeedApp.getSingleton().getDownloadManager().stop(adItem.getDownloadId());
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, null)), null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Installs from the item's download path only when its status is 8 (DOWNLOADED). Status 0
     * means the install call returned. The installed state reaches the page later as an appChange
     * event through onAppInstalled.
     */
    public final void installApp(JSONObject args, final String onResult) {
        BLLog.i("installApp");
        JsAdItem adItem = parseAdItem(args);
        if (adItem == null || adItem.getDownloadStatus() != 8) {
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(2, null)), null);
                        }
                    }
                });
            }
        } else {
            BLPackageManager.install(this.webView.getContext(), adItem.getDownloadPath());
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, null)), null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Launches the package only if parseAdItem found it installed on the device. Otherwise the
     * reply is status 2.
     */
    public final void openApp(JSONObject args, final String onResult) {
        BLLog.i("openApp");
        JsAdItem adItem = parseAdItem(args);
        if (adItem == null || !adItem.isInstalled()) {
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(2, null)), null);
                        }
                    }
                });
            }
        } else {
            Utils.startActivity(this.webView.getContext(), adItem.getPackageName());
            if (!(onResult == null || onResult.length() <= 0)) {
                this.webView.post(new Runnable() {
                    public void run() {
                        if (WifikeyJsBridge.this.webView != null) {
                            WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(0, null)), null);
                        }
                    }
                });
            }
        }
    }

    // Only the "AD0003" scene is accepted; the sign is md5(sceneId + timestamp + salt).
    public final boolean verifySign(String sceneId, String timeStamp, String sign) {
        // Any other appId, or a missing one, fails before the hash is computed.
        return "AD0003".equals(sceneId) && BLMessageDigest.md5(sceneId + timeStamp + "SIGN_SALT_PLACEHOLDER").equals(sign);
    }

    /**
     * Returns the new listener's id as a decimal string straight to call, with the first id being
     * "0". Returns "-1" when type or listener is empty. Only type "appChange" is ever dispatched,
     * by notifyAdChange. The same function may be registered several times and is called once per
     * registration.
     */
    public final String addEventListener(JSONObject args, String onResult) {
        BLLog.i("addEventListener");

        String type = args.optString("type");
        String listener = args.optString("listener");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(listener)) {
            return "-1";
        }

        // Concatenation makes the id a String, which removeEventListener compares by equals with
        // the page's string id.
        String id = EMPTY_STR + this.idGenerator.getAndIncrement();
        JsBridgeListener l = new JsBridgeListener(id, type, listener);
        this.listeners.add(l);

        return id;
    }

    /**
     * Removes the first listener whose id equals args.id. An empty or unknown id changes nothing.
     */
    public final void removeEventListener(JSONObject args, String onResult) {
        BLLog.i("removeEventListener");

        String id = args.optString("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        for (JsBridgeListener l : this.listeners) {
            if (l.getId().equals(id)) {
                this.listeners.remove(l);
                break;
            }
        }
    }

    /**
     * Always replies. The uhid and dhid data goes out with status 0 only when init authorized the
     * page; otherwise the reply is status 2 with no data. authorized is read when the posted
     * runnable runs, not when the call arrives.
     */
    public final void getUserInfo(JSONObject params, final String onResult) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("uhid", FeedApp.getSingleton().getUHID());
            obj.put("dhid", FeedApp.getSingleton().getDHID());
        } catch (Exception e) {
            BLLog.e(e);
        }

        this.webView.post(new Runnable() {
            public void run() {
                if (WifikeyJsBridge.this.webView != null) {
                    WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(authorized ? 0 : 2, authorized ? obj : null)), null);
                }
            }
        });
    }

    // URL-encodes the trimmed input and encrypts it with AES, prefixed by "AES:0:".
    public final String encryptParam(String input) {
        // Null gives "" without the "AES:0:" prefix.
        if (input == null) {
            return EMPTY_STR;
        }

        return "AES:0:" + BLSecretKey.encryptAES(Uri.encode(input.trim(), "UTF-8"), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
    }

    /**
     * Collects the app version, language, channel, app id, device identifiers and Build fields.
     * "imei" and "ii" carry the same value. If a put throws, the fields after it are missing, but
     * the partial object is still sent under the same authorized rule as getUserInfo.
     */
    public final void getDeviceInfo(JSONObject params, final String onResult) {
        BLLog.d("getDeviceInfo");

        final JSONObject obj = new JSONObject();
        try {
            obj.put("verCode", "" + BLPlatform.getAppVersionCode(this.webView.getContext()));
            obj.put("verName", BLPlatform.getAppVersionName(this.webView.getContext()));
            obj.put("lang", BLPlatform.getDefaultLanguage());
            obj.put("chanId", FeedApp.getSingleton().getChannel());
            obj.put("appId", FeedApp.getSingleton().getAppID());
            obj.put("imei", BLStringUtil.nonNull(FeedApp.getImei()));
            obj.put("ii", BLStringUtil.nonNull(FeedApp.getImei()));
            obj.put("mac", BLStringUtil.nonNull(FeedApp.getMac()));
            // ts is the current time in milliseconds, as a string.
            obj.put("ts", String.valueOf(System.currentTimeMillis()));
            obj.put("osver", String.valueOf(Build.VERSION.SDK_INT));
            obj.put("osvername", Build.VERSION.RELEASE);
            obj.put("manufacturer", Build.MANUFACTURER);
            obj.put("model", Build.MODEL);
            obj.put("device", Build.DEVICE);
            obj.put("brand", Build.BRAND);
            obj.put("product", Build.PRODUCT);
            obj.put("androidid", BLStringUtil.nonNull(FeedApp.getAndroidId()));
            obj.put("oaid", BLStringUtil.nonNull(FeedApp.getOAID()));
        } catch (Exception e) {
            BLLog.e(e);
        }

        this.webView.post(new Runnable() {
            public void run() {
                if (WifikeyJsBridge.this.webView != null) {
                    WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(authorized ? 0 : 2, authorized ? obj : null)), null);
                }
            }
        });
    }

    /**
     * A shorter set than getDeviceInfo that adds dhid and the network type, with key names of its
     * own: aid, manuf, osVer and netModel. The same authorized rule decides status and data.
     */
    public final void getPhoneInfo(JSONObject params, final String onResult) {
        BLLog.d("getPhoneInfo");

        final JSONObject obj = new JSONObject();
        try {
            obj.put("appId", FeedApp.getSingleton().getAppID());
            obj.put("imei", BLStringUtil.nonNull(FeedApp.getImei()));
            obj.put("dhid", BLStringUtil.nonNull(FeedApp.getDHID()));
            obj.put("aid", BLStringUtil.nonNull(FeedApp.getAndroidId()));
            obj.put("oaid", BLStringUtil.nonNull(FeedApp.getOAID()));
            obj.put("chanId", FeedApp.getSingleton().getChannel());
            obj.put("verCode", "" + BLPlatform.getAppVersionCode(this.webView.getContext()));
            obj.put("verName", BLPlatform.getAppVersionName(this.webView.getContext()));
            obj.put("netModel", Utils.getNetworkType(this.webView.getContext()));
            obj.put("manuf", Build.MANUFACTURER);
            obj.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception e) {
            BLLog.e(e);
        }

        this.webView.post(new Runnable() {
            public void run() {
                if (WifikeyJsBridge.this.webView != null) {
                    WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(onResult, WifikeyJsBridge.buildResult(authorized ? 0 : 2, authorized ? obj : null)), null);
                }
            }
        });
    }

    /**
     * Tears down in the reverse order of the constructor: extensions first, then the message
     * listener, then the shared state. Afterwards webView and idGenerator are null, so this must
     * be the last call on the bridge.
     */
    public final void onDestory() {
        if (this.extBridges != null && this.extBridges.size() > 0) {
            for (JsApiManager.IJsBridge bridge : this.extBridges) {
                bridge.onDestroy();
            }
        }

        Messager.removeListener(messageHandler);
        this.idGenerator = null;
        this.listeners.clear();
        this.webView = null;
    }

    /**
     * Routes by message code. The two download codes carry a DownloadItem, and the install and
     * uninstall codes carry a package name. The casts rely on senders keeping that contract, and
     * other codes are ignored.
     */
    public final void handleEvent(int what, int arg1, int arg2, Object obj) {
        if (what == 88801001 || what == 88801000) {
            onDownloadItemUpdate((BLDownloadManager.DownloadItem) obj);
        } else if (what == 58000001) {
            onAppInstalled((String) obj);
        } else if (what == 58000002) {
            onAppUninstalled((String) obj);
        }
    }

    /**
     * Looks the item up by package name. Only items stored as JsAdItem are updated and announced.
     */
    public final void onAppInstalled(String pkg) {
        AdItem adItem = FeedDownloadHelper.getSingleton().getDownloadAdItem(pkg);
        if (adItem instanceof JsAdItem) {
            adItem.setInstalled(true);
            notifyAdChange((JsAdItem) adItem);
        }
    }

    public final void onAppUninstalled(String pkg) {
        AdItem adItem = FeedDownloadHelper.getSingleton().getDownloadAdItem(pkg);
        if (adItem instanceof JsAdItem) {
            adItem.setInstalled(false);
            notifyAdChange((JsAdItem) adItem);
        }
    }

    /**
     * Looks the item up by download id and stores the new DownloadItem, whose mProgress
     * notifyAdChange falls back on.
     */
    public final void onDownloadItemUpdate(BLDownloadManager.DownloadItem item) {
        AdItem adItem = FeedDownloadHelper.getSingleton().getDownloadAdItem(item.mDownloadId);
        if (adItem instanceof JsAdItem) {
            ((JsAdItem) adItem).setDownloadItem(item);
            notifyAdChange((JsAdItem) adItem);
        }
    }

    /**
     * Sends every "appChange" listener
     * {"type":200,"data":{"type":"appChange","status":...,"packageName":...,"appHid":...,"progress":...}}.
     * Progress comes from currentSize/totalSize when both are usable; for example, 3,000,000 of
     * 12,000,000 bytes gives 25. Otherwise it comes from the DownloadItem's own progress, or 0.
     */
    public final void notifyAdChange(JsAdItem adItem) {
        // With no listeners nothing is computed.
        if (!this.listeners.isEmpty()) {
            String status = adItem.isInstalled() ? "INSTALLED" : getDownloadStatusName(adItem.getDownloadStatus());
            int progress = 0;
            if (adItem.getDownloadItem() != null) {
                progress = adItem.getDownloadItem().mProgress;
            }
            // These bounds keep the percentage within 0 to 100 and skip a zero or unknown total.
            if (adItem.getCurrentSize() >= 0 && adItem.getTotalSize() > 0 && adItem.getCurrentSize() <= adItem.getTotalSize()) {
                try {
                    // The float result is truncated; 1 of 3 bytes gives 33.33, which becomes 33.
                    progress = (int) ((((float) adItem.getCurrentSize()) / ((float) adItem.getTotalSize())) * 100.0f);
                } catch (Exception e) {
                    BLLog.e(e);
                    return;
                }
            }

            try {
                final JSONObject result = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("type", "appChange");
                data.put("status", status);
                data.put("packageName", adItem.getPackageName());
                data.put("appHid", adItem.getID());
                data.put("progress", progress);
                result.put("type", 200);
                result.put("data", data);

                // Each matching listener gets its own posted script. buildJsCall Base64-encodes
                // result.toString(), so listeners receive an encoded string.
                for (final JsBridgeListener listener : this.listeners) {
                    if (listener.getType().equals("appChange")) {
                        this.webView.post(new Runnable() {
                            public void run() {
                                if (WifikeyJsBridge.this.webView != null) {
                                    WifikeyJsBridge.this.webView.evaluateJavascript(WifikeyJsBridge.buildJsCall(JsBridgeListener.getListener(listener), result.toString()), null);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
    }

    /**
     * Maps 1, 2 and 100 to DOWNLOADING, 8 to DOWNLOADED and 4 to PAUSED. Any other value,
     * including a missing download, maps to NOT_DOWNLOAD.
     */
    public final String getDownloadStatusName(int status) {
        if (status == 1 || status == 2 || status == 100) {
            return "DOWNLOADING";
        }
        if (status == 8) {
            return "DOWNLOADED";
        }
        if (status == 4) {
            return "PAUSED";
        }
        return "NOT_DOWNLOAD";
    }

    /**
     * Builds a JsAdItem from a page's app description: appHid (or hid), packageName, apkURL, icon,
     * title, completedURL, installedURL, autoInstall (1 means true), fromSource, and extra, whose
     * sid and pos are read. The installed state is checked on the device, and an existing download
     * is attached when the manager knows one for that appHid. Returns null if an exception occurs
     * before the item is created; an exception after that returns the partly filled item.
     */
    public final JsAdItem parseAdItem(JSONObject params) {
        JsAdItem adItem = null;
        try {
            String hid = params.optString("appHid");
            if (hid == null || hid.length() == 0) {
                hid = params.optString("hid");
            }
            String pkgName = params.optString("packageName");
            String dlURL = params.optString("apkURL");
            String icon = params.optString("icon");
            String appName = params.optString("title");
            String completedURL = params.optString("completedURL");
            String installedURL = params.optString("installedURL");
            boolean autoInstall = params.optInt("autoInstall") == 1;
            String fromSource = params.optString("fromSource");
            String extra = params.optString("extra");
            String sid = EMPTY_STR;
            String pos = EMPTY_STR;
            if (!TextUtils.isEmpty(extra)) {
                // An extra that is not JSON throws here, before the item exists, so the whole call
                // yields null.
                JSONObject o = new JSONObject(extra);
                sid = o.optString("sid");
                pos = o.optString("pos");
            }
            adItem = new JsAdItem();
            adItem.setID(hid);
            adItem.setType(4);
            adItem.setPackageName(pkgName);
            adItem.setDownloadUrl(dlURL);
            adItem.setAppIcon(icon);
            adItem.setAppName(appName);
            adItem.setExtra(extra);
            adItem.setSource(fromSource);
            adItem.setAutoInstall(autoInstall);
            adItem.setAdSid(sid);
            adItem.setClickPos(pos);

            // Report URLs arrive joined by "%URL_SPLITER%"
            JSONObject json = new JSONObject();
            // For example, "a%URL_SPLITER%b" becomes {"downloaded":[{"url":"a"},{"url":"b"}]}.
            if (!TextUtils.isEmpty(completedURL)) {
                JSONArray jsonArray = new JSONArray();
                for (String url : completedURL.split("%URL_SPLITER%")) {
                    JSONObject urlJson = new JSONObject();
                    urlJson.put("url", url);
                    jsonArray.put(urlJson);
                }
                json.put("downloaded", jsonArray);
            }

            if (!TextUtils.isEmpty(installedURL)) {
                JSONArray jsonArray = new JSONArray();
                for (String url : installedURL.split("%URL_SPLITER%")) {
                    JSONObject urlJson = new JSONObject();
                    urlJson.put("url", url);
                    jsonArray.put(urlJson);
                }
                json.put("installed", jsonArray);
            }

            // The DcItem is added even when both URL lists are empty.
            adItem.addDcBean(new DcItem(json));
            adItem.setInstalled(BLPackageManager.isAppInstalled(this.webView.getContext(), pkgName));

            if (!TextUtils.isEmpty(hid)) {
                JSONObject item = new JSONObject();
                item.put("appHid", hid);
                // The lookup key is the JSON text {"appHid":"..."}. A result of -1 means no
                // download is known, and the item keeps no DownloadItem.
                long downloadId = FeedApp.getSingleton().getDownloadManager().queryDownloadId(item.toString());
                if (downloadId != -1) {
                    adItem.setDownloadItem(FeedApp.getSingleton().getDownloadManager().queryDownloadItem(downloadId));
                }
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return adItem;
    }

    /**
     * Returns a JSON array string of {ssid, bssid} for scan results where both fields are
     * non-empty, after Utils.checkSSID and Utils.checkBSSID. Returns "" when there are no results
     * or none qualify.
     */
    public final String getWifiScanResult() {
        try {
            JSONArray jsonArr = new JSONArray();
            List<ScanResult> scanResults = BLWifiManager.getScanResults(this.webView.getContext());
            if (scanResults != null && scanResults.size() > 0) {
                for (ScanResult sr : scanResults) {
                    // An object is made for every result, but only one with both fields is added.
                    JSONObject item = new JSONObject();
                    if (!(TextUtils.isEmpty(sr.SSID) || TextUtils.isEmpty(sr.BSSID))) {
                        item.put("ssid", Utils.checkSSID(sr.SSID));
                        item.put("bssid", Utils.checkBSSID(sr.BSSID));
                        jsonArr.put(item);
                    }
                }
                if (jsonArr.length() > 0) {
                    return jsonArr.toString();
                }
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return EMPTY_STR;
    }

    /**
     * Maps a key to one client value as a string. An empty key, an unknown key, or a key whose
     * source is absent (no account, no Wi-Fi connection info) gives "". "userToken" and "ph"
     * always give "".
     */
    public final String getcltInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            return EMPTY_STR;
        }

        if (key.equals("vcode")) {
            return String.valueOf(BLPlatform.getAppVersionCode(this.webView.getContext()));
        }
        if (key.equals("vname")) {
            return BLPlatform.getAppVersionName(this.webView.getContext());
        }
        if (key.equals("chanid")) {
            return FeedApp.getSingleton().getChannel();
        }
        if (key.equals("appid")) {
            return FeedApp.getSingleton().getAppID();
        }
        // With no account, "uhid" passes through the remaining checks, matches none of them and
        // reaches the final empty return.
        if (key.equals("uhid")) {
            Account account = BLAccountManager.getInstance().getAccount();
            if (account != null) {
                return BLStringUtil.nonNull(account.getUhid());
            }
        }
        if (key.equals("dhid")) {
            return BLStringUtil.nonNull(FeedApp.getDHID());
        }
        if (key.equals("userToken")) {
            return "";
        }
        if (key.equals("ii")) {
            return BLStringUtil.nonNull(FeedApp.getImei());
        }
        if (key.equals("mac")) {
            return BLStringUtil.nonNull(FeedApp.getMac());
        }
        if (key.equals("ssid")) {
            WifiInfo wifiInfo = BLWifiManager.getConnectionInfo(this.webView.getContext());
            if (wifiInfo != null) {
                return Utils.checkSSID(wifiInfo.getSSID());
            }
        } else if (key.equals("bssid")) {
            WifiInfo wifiInfo = BLWifiManager.getConnectionInfo(this.webView.getContext());
            if (wifiInfo != null) {
                return Utils.checkBSSID(wifiInfo.getBSSID());
            }
        } else if (key.equals("ph")) {
            return EMPTY_STR;
        } else {
            if (key.equals("nick")) {
                Account account = BLAccountManager.getInstance().getAccount();
                if (account != null) {
                    return BLStringUtil.nonNull(account.getNickName());
                }
            } else if ("osver".equals(key)) {
                return String.valueOf(Build.VERSION.SDK_INT);
            } else {
                if ("netmode".equals(key)) {
                    return Utils.getNetworkType(this.webView.getContext());
                }
                if ("simop".equals(key)) {
                    return BLTelephony.getNetOperator(this.webView.getContext());
                }
                if ("manufacturer".equals(key)) {
                    return Build.MANUFACTURER;
                }
                if ("osvername".equals(key)) {
                    return Build.VERSION.RELEASE;
                }
                if ("model".equals(key)) {
                    return Build.MODEL;
                }
                if ("device".equals(key)) {
                    return Build.DEVICE;
                }
                if ("brand".equals(key)) {
                    return Build.BRAND;
                }
                if ("product".equals(key)) {
                    return Build.PRODUCT;
                }
                if ("androidid".equals(key)) {
                    return BLStringUtil.nonNull(FeedApp.getAndroidId());
                }
                if ("oaid".equals(key)) {
                    return BLStringUtil.nonNull(FeedApp.getOAID());
                }
                return EMPTY_STR;
            }
        }
        return EMPTY_STR;
    }

    /**
     * For example, buildJsCall("cb", "{}") gives "javascript:cb('e30=');". The method name is
     * inserted as is, so it must be a callable JavaScript expression.
     */
    public static String buildJsCall(String method, Object result) {
        return buildJsScript(method, result);
    }

    public static String buildJsScript(String method, Object result) {
        return "javascript:" + method + "(" + toJsLiteralList(result) + ");";
    }

    /**
     * An Object[] becomes a comma-separated argument list; for example, {1, true} gives "1, true".
     * Any other value is a single argument.
     */
    public static String toJsLiteralList(Object result) {
        if (!(result instanceof Object[])) {
            return toJsLiteral(result);
        }

        StringBuffer sb = new StringBuffer();
        Object[] arr = (Object[]) result;
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(toJsLiteral(arr[i]));
        }

        return sb.toString();
    }

    // Numbers, booleans and chars are passed as is; everything else as a quoted Base64 string.
    public static String toJsLiteral(Object result) {
        // Null becomes the JavaScript literal null.
        if (result == null) {
            return "null";
        } else if (result.getClass().isPrimitive()) {
            return EMPTY_STR + result;
        } else {
            // Float and Double are not among these checks, so they are Base64-quoted like strings.
            if (Integer.class.isInstance(result)) {
                return EMPTY_STR + result;
            } else if (Long.class.isInstance(result)) {
                return EMPTY_STR + result;
            } else if (Boolean.class.isInstance(result)) {
                return EMPTY_STR + result;
            } else if (Character.class.isInstance(result)) {
                return EMPTY_STR + result;
            } else if (result instanceof String) {
                return "'" + base64Encode((String) result) + "'";
            } else {
                return "'" + base64Encode(result.toString()) + "'";
            }
        }
    }

    /**
     * Base64.DEFAULT breaks lines every 76 characters, so the newlines are removed to keep the
     * literal on one line inside its quotes. Any failure, including a null text, is rethrown as a
     * RuntimeException.
     */
    public static String base64Encode(String text) {
        try {
            return new String(Base64.encode(text.getBytes("utf-8"), Base64.DEFAULT), "utf-8").replaceAll("\n", EMPTY_STR);
        } catch (Exception e) {
            throw new RuntimeException("encode param error", e);
        }
    }

    /**
     * Gives {"status":s,"data":d}. org.json drops a key put with null, so a failure reply reads
     * {"status":2}.
     */
    public static String buildResultJson(int status, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("data", data);
        } catch (Exception e) {
            BLLog.e(e);
        }
        return ret.toString();
    }

    public static String buildResult(int status, Object data) {
        return buildResultJson(status, data);
    }

    /**
     * A second JavaScript entry that takes plain JSON without the "__jsi:" prefix and always
     * targets getImagesInfo. That name is not built in, so only an extension bridge can serve it;
     * without one the call does nothing.
     */
    @JavascriptInterface
    public final void openPictures(String args) {
        try {
            Object bridge = resolveJsApi("getImagesInfo");
            if (bridge == null) {
                return;
            }

            JSONObject json;
            if (args == null || args.length() == 0) {
                json = new JSONObject();
            } else {
                json = new JSONObject(args);
            }

            String onResult = EMPTY_STR;
            if (json.has("onResult")) {
                onResult = json.optString("onResult", EMPTY_STR);
                if ("null".equals(onResult)) {
                    onResult = EMPTY_STR;
                }
            }

            // The return value is discarded, so any reply can only come through onResult.
            BLUtils.invokeMethod(bridge, "getImagesInfo", json, onResult);
        } catch (Exception e) {
            BLLog.e(e);
        }
    }
}
