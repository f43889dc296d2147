package com.velnodor.event.configuration;

import android.content.Context;
import android.net.Uri;

public class EventUris {
    /** The authority of EventProvider: PACKAGE.wfc.event. */
    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".wfc.event/events");
    }
}
