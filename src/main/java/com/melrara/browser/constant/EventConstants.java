/*
 * Integer codes for custom events, grouped by area. Most groups declare a base value and derive
 * their codes as offsets from it: page codes from 1001, function codes from 2001, global codes
 * from 3001, the main code at 4001 and home codes from 5001. Bookmark and community codes are
 * plain literals. The codes are plain ints rather than an enum, so handlers match them with == or
 * switch.
 */
package com.melrara.browser.constant;

/**
 * Custom Events:
 */
public class EventConstants {
    //1000~1999:
    /* Page*/
    public static final int EVT_PAGE_START = 1000;
    /**
     * Page codes add their offset to 1000, so this resolves to 1001 and the series runs up to
     * 1016.
     */
    public static final int EVT_PAGE_LOAD_URL = EVT_PAGE_START + 1;
    public static final int EVT_PAGE_RELOAD = EVT_PAGE_START + 2;
    public static final int EVT_PAGE_STOP = EVT_PAGE_START + 3;
    public static final int EVT_PAGE_RECEIVED_TITLE = EVT_PAGE_START + 4;
    public static final int EVT_PAGE_RECEIVED_FAVICON = EVT_PAGE_START + 5;
    public static final int EVT_PAGE_OVERRIDE_URL = EVT_PAGE_START + 6;
    public static final int EVT_PAGE_PROGRESS_CHANGED = EVT_PAGE_START + 7;
    public static final int EVT_PAGE_FINISHED = EVT_PAGE_START + 8;
    public static final int EVT_PAGE_LOAD_RESOURCE = EVT_PAGE_START + 9;
    public static final int EVT_PAGE_ERROR = EVT_PAGE_START + 10;
    public static final int EVT_PAGE_UPDATE_HISTORY = EVT_PAGE_START + 11;
    public static final int EVT_PAGE_REQUIRE_VPN = EVT_PAGE_START + 12;
    public static final int EVT_PAGE_TOUCH_UP = EVT_PAGE_START + 13;
    public static final int EVT_PAGE_TOUCH_DOWN = EVT_PAGE_START + 14;
    public static final int EVT_PAGE_READ_MODE = EVT_PAGE_START + 15;
    public static final int EVT_PAGE_FIRST_SAVE_IMAGE = EVT_PAGE_START + 16;
    /*sync page*/
    public static final int EVT_SYNC_PAGE_FINISH = EVT_PAGE_START + 17;
    /**
     * The sync page results continue the page numbering, at 1017 and 1018.
     */
    public static final int EVT_SYNC_PAGE_FAIL =  EVT_PAGE_START + 18;

    /* Function*/
    public static final int EVT_FUNCTION_START = 2000;
    /*menu*/
    public static final int EVT_FUNCTION_GO_BACK = EVT_FUNCTION_START + 1;
    public static final int EVT_FUNCTION_LONG_GO_BACK = EVT_FUNCTION_START + 2;
    public static final int EVT_FUNCTION_GO_FORWARD = EVT_FUNCTION_START + 3;
    public static final int EVT_FUNCTION_GO_HOME = EVT_FUNCTION_START + 4;
    public static final int EVT_FUNCTION_GO_WIFI = EVT_FUNCTION_START + 5;
    public static final int EVT_FUNCTION_GO_TAB = EVT_FUNCTION_START + 6;
    public static final int EVT_FUNCTION_GO_MINE = EVT_FUNCTION_START + 7;
    /*tablist*/
    public static final int EVT_FUNCTION_CLOSE_LIST_TAB = EVT_FUNCTION_START + 8;
    /**
     * The tab list codes occupy 2008 to 2011.
     */
    public static final int EVT_FUNCTION_TAB_SWITCH = EVT_FUNCTION_START + 9;
    public static final int EVT_FUNCTION_ADD_TAB = EVT_FUNCTION_START + 10;
    public static final int EVT_FUNCTION_ADD_BACKGROUND_TAB = EVT_FUNCTION_START + 11;
    /*function*/
    public static final int EVT_FUNCTION_IMAGELOAD_CHANGE = EVT_FUNCTION_START + 12;
    /**
     * Image loading changes are 2012 and font size is 2013; the codes continue up to 2018 for
     * video sniffing.
     */
    public static final int EVT_FUNCTION_FONT_SIZE = EVT_FUNCTION_START + 13;
    public static final int EVT_FUNCTION_TAB_CAPTURE = EVT_FUNCTION_START + 14;
    public static final int EVT_FUNCTION_INCOGNITO = EVT_FUNCTION_START + 15;
    public static final int EVT_FUNCTION_SAVE_IMAGE = EVT_FUNCTION_START + 16;
    public static final int EVT_FUNCTION_SAVE_PAGE = EVT_FUNCTION_START + 17;
    public static final int EVT_FUNCTION_SNIFF_VIDEO = EVT_FUNCTION_START + 18;
    /**
     * Offset 20 is declared before offset 19, so this resolves to 2020 and the full screen code
     * below to 2019.
     */
    public static final int EVT_FUNCTION_UPDATEADBLOCKINFO = EVT_FUNCTION_START + 20;
    public static final int EVT_FUNCTION_FULLSCREEN = EVT_FUNCTION_START + 19;
    public static final int EVT_FUNCTION_DOWNLOAD_MODIFY_NAME = EVT_FUNCTION_START + 21;
    public static final int EVT_FUNCTION_DEVMODE_CHANGE = EVT_FUNCTION_START + 22;
    /*debug*/
    public static final int EVT_FUNCTION_SHOW_DEBUG_MENU = EVT_FUNCTION_START + 23;
    /**
     * The debug codes occupy 2023 to 2025.
     */
    public static final int EVT_FUNCTION_HIDE_DEBUG_MENU = EVT_FUNCTION_START + 24;
    public static final int EVT_FUNCTION_REMOTING_DEBUG_CHANGE = EVT_FUNCTION_START + 25;

