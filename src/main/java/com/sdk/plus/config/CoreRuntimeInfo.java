package com.sdk.plus.config;

import android.content.Context;

public class CoreRuntimeInfo {
    public static Context context;
    public static String APPID = "";
    public static String uuid = "";
    public static String imei = "";
}
