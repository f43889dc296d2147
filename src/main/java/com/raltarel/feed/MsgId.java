/*
 * Declares the feed module's message ids as fixed offsets from the base ID_FEED, grouped by range.
 * List loading and comment actions take offsets 1 to 25, WebView and native page events take 100
 * to 108, the channel-click statistics event takes 200 and the lock-screen close takes 300.
 * Extending the core MsgId class lets callers reach the inherited ids through this class name as
 * well.
 */
package com.raltarel.feed;

public class MsgId extends com.raltarel.core.msg.MsgId {
    /**
     * Every id below is this base plus an offset, so changing it shifts all feed ids together.
     */
    public static final int ID_FEED = 58202000;
    // main
    public static final int ID_FEED_LOAD_CHANNEL_LIST = ID_FEED + 1;
    public static final int ID_FEED_LOAD_FEED_LIST = ID_FEED + 2;
    public static final int ID_FEED_LOAD_RELATIVE_LIST = ID_FEED + 3;
    public static final int ID_FEED_LOAD_COMMENT_LIST = ID_FEED + 4;
    public static final int ID_FEED_LOAD_RELATIVE_VIDEO_LIST = ID_FEED + 5;
    public static final int ID_FEED_LOAD_PHOTO_LIST = ID_FEED + 6;
    public static final int ID_FEED_LOAD_SMALL_VIDEO_LIST = ID_FEED + 7;
    public static final int ID_FEED_UPDATE_SMALL_VIDEO_LIST = ID_FEED + 8;
    public static final int ID_FEED_SCROLL_SMALL_VIDEO_LIST = ID_FEED + 9;
    public static final int ID_FEED_LOAD_TAG_TEMPLATE_LIST = ID_FEED + 10;
    public static final int ID_FEED_DISMISS_UPDATE_TOAST = ID_FEED + 11;
    public static final int ID_FEED_LIKE_COMMENT = ID_FEED + 12;
    public static final int ID_FEED_LOAD_PHOTO_USER_INFO = ID_FEED + 13;
    public static final int ID_FEED_LOAD_VIDEO_AD = ID_FEED + 14;
    public static final int ID_FEED_UPDATE_SMALL_VIDEO_DETAIL = ID_FEED + 15;
    public static final int ID_FEED_TO_CHANNEL = ID_FEED + 16;
    public static final int ID_FEED_LOGIN_FINISHED = ID_FEED + 17;
    public static final int ID_FEED_LOAD_COMMENT_REPLY_LIST = ID_FEED + 18;
    public static final int ID_FEED_UPDATE_COMMENT_COUNT = ID_FEED + 19;
    public static final int ID_FEED_UPDATE_COMMENT_REPLY_COUNT = ID_FEED + 20;
    public static final int ID_FEED_SUBMIT_COMMENT = ID_FEED + 21;
    public static final int ID_FEED_SUBMIT_COMMENT_REPLY = ID_FEED + 22;
    public static final int ID_FEED_DELETE_COMMENT = ID_FEED + 23;
    public static final int ID_FEED_DELETE_COMMENT_REPLY = ID_FEED + 24;
    public static final int ID_FEED_LOAD_FAVORITE_STATUS = ID_FEED + 25;
    // WebView
    public static final int ID_WEBVIEW_PAGE_STARTED = ID_FEED + 100;
    public static final int ID_WEBVIEW_PAGE_FINISHED = ID_FEED + 101;
    public static final int ID_WEBVIEW_HEIGHT_CHANGED = ID_FEED + 102;
    public static final int ID_WEBVIEW_RECEIVED_TITLE = ID_FEED + 103;
    public static final int ID_WEBVIEW_PROGRESS_CHANGED = ID_FEED + 104;
    public static final int ID_WEBVIEW_RECEIVED_ERROR = ID_FEED + 105;
    public static final int ID_WEBVIEW_OVERRIDE_URL = ID_FEED + 106;
    /**
     * The native page events share the WebView range, at offsets 107 and 108.
     */
    public static final int ID_NATIVE_PAGE_STARTED = ID_FEED + 107;
    public static final int ID_NATIVE_PAGE_FINISHED = ID_FEED + 108;

    // 统计
    public static final int ID_FEED_UI_CHANNEL_CLICKED = ID_FEED + 200;

    // 锁屏
    public static final int ID_FEED_LOCKSCREEN_CLOSE = ID_FEED + 300;
}
