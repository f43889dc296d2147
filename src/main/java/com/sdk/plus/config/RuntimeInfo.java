package com.sdk.plus.config;

import android.os.Handler;

import com.sdk.plus.data.DBHelper;

import java.util.HashMap;

public class RuntimeInfo {
    /** runs the SDK's work in order, on its own thread */
    public static Handler coreHandler;
    public static DBHelper dbhelper;
    /** guard records seen in this run, by MD5 of their text */
    public static HashMap<String, String> getlook_Map;
}