    /**
     * Leak check and load time switch changes are 2026 and 2027.
     */
    public static final int EVT_FUNCTION_LEAK_CHECK_CHANGE = EVT_FUNCTION_START + 26;
    public static final int EVT_FUNCTION_LOADTIME_SWITCH_CHANGE = EVT_FUNCTION_START + 27;

    /**
     * The ad popup resolves to 2028, and the VPN codes after it run from 2029 to 2037.
     */
    public static final int EVT_FUNCTION_ADV_POP = EVT_FUNCTION_START + 28; // 广告弹窗
    public static final int EVT_FUNCTION_VPN_AUTH = EVT_FUNCTION_START + 29;
    public static final int EVT_FUNCTION_VPN_AUTH_ERROR = EVT_FUNCTION_START + 30;
    public static final int EVT_FUNCTION_VPN_CONNECTING = EVT_FUNCTION_START + 31;
    public static final int EVT_FUNCTION_VPN_CONNECTED = EVT_FUNCTION_START + 32;
    public static final int EVT_FUNCTION_VPN_CONNECT_ERROR = EVT_FUNCTION_START + 33;
    public static final int EVT_FUNCTION_VPN_DISCONNECT = EVT_FUNCTION_START + 34;
    public static final int EVT_FUNCTION_VPN_SPEED = EVT_FUNCTION_START + 35;
    public static final int EVT_FUNCTION_VPN_AUTO_CONNECTED = EVT_FUNCTION_START + 36;
    public static final int EVT_FUNCTION_VPN_AUTO_TIPS = EVT_FUNCTION_START + 37;
    public static final int EVT_FUNCTION_HIDE_NEW_GUIDE = EVT_FUNCTION_START + 38;
    /**
     * Long forward press resolves to 2039; the codes continue to 2048 for the page screenshot.
     */
    public static final int EVT_FUNCTION_LONG_GO_FORWARD = EVT_FUNCTION_START + 39;
    public static final int EVT_FUNCTION_QUICK_BACKORFORWARD = EVT_FUNCTION_START + 40;
    public static final int EVT_FUNCTION_CHANGE_UA = EVT_FUNCTION_START + 41;
    public static final int EVT_FUNCTION_UPDATE_ADDRESSBAR = EVT_FUNCTION_START + 42;
    public static final int EVT_FUNCTION_UPDATE_LOGIN_MENU_UI = EVT_FUNCTION_START + 43;
    public static final int EVT_FUNCTION_USER_CENTER_LOGIN_OUT = EVT_FUNCTION_START + 44;
    public static final int EVT_FUNCTION_USER_CENTER_LOGINED = EVT_FUNCTION_START + 45;
    public static final int EVT_FUNCTION_MODIFY_DOWNLOADED_NAME = EVT_FUNCTION_START + 46;
    public static final int EVT_FUNCTION_FIND_IN_PAGE = EVT_FUNCTION_START + 47;
    public static final int EVT_FUNCTION_PAGE_SCREENSHOT = EVT_FUNCTION_START + 48;
    public static final int EVT_FUNCTION_SHOW_COLLECTION_POP = EVT_FUNCTION_START + 49;
    public static final int EVT_FUNCTION_PACKAGE_REMOVE = EVT_FUNCTION_START + 49;
    public static final int EVT_FUNCTION_PACKAGE_ADD = EVT_FUNCTION_START + 50;
    /**
     * The file manager and download image codes resolve to 2051 through 2054.
     */
    public static final int EVT_FUNCTION_FILE_MANAGER_MODIFY_FILE_NAME = EVT_FUNCTION_START + 51; // 修改下载文件重命名
    public static final int EVT_FUNCTION_DELETE_IMAGE = EVT_FUNCTION_START + 52; // 删除下载图片
    public static final int EVT_FUNCTION_SETBACKGROUND = EVT_FUNCTION_START + 53; // 设为壁纸
    public static final int EVT_FUNCTION_RESETBACKGROUND = EVT_FUNCTION_START + 54; // 重置照片背景
    /* Global*/

