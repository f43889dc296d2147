package com.elbebex.core.feedback;

import android.os.AsyncTask;

import com.belvodor.net.TaskCallback;
import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;

import org.json.JSONObject;

/**
 * Sends {content, contact, type} as JSON to config_host + "/feedback/fa.do". The callback hears 1
 * when the server took it, 0 with the server's message when it refused, -1 on a network failure.
 */
public class UploadFeedbackTask extends AsyncTask<String, Void, Object[]> {
    private final TaskCallback callback;

    public UploadFeedbackTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object[] doInBackground(String... params) {
        try {
            JSONObject req = new JSONObject();
            req.put("content", params[0]);
            req.put("contact", params.length > 1 ? params[1] : "");
            req.put("type", params.length > 2 ? params[2] : "1");
            String url = WkLocalConfig.getInstance().getString("config_host", "https://config.example") + "/feedback/fa.do";
            byte[] res = WkHttp.post(url, req.toString().getBytes("UTF-8"), 30000, 30000);
            if (res == null) {
                return new Object[]{-1, "network"};
            }
            JSONObject answer = new JSONObject(new String(res, "UTF-8"));
            return new Object[]{"0".equals(answer.optString("retCd")) ? 1 : 0, answer.optString("retMsg")};
        } catch (Exception e) {
            return new Object[]{-1, e.toString()};
        }
    }

    @Override
    protected void onPostExecute(Object[] result) {
        if (callback != null) {
            callback.run((Integer) result[0], (String) result[1], null);
        }
    }
}
