/*
 * Adds a speed-dial entry to the store in RecommendDao and turns the result code into a toast.
 * addRecommendItem rejects duplicate URLs and a full list, then copies the item. If the new item
 * has no icon data, it borrows the icon from an existing entry on the same domain. It posts a
 * home-change event when the store reports success. showRecommendAddResult maps the codes: 1
 * success, 0 duplicate, -1 full, -2 and -3 input errors, and it logs analytics for success and
 * full.
 */
package com.melrara.browser.utils;

import android.content.Context;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.RecommendDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.framework.util.ToastUtils;

import java.util.List;

public final class RecommendUtils {

    public interface RecommendCallback {
        void onResult(int resultCode, int retCode, Object data);
    }

    public static void showRecommendAddResult(final Context context, int result) {
        switch (result) {
            case 1:
                Analytics.logEvent("lsbr_addshotcut_success");
                ToastUtils.showToast(context, R.string.recommend_add_success);
                break;
            case 0:
                ToastUtils.showToast(context, R.string.recommend_addfaile_existed);
                break;
            case -1:
                Analytics.logEvent("lsbr_addshotcut_full");
                ToastUtils.showToast(context, R.string.recommend_addfaile_full);
                break;
            case -2:
                ToastUtils.showToast(context, R.string.favorite_history_favorite_edit_title_intput_tip);
                break;
            case -3:
                ToastUtils.showToast(context, R.string.favorite_history_favorite_edit_url_input_tip);
                break;
            // Unknown codes show no toast.
            default:
                break;
        }
    }

    public static int addRecommendItem(RecommendItem recommendItem) {
        List<RecommendItem> recommendItemList = RecommendDao.getInstance().getRecommendItems();
        for (int i = 0; i < recommendItemList.size(); i++) {
            RecommendItem item = recommendItemList.get(i);
            // URLs are compared exactly and case-sensitively, so a URL differing only in case
            // counts as new. Null entries in the stored list are skipped.
            if (item != null && item.getUrl().equals(recommendItem.getUrl())) {
                return 0;
            }
        }

        // The limit of 45 is checked after the duplicate scan, so a duplicate URL in a full list
        // returns 0, not -1.
        if (recommendItemList.size() >= 45) {
            return -1;
        }

        // A copy is stored, so later changes to the caller's object do not reach the store.
        RecommendItem item = new RecommendItem();
        item.setTitle(recommendItem.getTitle());
        item.setUrl(recommendItem.getUrl());
        item.setColor(recommendItem.getColor());
        item.setIcon(recommendItem.getIcon());
        item.setIconBytes(recommendItem.getIconBytes());
        item.setCanDelete(recommendItem.getCanDelete());
        // Icon data is borrowed only when the item has no icon, no icon bytes, and color -1. The
        // loop does not break, so the last same-domain entry in list order wins. An exception
        // while comparing one entry just skips that entry.
        if (item.getIcon() == null && item.getColor() == -1 && item.getIconBytes() == null) {
            for (int i = 0; i < recommendItemList.size(); i++) {
                RecommendItem tmp = recommendItemList.get(i);
                try {
                    if (UrlUtils.isSameDomain2(tmp.getUrl(), item.getUrl())) {
                        item.setColor(tmp.getColor());
                        item.setIcon(tmp.getIcon());
                        item.setIconBytes(tmp.getIconBytes());
                    }
                } catch (Exception ignore) {
                }
            }
        }
        // Returns whatever create returns; only 1 triggers the home-change event.
        int addRet = RecommendDao.getInstance().create(item);
        if (addRet == 1) {
            EventBusUtils.postEvent(EventConstants.EVT_HOME_SPEEDDIAL_CHANGED, null, null, null);
        }
        return addRet;
    }


}
