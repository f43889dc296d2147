/*
 * Cookie store contract: read, set and remove cookies, flush them, and toggle whether cookies are
 * accepted at all, from third parties, or on file-scheme URLs. Calls that take an
 * IValueCallback<Boolean> hand their outcome to it. Others take no callback, such as
 * removeSessionCookie, setCookie(url, value) and the deprecated removeAllCookie.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface ICookieManager {

    void removeSessionCookies(IValueCallback<Boolean> callback);

    void removeSessionCookie();

    void removeExpiredCookie();

    void removeAllCookies(IValueCallback<Boolean> callback);

    void flush();

    void setCookie(String url, String value, IValueCallback<Boolean> callback);

    void setCookie(String url, String value);

    void setAcceptThirdPartyCookies(boolean accept);

    void setAcceptFileSchemeCookies(boolean accept);

    boolean hasCookies(boolean incognito);

    boolean hasCookies();

    String getCookie(String url, boolean privateBrowsing);

    String getCookie(String url);

    boolean allowFileSchemeCookies();

    @Deprecated
    void removeAllCookie();

    boolean acceptThirdPartyCookies();

    boolean acceptCookie();

    void setAcceptCookie(boolean accept);
}
