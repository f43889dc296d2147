package com.zennora.data.open;

import android.content.Context;
import android.net.Uri;

/**
 * The event levels share the provider of the event config (velnodor EventProvider, same columns).
 */
public class EventUris {
    public static Uri forContext(Context context) {
        return com.velnodor.event.configuration.EventUris.getContentUri(context);
    }
}
