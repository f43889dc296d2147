package com.sdk.plus.http.plugin;

import com.sdk.plus.bean.BIUploadResult;
import com.sdk.plus.bean.RALBean;
import com.sdk.plus.http.HttpPluginExt;
import com.sdk.plus.http.WusUrl;
import com.sdk.plus.log.WusLog;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Posts a batch of BI records (newline-joined) of one type to the BI address; the callback hears
 * a BIUploadResult, ok when the answer is JSON with result "ok".
 */
public class UploadBILogPlugin extends HttpPluginExt {
    private final List<RALBean> beans;

    public UploadBILogPlugin(byte[] data, int type, List<RALBean> beans) {
        super(WusUrl.getBiServiceUrl() + "&type=" + type);
        this.beans = beans;
        setPostData(data);
    }

    @Override
    public void parseData(Map<String, List<String>> headers, byte[] data) {
        boolean ok = false;
        try {
            ok = "ok".equals(new JSONObject(new String(data, "UTF-8")).optString("result"));
        } catch (Exception e) {
            WusLog.e(e);
        }
        deliver(ok);
    }

    @Override
    public void requestFailed(int responseCode) {
        deliver(false);
    }

    @Override
    public void exceptionHandler(Throwable e) {
        deliver(false);
    }

    private void deliver(boolean ok) {
        if (getHttpCallBack() != null) {
            try {
                getHttpCallBack().callback(new BIUploadResult(ok, beans));
            } catch (Throwable e) {
                WusLog.e(e);
            }
        }
    }
}
