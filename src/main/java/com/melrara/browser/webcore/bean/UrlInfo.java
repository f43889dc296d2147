/*
 * Splits a URL string into host, protocol, port and path with java.net.URL; on empty or malformed
 * input the fields keep their defaults.
 */
package com.melrara.browser.webcore.bean;

import android.text.TextUtils;

import java.net.URL;

/**
 * url信息.
 */
public final class UrlInfo {

    public String host;
    private String protocol;
    private String path;
    private int port;

    public UrlInfo(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URL mURL = new URL(url);
                host = mURL.getHost();
                protocol = mURL.getProtocol();
                // getPort gives -1 when the URL names no explicit port.
                port = mURL.getPort();
                path = mURL.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
