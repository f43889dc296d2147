/*
 * Keeps the app-wide ordered list of tab windows, the index of the current one, and the saved tab
 * state from the previous run. The single instance is created lazily by getInstance and keeps the
 * context of the first caller. addTab and addTabAfterCurrent insert new windows up to 16 and post
 * tab events, while closeTab releases a window's WebView and moves currentIndex so it still points
 * at a sensible tab. restoreTabs reads the saved count, index and JSON titles from preferences,
 * but builds a WebView only for the current tab. The others stay placeholders until setCurrentTab
 * loads their parcelled state from historyCacheFile. Static helpers capture a view as a bitmap or
 * JPEG bytes.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.melrara.api.utils.FileUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * tab管理器.
 */
public class TabManager {
    public static TabManager instance;

    /**
     * Tabs in display order; currentIndex indexes this list, while each TabWindow.index is the
     * position given when it was created and keys its saved state file.
     */
    public List<TabWindow> tabs;

    /**
     * -1 means no current tab; getCurrentTab returns null for any value outside 0 to size minus 1.
     */
    public int currentIndex;

    /**
     * Directory holding one file per tab, named by the tab's index, each containing a marshalled
     * Parcel with the WebView's Bundle.
     */
    public static final File historyCacheFile =
        FileUtils.getChildFile(FileUtils.getFilesDirectory(), "tab_history_cache_file");

    public HomeState homeState;

    public enum HomeState {
        DEFAULT, VIDEO, WIFI, MINE, FEEDS
    }

    private Context context;

    /**
     * Starts with no tabs, no current index and the DEFAULT home state.
     */
    private TabManager(Context context) {
        currentIndex = -1;
        tabs = new ArrayList<>();
        homeState = HomeState.DEFAULT;

        this.context = context;
    }

