package com.elbebex.core.config;

import org.json.JSONObject;

/**
 * A typed remote config: ConfigurationManager hands it its JSON whenever that changes.
 */
public abstract class AbstractConfig {
    public abstract void onLoad(JSONObject json);
}
