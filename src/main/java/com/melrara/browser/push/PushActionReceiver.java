/*
 * Logs every push broadcast's action, and for the two recognised actions also logs the "push_msg"
 * string extra; the intent is not used in any other way.
 */
package com.melrara.browser.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class PushActionReceiver extends BroadcastReceiver
{

    @Override
    public final void onReceive(final Context cxt, final Intent it)
    {
        String action = it.getAction();
        Log.d("push: getaction:", action);
        if ("com.elbebex.push.action.TRANSFER".equals(action)) {
            // String.valueOf turns an absent extra into the text "null", so the log call gets a
            // message even when the extra is missing.
            Log.d("push: transfer", String.valueOf(it.getStringExtra("push_msg")));
        } else if ("custome_action_name".equals(action)) {
            Log.d("push: transfer", String.valueOf(it.getStringExtra("push_msg")));
        }
    }
}
