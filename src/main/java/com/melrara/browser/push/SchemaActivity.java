/*
 * Short-lived activity that takes everything after the first four characters of the incoming URI's
 * query as a feed URL. If that URL is http or https, it opens it in BrowserActivity with the
 * action "schema_action_push_feed". The activity shows no content of its own and finishes in
 * onCreate on every path.
 */
package com.melrara.browser.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.activity.BrowserActivity;

public class SchemaActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.d("push:", " enter");
        Intent intent = getIntent();

        final Uri uri = intent.getData();
        if (uri != null) {
            String qs = uri.getQuery();
            if (qs != null && qs.length() >= 4) {
                String feedurl = qs.substring(4);
                Log.d("push:", "feedurl:"+feedurl);

                Uri feedUri = Uri.parse(feedurl);
                if (isWebUri(feedUri)) {
                    Intent feedIntent = new Intent(this, BrowserActivity.class);
                    feedIntent.setAction("schema_action_push_feed");
                    feedIntent.setData(feedUri);
                    feedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The activity is started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is set on the intent above.
                    BrowserApp.getAppContext().startActivity(feedIntent);
                }
            }
        }

        finish();
    }

    /**
     * Compares the scheme without regard to case; a URI without a scheme gives null, which matches
     * neither literal, so the method returns false.
     */
    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

}
