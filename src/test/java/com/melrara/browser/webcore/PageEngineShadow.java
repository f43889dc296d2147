package com.melrara.browser.webcore;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

/**
 * Does for the tests what the web engine does and Robolectric's WebView does not: answers
 * requestFocusNodeHref with the element under the last long-press, writes the web archive, and
 * turns the page (noting each turn).
 */
@Implements(WebView.class)
public class PageEngineShadow extends ShadowWebView {
    /** The title of the page loaded last, as the engine reads it from the page. */
    public static String title;

    @RealObject
    WebView real;

    @Implementation
    protected String getTitle() {
        return title;
    }

    @Implementation
    protected void requestFocusNodeHref(Message msg) {
        WebView.HitTestResult hit = real.getHitTestResult();
        Bundle data = new Bundle();
        String extra = hit == null ? null : hit.getExtra();
        if (hit != null && hit.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            data.putString("src", extra);
        } else {
            data.putString("url", extra);
        }
        msg.setData(data);
        msg.sendToTarget();
    }

    /** The page turns asked of the engine, "down" or "up", in order. */
    public final java.util.List<String> turns = new java.util.ArrayList<>();

    @Implementation
    protected boolean pageDown(boolean bottom) {
        return turns.add("down");
    }

    @Implementation
    protected boolean pageUp(boolean top) {
        return turns.add("up");
    }

    @Implementation
    protected void saveWebArchive(String filename) {
        try (FileOutputStream out = new FileOutputStream(filename)) {
            out.write(("MIME-Version: 1.0\r\nContent-Location: " + getLastLoadedUrl() + "\r\n\r\n").getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
