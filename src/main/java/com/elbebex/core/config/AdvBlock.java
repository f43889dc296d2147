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
    }

    public String getFilterUrl() {
        return filterUrl;
    }
}