    /**
     * Double-checked locking; once the instance exists, the context argument of later calls is
     * ignored.
     */
    public static TabManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TabManager.class) {
                if (instance == null) {
                    instance = new TabManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Increments currentIndex and inserts at the new value, so the tab lands right after the
     * previous current one and becomes current. For example, with 3 tabs and current 1, the new
     * tab goes to 2 and current becomes 2; with no tabs, -1 becomes 0. At 16 tabs it shows a toast
     * and returns null.
     */
    public final synchronized TabWindow addTab(String url) {
        if (getTabCount() < 16) {
            currentIndex++;
            TabWindow tabWindow = new TabWindow(context, currentIndex, url);
            this.tabs.add(currentIndex == -1 ? 0 : currentIndex, tabWindow);
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
            return tabWindow;
        } else {
            ToastUtils.showToast(context, R.string.msg_tab_max_window_limit);
            return null;
        }
    }

    /**
     * Inserts right after the current tab without changing currentIndex, as a background tab. For
     * example, with current 1 the new tab goes to 2 and current stays 1; with no tabs it goes to 0
     * while currentIndex stays -1.
     */
    public final synchronized TabWindow addTabAfterCurrent(String url) {
        if (getTabCount() < 16) {
            TabWindow tabWindow = new TabWindow(context, currentIndex + 1, url);
            tabWindow.hasContent = true;
            this.tabs.add(currentIndex + 1, tabWindow);
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_ADD_BACKGROUND_TAB, null, null, null);
            return tabWindow;
        } else {
            ToastUtils.showToast(context, R.string.msg_tab_max_window_limit);
            return null;
        }
    }

    public final void restoreTabs() {
        try {
            int tabCount = SpUtils2.getInt2("tab_count");
            int index = SpUtils2.getInt2("tab_index");
            File[] files = historyCacheFile.listFiles();
            // Restores only when the cache directory has at least one file and the saved index
            // lies in 0 to tabCount minus 1. For example, a count of 3 with an index of 3 discards
            // everything.
            if (!historyCacheFile.exists()
                || tabCount == 0
                || index >= tabCount
                || index < 0
                || files == null
                || files.length == 0) {
                clearTabCache();
            } else {
                currentIndex = index;
                String json = SpUtils2.getString3("tab_title");
                // A missing title JSON, or one with fewer entries than tabCount, makes the array
                // access throw; the catch below then clears the cache.
                JSONArray array = JSONArray.parseArray(json);
                for (int i = 0; i < tabCount; i++) {
                    String tabTitle = array.getString(i);
                    TabWindow tabWindow ;
                    // Only the current tab gets a WebView now; the others keep just their title
                    // until they are selected.
                    if (currentIndex == i) {
                        Bundle bundle = loadTabState(i);
                        tabWindow = new TabWindow(context, i).restoreState(bundle);
                    } else {
                        tabWindow = new TabWindow(context, i);
                        tabWindow.title = tabTitle;
                    }


                    tabs.add(tabWindow);
                }
                // Posted once, after the whole list is built, so listeners see every restored tab.
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
                Logger.debug("webview restore State...");
            }
        } catch (Exception e) {
            Logger.error(e);
            clearTabCache();
        }
    }

    /**
     * Reads the state file for the given index and deletes it right away, so each saved state is
     * consumed once. The bytes are unmarshalled into a Parcel whose position is rewound to 0
     * before the Bundle is read, and the Parcel is recycled in finally. It returns null when the
     * file is absent or anything fails, and restoreState treats null as a fresh, empty WebView.
     */
    private static Bundle loadTabState(int index) {
        try {
            if (!historyCacheFile.exists()) {
                return null;
            }
            File tabDirectory = FileUtils.getChildFile(historyCacheFile, String.valueOf(index));
            if (tabDirectory.exists()) {
                byte[] bytes = FileUtils.readFileBytes(tabDirectory);
                FileUtils.deleteRecursively(tabDirectory);
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(bytes, 0, bytes.length);
                    parcel.setDataPosition(0);
                    return (Bundle) parcel.readParcelable(Bundle.class.getClassLoader());
                } finally {
                    parcel.recycle();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Compares by reference, so it matches only the exact MixedWebView object held by the current
     * tab.
     */
    public final boolean isCurrentWebView(MixedWebView view) {
        try {
            return getCurrentTab() != null && getCurrentTab().webView == view;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e);
        }
        return false;
    }

    public final TabWindow getCurrentTab() {
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            return tabs.get(currentIndex);
        }
        return null;
    }

    public final int getTabCount() {
        return tabs.size();
    }

    /**
     * Returns the window's stored index, not its list position, or -1 when no tab holds this
     * WebView.
     */
    public final int indexOfWebView(MixedWebView web) {
        for (TabWindow window : tabs) {
            if (window.webView == web) {
                return window.index;
            }
        }
        Logger.debug("getWebViewIndex error...");
        return -1;
    }

    public final boolean isTabLimitReached() {
        return getTabCount() >= 16;
    }

    /**
     * An index at or beyond the list size is ignored. A selected placeholder tab without a WebView
     * gets one built from its saved state file.
     */
    public final void setCurrentTab(int index) {
        if (this.tabs.size() > index) {
            currentIndex = index;
            TabWindow window = getCurrentTab();
            if (window != null && window.webView == null) {
                Bundle bundle = loadTabState(window.index);
                window.restoreState(bundle);
            }
        }
    }

    public final void closeCurrentTab() {
        if (currentIndex >= 0) {
            closeTab(currentIndex);
        }
    }

    /**
     * The window is released before removal. When the closed tab is at or before the current one,
     * the current index steps back by one, to no lower than 0. For example, in A, B, C with
     * current 2, closing 0 leaves B, C with current 1, which is still C. Closing the current tab 1
     * selects 0, and closing a tab after the current one leaves the index unchanged.
     */
    public final void closeTab(int index) {
        if (this.tabs.size() > index) {
            this.tabs.get(index).release();
            this.tabs.remove(index);
            int nextCurrentIndex = currentIndex;
            if (index <= currentIndex) {
                nextCurrentIndex = 0;
                if (currentIndex > 0) {
                    nextCurrentIndex = currentIndex - 1;
                }
            }
            setCurrentTab(nextCurrentIndex);
        }
        // An empty list always resets the index to -1, whichever branch ran above.
        if (tabs.size() == 0) {
            currentIndex = -1;
        }
    }

    /**
     * Releases every WebView before emptying the list, so none is left alive after the windows are
     * dropped.
     */
    public final void closeAllTabs() {
        if (this.tabs != null) {
            for (TabWindow window : this.tabs) {
                window.release();
            }
            this.tabs.removeAll(this.tabs);
        }
        currentIndex = -1;
    }

    /**
     * Removes both the per-tab state files and the three preference keys, so a later restoreTabs
     * finds nothing and starts empty.
     */
    public static void clearTabCache() {
        FileUtils.deleteRecursively(historyCacheFile);
        SpUtils2.remove2("tab_index");
        SpUtils2.remove2("tab_count");
        SpUtils2.remove2("tab_title");
        Logger.debug("clearTabCache...");
    }

    /**
     * 捕获指定View的bitmap.
     *
     * @param view 捕获对象
     * @return 捕获的bitmap
     */
    public static Bitmap captureBitmap(View view) {
        // Zero-sized views return null, since Bitmap.createBitmap rejects a width or height of 0.
        if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
            Bitmap bitmap = null;
            try {
                // RGB_565 has no alpha and uses 2 bytes per pixel, which keeps thumbnails small.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);

                Matrix matrix = new Matrix();
                matrix.setScale(1, 1);
                // The scaled copy is what gets returned; the drawing bitmap is recycled in finally
                // on both success and failure.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        return null;
    }

    /**
     * Compresses the capture as JPEG at quality 60 and returns null if the capture gives nothing
     * or compression throws.
     */
    public static byte[] captureJpegBytes(View view) {
        byte[] result = null;
        Bitmap bitmap = captureBitmap(view);
        if (bitmap != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, buffer);
                result = buffer.toByteArray();
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public final HomeState getHomeState() {
        return homeState;
    }

}
