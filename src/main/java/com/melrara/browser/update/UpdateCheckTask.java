package com.melrara.browser.update;

import android.net.Uri;
import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.net.DebugLog;
import com.belvodor.net.TaskCallback;
import com.elbebex.core.WkLocalConfig;
import com.melrara.browser.update.bean.UpdateInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Asks the upgrade server (setting "upgrade_host") whether a newer version of this app exists.
 * The callback gets 1 with an UpdateInfo (or null when there is none), 13 on a timeout, 0 on any
 * other failure.
 */
public class UpdateCheckTask extends AsyncTask<String, Void, UpdateInfo> {
    private TaskCallback callback;
    private int retCode = 0;

    public UpdateCheckTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected UpdateInfo doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            String url = Uri.parse(WkLocalConfig.getInstance().getString("upgrade_host", "https://upgrade.example") + "/app/upgrade")
                    .buildUpon()
                    .appendQueryParameter("package", AppContext.getContext().getPackageName())
                    .appendQueryParameter("version_code", String.valueOf(AppContext.getVersionCode()))
                    .appendQueryParameter("channel", WkLocalConfig.getChannel())
                    .build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            retCode = 1;
            JSONObject update = json.optJSONObject("update");
            if (update == null) {
                return null;
            }
            UpdateInfo info = new UpdateInfo();
            info.packageName = update.optString("package");
            info.updateType = update.optString("update_type", "1");
            info.versionCode = update.optInt("version_code");
            info.versionName = update.optString("version_name");
            info.description = update.optString("description");
            info.downloadUrl = update.optString("download_url");
            info.checksum = update.optString("checksum");
            return info;
        } catch (SocketTimeoutException e) {
            retCode = 13;
            return null;
        } catch (Exception e) {
            DebugLog.logException(e);
            retCode = 0;
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(UpdateInfo info) {
        if (callback != null) {
            callback.run(retCode, null, info);
        }
    }

    public void cancelTask() {
        callback = null;
        cancel(true);
    }
}
