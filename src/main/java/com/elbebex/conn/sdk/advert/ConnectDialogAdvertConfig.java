/*
 * Handles the connect dialog advert config. Whenever the config is loaded or updated, the raw JSON
 * is stored through ConnectConfigStore and each string in its "picture" array is queued for
 * download. getCachedPictures later rereads the stored JSON and reports which of those pictures
 * are already on disk.
 */
package com.elbebex.conn.sdk.advert;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbebex.conn.sdk.config.BaseConfig;
import com.elbebex.conn.sdk.manager.ConnectConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectDialogAdvertConfig extends BaseConfig {

    private Context appContext;

    public ConnectDialogAdvertConfig(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onConfigLoaded(JSONObject confJson) {
        saveAndCachePictures(confJson);
    }

    @Override
    public void onConfigUpdated(JSONObject confJson) {
        saveAndCachePictures(confJson);
    }

    /**
     * Saving happens before the array is read, so the config is stored even when "picture" is
     * absent or unusable. Any exception raised in this method is caught and printed.
     */
    private void saveAndCachePictures(JSONObject confJson) {
        if (confJson == null) {
            return;
        }

        try {
            Log.d("adcfg", "confJson = " +  confJson.toString());

            ConnectConfigStore.saveConnectAdvertConfig(appContext, confJson.toString());
            JSONArray jsonArray = confJson.optJSONArray("picture");
            String s;

            for (int i=0; i<jsonArray.length(); i++) {
                Object o = null;
                try {
                    o = jsonArray.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Entries that are not strings, such as numbers or nested objects, are skipped.
                if (o != null && o instanceof String) {
                    s = (String) o;
                    AdvertPictureDownloader.getInstance().addPicture(s);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getCachedPictures() {
        List<String> result = new ArrayList<String>();
        String s = ConnectConfigStore.getConnectAdvertConfig(appContext);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject confJson = new JSONObject(s);
                JSONArray jsonArray = confJson.optJSONArray("picture");
                for (int i=0; i<jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    if (o != null && o instanceof String) {
                        s = AdvertFileUtils.getFileName((String) o);
                        File file = new File(AdvertFileUtils.getSubDir("connect_advert"), s);
                        if (file.exists()) {
                            result.add(s);
                        }
                    }
                }
                Collections.sort(result);
            }
            catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
