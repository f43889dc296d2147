package com.raltarel.feed.webview;

import android.content.Context;

import java.io.File;

/** Where the feed's web views keep geolocation, database and app-cache data. */
public class WebDataManager {

    private static String dir(Context ctx, String name) {
        File f = ctx.getDir("feedweb_" + name, Context.MODE_PRIVATE);
        return f.getAbsolutePath();
    }

    public String getGeoDB(Context ctx) {
        return dir(ctx, "geo");
    }

    public String getWebDB(Context ctx) {
        return dir(ctx, "db");
    }

    public String getAppCache(Context ctx) {
        return dir(ctx, "cache");
    }
}
