package com.elbebex.core.configuration;

import com.zennora.data.open.EventRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Event levels that hold before any config has been fetched; the app adds its own.
 */
public class ConfigService {
    public static final List<EventRecord> DefaultConfigs = new ArrayList<>();
}
