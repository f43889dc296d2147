/*
 * Keeps the stored recommended shortcuts in RecommendDao up to date from two sources: the server
 * config and a bundled asset chosen by region. updateRecommendData runs on TaskExecutor, picks a
 * source with selectRecommendItem and then either saves both lists on the first sync or replaces
 * them when the version is newer, posting EVT_HOME_SPEEDDIAL_CHANGED when it changed something.
 * Stored items split by position into a leading group with canDelete 0 and the remaining tail,
 * which the save, append and overwrite helpers rewrite separately. Changes made in background work
 * hold the RecommendUtils class lock. randomStyle and getDrawableRes map style numbers 1 to 4 to
 * backgrounds and text colors.
 */
package com.melrara.browser.activity.recommend;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrara.api.AppContext;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.FileUtils;
import com.melrara.browser.R;
import com.melrara.browser.bean.ListRecommendItem;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.RecommendDao;
import com.melrara.browser.config.AppConfig;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.webcore.BroConstants;
import com.melrara.framework.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendUtils {

    private static int styleOne = 1;
    private static int styleTwo = 2;
    private static int styleThree = 3;
    private static int styleFour = 4;

    /**
     * Keys are the style numbers 1 to 4; randomStyle produces them and getDrawableRes looks them
     * up.
     */
    static Map<Integer, Integer> drawableByStyle = new HashMap<Integer, Integer>() {{
            put(styleOne, R.drawable.recommend_random_1);
            put(styleTwo, R.drawable.recommend_random_2);
            put(styleThree, R.drawable.recommend_random_3);
            put(styleFour, R.drawable.recommend_random_4);
        }};

    public static void updateRecommendData() {
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {

            @Override
            public Object doInBackground() {
                return syncRecommendData();
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                // syncRecommendData returns a Boolean on every path, so the cast does not see
                // null; only true posts the change event.
                if ((Boolean) result) {
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_SPEEDDIAL_CHANGED, null, null, null);
                }
            }

            private Boolean syncRecommendData() {
                // Shares the class lock with overwriteRecommendItems, so a sync and a user
                // overwrite cannot interleave their delete and save steps.
                synchronized (RecommendUtils.class) {

                    try {
                        RecommendDao.getInstance().removeDuplicates();
                        ListRecommendItem listRecommendItem = selectRecommendItem();
                        if (listRecommendItem == null) {
                            return false;
                        }

                        // First sync: both lists are stored as given with no version check, then
                        // the flag is set. Until then selectRecommendItem never picks the server
                        // data, so this first save always comes from the bundled asset.
                        if (!SettingsPreferences.peekInstance().isRecommendEditDone()) {
                            //sync but not edit
                            RecommendDao.getInstance().saveAll(listRecommendItem.getValue());
                            // The second list is saved after the first, so its rows follow the
                            // first list in storage order.
                            RecommendDao.getInstance().saveAll(listRecommendItem.getValue2());
                            //打标记 标记为已更新
                            SettingsPreferences.peekInstance().setRecommendEditDone();
                            return true;
                        }

                        // Later syncs replace data only for a newer version: stored 3 and incoming
                        // 4 updates; incoming 3 returns false and posts no event.
                        if (listRecommendItem.version > SettingsPreferences.peekInstance().getRecommendVersion()) {
                            //update item
                            saveRecommendItems(listRecommendItem.getValue());
                            // The first list replaces the canDelete 0 group and the second is
                            // merged into the tail.
                            appendRecommendItems(listRecommendItem.getValue2());
                            // the items are already saved, so a failure here still counts as updated
                            try {
                                SettingsPreferences settings = SettingsPreferences.peekInstance();
                                // The version goes under the key from getVersionedKey and is
                                // written with apply.
                                settings.prefs.edit()
                                        .putInt(SettingsPreferences.getVersionedKey("key_recommend_version"), listRecommendItem.version)
                                        .apply();
                            } catch (Exception e) {
                                Logger.logMessage("recommend data parse error= " + e.toString());
                            }
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        // Any failure above returns false, so no change event is posted.
                        Logger.logMessage("recommend data parse error= " + e.toString());
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Prefers the server data only when it exists, the first sync is done and its version is at
     * least the local one. With server 5 and local 5 it picks server; with server 4 and local 5,
     * or before the first sync, it picks local. May return null.
     */
    public static ListRecommendItem selectRecommendItem() {
        ListRecommendItem recommendItem = null;
        ListRecommendItem serverItem = getServerItem();
        ListRecommendItem localItem = getLocalItem();

        if (serverItem != null && (localItem == null || serverItem.version >= localItem.version)
                && SettingsPreferences.peekInstance().isRecommendEditDone()) {
            recommendItem = serverItem;
        } else {
            recommendItem = localItem;
        }

        if (recommendItem != null) {
            Logger.logMessage("recommend icon==" + recommendItem.toString());
        }
        return recommendItem;
    }

    private static ListRecommendItem getServerItem() {
        ListRecommendItem serverItem = null;
        try {
            // Reads the path homepage_shortcut, then location, then cn; a missing config or key
            // ends in the catch and a null result.
            String s = AppConfig.getConfig2("homepage_shortcut").getJSONObject("location").getString("cn");
            serverItem = JSON.parseObject(s, ListRecommendItem.class);
            Logger.logMessage("server recommend ==" + s);
        } catch (Exception e) {
            com.melrara.framework.util.Logger.error(e.toString());
        }
        return serverItem;
    }

    private static ListRecommendItem getLocalItem() {
        ListRecommendItem localItem = null;
        try {
            // The asset holds one object per region code; an empty region code falls back to "us",
            // and any parse failure gives null.
            String localRecommendData = FileUtils.readAssetText("home_conf/feeds");
            JSONObject jsonObject = JSON.parseObject(localRecommendData);
            String region = CommonUtils.getRegionCode();
            region = TextUtils.isEmpty(region) ? "us" : region;

            localItem = JSON.parseObject(jsonObject.getString(region), ListRecommendItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localItem;
    }

    /**
     * Replaces the canDelete 0 group: the new list is saved only if deleting the old group reports
     * success, otherwise storage is left unchanged.
     */
    public static void saveRecommendItems(List<RecommendItem> list) {
        //1覆盖官方item
        //1.1查找官方item
        List<RecommendItem> userItems = getUserItems();
        //1.2删除之前所有官方item
        if (RecommendDao.getInstance().deleteList(userItems)) {
            //1.3保存新官方item
            RecommendDao.getInstance().saveAll(list);
        }
    }

    /**
     * Adds incoming items to the front of the tail. Inserting each one at index 0 reverses their
     * order: incoming A then B gives B, A, then the old tail. Then the stored tail, fetched again,
     * is deleted and the merged list saved in its place.
     */
    public static void appendRecommendItems(List<RecommendItem> list) {
        //1更新非官方item
        //1.1查找非官方item
        List<RecommendItem> systemItems = getSystemItems();
        //1.2添加非官方item如果已存在则不添加
        for (RecommendItem item : list) {
            // Every incoming item gets the device key as its channel, including ones skipped
            // below.
            item.setChannel(LoginState.deviceKey);
            // Skips an item whose URL is already stored, so sync does not duplicate a shortcut the
            // user already has.
            if (!RecommendDao.getInstance().existsUrl(item.getUrl())) {
                systemItems.add(0, item);
            }
        }
        //1.3删除之前所有非官方item
        if (RecommendDao.getInstance().deleteList(getSystemItems())) {
            //1.4保存新非官方item
            RecommendDao.getInstance().saveAll(systemItems);
        }
    }

    /**
     * Returns null when the DAO call throws; getUserItems iterates it inside its own try, so a
     * null yields an empty list.
     */
    private static List<RecommendItem> getStoredItems() {
        try {
            return RecommendDao.getInstance().getRecommendItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns stored items in order, dropping those BroConstants treats as home page URLs unless
     * they end in "/more"; null if reading fails.
     */
    public static List<RecommendItem> getVisibleItems() {
        try {
            List<RecommendItem> visibleList = new ArrayList<>();
            List<RecommendItem> allItems = RecommendDao.getInstance().getRecommendItems();
            for (RecommendItem item : allItems) {
                // of the app's own pages only the more-websites page has a screen (WebFragment opens it)
                if (!BroConstants.isHomePage(item.getUrl()) || item.getUrl().endsWith("/more")) {
                    visibleList.add(item);
                }
            }
            return visibleList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<RecommendItem> getUserItems() {
        List<RecommendItem> userItems = new ArrayList<>();
        try {
            for (RecommendItem item : getStoredItems()) {
                // Collects canDelete 0 items wherever they sit in storage order.
                if (item.getCanDelete() == 0)
                    userItems.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userItems;
    }

    /**
     * Takes the tail after as many rows as getUserItems counts, so it relies on those rows coming
     * first. Example: 10 stored items with 3 such rows gives items 3 through 9; null on failure.
     */
    public static List<RecommendItem> getSystemItems() {
        try {
            int userItemSize = getUserItems().size();
            List<RecommendItem> items = RecommendDao.getInstance().getRecommendItems();
            List<RecommendItem> systemItems = items.subList(userItemSize, items.size());
            return systemItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the tail with the given items in the background under the class lock; the canDelete
     * 0 group is untouched and no change event is posted.
     */
    public static void overwriteRecommendItems(final List<RecommendItem> items) {
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback<Object>() {
            @Override
            public Object doInBackground() {
                synchronized (RecommendUtils.class) {
                    List<RecommendItem> list = RecommendUtils.getSystemItems();
                    RecommendDao.getInstance().deleteList(list);
                    RecommendDao.getInstance().saveAll(items);
                }
                return null;
            }
        });
    }

    public static int[] randomStyle() {
        // Picks 0 to 3 uniformly because the map has four entries; Math.random 0.6 gives 2.4, so
        // id 2 and style 3.
        int id = (int)(Math.random() * drawableByStyle.size());
        int[] build = new int[2];
        build[0] = id + 1;
        // Style 1 gets base_text_color and styles 2 to 4 get white; build[1] holds the resolved
        // color value, not the resource id.
        int colorRes = id == 0 ? R.color.base_text_color : R.color.white;
        build[1] = ContextCompat.getColor(AppContext.getInstance().context, colorRes);
        return build;
    }

    /**
     * Unboxing a missing key throws, so an unknown style such as 5 lands in the catch and returns
     * 0.
     */
    public static int getDrawableRes(int style) {
        try {
            return drawableByStyle.get(style);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
