package com.elbebex.core.config;

import org.json.JSONObject;

/**
 * Remote config "ad_filter": where the ad-block filter list is downloaded from.
 */
public class AdvBlock extends AbstractConfig {
    private String filterUrl = "";

    @Override
    public void onLoad(JSONObject json) {
        filterUrl = json.optString("filter_url", "");
        // A list to fetch: the app's filter download task takes it into files/easylist_easylistchina/.
        if (!filterUrl.isEmpty()) {
            com.melrara.api.task.TaskExecutor.getInstance().execute(
                    com.melrara.browser.config.AppConfig.getInstance().new FilterDownloadTask());
        }
    }

    public String getFilterUrl() {
        return filterUrl;
    }
}
