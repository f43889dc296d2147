/*
 * Writes the "push_client_id" string extra, the intent's action and its data URI to the log as one
 * comma-separated line; string concatenation prints any absent part as "null".
 */
package com.melrara.browser.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class PushClientIdReceiver extends BroadcastReceiver
{

    @Override
    public final void onReceive(final Context cxt, final Intent it)
    {
        String client_id=it.getStringExtra("push_client_id");
        String action=it.getAction();
        Uri data =it.getData();
        Log.d("push: pushClientId:", client_id+","+action+","+data);
    }
}