    public static final int EVT_GLOBAL_START = 3000;
    /**
     * Global codes are offsets from 3000; these first six run from 3001 to 3006.
     */
    public static final int EVT_GLOBAL_HIDE_OTHERS = EVT_GLOBAL_START + 1;
    public static final int EVT_GLOBAL_HIDE_TARGET = EVT_GLOBAL_START + 2;
    public static final int EVT_GLOBAL_EXIT = EVT_GLOBAL_START + 3;
    public static final int EVT_GLOBAL_SWITCH_PRIVACY = EVT_GLOBAL_START + 4;
    public static final int EVT_GLOBAL_EXIT_PRIVACY = EVT_GLOBAL_START + 5;
    public static final int EVT_GLOBAL_CHANGE_LANGUAGE = EVT_GLOBAL_START + 6;
    public static final int EVT_GLOBAL_CHANGE_NET = EVT_GLOBAL_START + 7;
    public static final int EVT_GLOBAL_DOWNLOAD_FINISH = EVT_GLOBAL_START + 7;

    /**
     * Main
     */
    public static final int EVT_MAIN_START = 4000;
    /**
     * The only main event code, 4001.
     */
    public static final int EVT_MAIN_HOME_INIT = EVT_MAIN_START + 1;

    /**
     * Home
     */
    public static final int EVT_HOME_START = 5000;
    /**
     * Home codes are offsets from 5000 and run from 5001 to 5020.
     */
    public static final int EVT_HOME_STYLE_CHANGED = EVT_HOME_START + 1;
    public static final int EVT_HOME_FEEDS_STATUS_CHANGED = EVT_HOME_START + 2; // Feeds 状态改变
    public static final int EVT_HOME_OPEN_FEEDS = EVT_HOME_START + 3; // 打开Feeds
    public static final int EVT_HOME_SHRINK_FEEDS = EVT_HOME_START + 4; // 收缩Feeds
    public static final int EVT_HOME_REFRESH = EVT_HOME_START + 5; // 刷新首页
    public static final int EVT_HOME_FEEDS_REFRESH = EVT_HOME_START + 6;
    public static final int EVT_HOME_SHOW_VIDEO = EVT_HOME_START + 7;
    public static final int EVT_HOME_SHOW_FEED_LIST = EVT_HOME_START + 8;
    public static final int EVT_HOME_VIDEO_REFRESH = EVT_HOME_START + 9;
    public static final int EVT_HOME_SHOW_HOME = EVT_HOME_START + 10;
    public static final int EVT_HOME_VIEW_CHANGED = EVT_HOME_START + 11;
    public static final int EVT_HOME_WIFI_ANIM_FEED_VIDEO = EVT_HOME_START + 12;
    public static final int EVT_HOME_SEARCH_ENGINE_CHANGED = EVT_HOME_START + 13;
    public static final int EVT_HOME_SPEEDDIAL_CHANGED = EVT_HOME_START + 14;
    public static final int EVT_HOME_SERVER_SPEEDDIAL_CHANGED = EVT_HOME_START + 15;
    public static final int EVT_HOME_SLIDE_EDGE_TIPS = EVT_HOME_START + 16;
    public static final int EVT_HOME_VIEWPAGER_ENABLE = EVT_HOME_START + 17;
    public static final int EVT_HOME_BUTTONBAR_EDIT = EVT_HOME_START + 18;
    public static final int EVT_HOME_CALENDAR_DATA_UPDATE = EVT_HOME_START + 19; //本地黄历数据更新
    public static final int EVT_HOME_SCROLL_SCREEN = EVT_HOME_START + 20;

    /**
     * Bookmark
     */
    public static final int EVT_BOOKMARK_CHANGED = 2050;
    /**
     * Bookmark codes are written as the literals 2050 to 2053 rather than derived from a base, and
     * the community count update below follows them at 2054.
     */
    public static final int EVT_BOOKMARK_FOLDER = 2051;
    public static final int EVT_BOOKMARK_MOVE_FOLDER = 2052;
    public static final int EVT_BOOKMARK_NUM_UPDATE = 2053;

    /**
     * 社区
     */
    public static final int EVT_COMMUNITY_NUM_UPDATE = 2054;
}
