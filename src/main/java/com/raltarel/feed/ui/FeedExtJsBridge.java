/*
 * Exposes the "getImagesInfo" call to page scripts through a JsApiManager bridge. isSupport
 * accepts only names in supportedMethods. The WebView is held from onCreate until onDestroy and
 * supplies the Context for opening the picture browser.
 */
package com.raltarel.feed.ui;

import android.webkit.WebView;

import com.raltarel.core.BLLog;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.manager.JsApiManager;
import com.raltarel.feed.ui.componets.OpenHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedExtJsBridge implements JsApiManager.IJsBridge {

    public static final String[] supportedMethods = {
            "getImagesInfo",
    };

    public WebView webView;

    /**
     * Does nothing when the config disables the picture browser. Otherwise it opens the browser
     * with the "imagesUrls" strings in order, starting at "curIndex".
     */
    public void getImagesInfo(JSONObject object, String callback) {
        if(!FeedConfig.isBrowserPicsEnable()) {
            return;
        }
        try {
            // A payload that carries a "code" key is ignored.
            if (object.has("code"))
                return;
            // A missing or non-array "imagesUrls" throws JSONException, which is caught and logged
            // below.
            JSONArray array = object.getJSONArray("imagesUrls");
            if (array != null) {
                int size = array.length();
                ArrayList<String> imgList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    imgList.add(array.getString(i));
                }
                // optInt returns 0 when "curIndex" is absent, so the browser opens on the first
                // image.
                int curIndex = object.optInt("curIndex");
                // Needs onCreate to have set webView; after onDestroy the field is null.
                OpenHelper.openBrowserPictures(webView.getContext(), imgList, curIndex);
            }
        } catch (JSONException e) {
            BLLog.e(e);
        }
    }

    @Override
    public boolean isSupport(String method) {
        if (method == null) {
            return false;
        }
        for (String m : supportedMethods) {
            if (m.equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDestroy() {
        this.webView = null;
    }

}
