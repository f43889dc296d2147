package com.zennora.data.open;

import com.zennora.openapi.WKConfig;

/**
 * The data SDK's state: the config that WKConfig.init installed (null before).
 */
public class DataAgent {
    public static final DataAgent instance = new DataAgent();

    public WKConfig config;
}
