package com.elbebex.core.crash;

import android.util.Log;

import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Sends each native crash dump of WkCrashCollectorTools.getLogDir() to the native crash URL, as
 * the device parameters line followed by the dump; a dump is deleted once the server took it.
 */
public class UploadNativeCrashTaskNew implements Runnable {

    @Override
    public void run() {
        if (WkCrashCollectorTools.getContext() == null) {
            return;
        }
        File[] files = WkCrashCollectorTools.getLogDir().listFiles();
        if (files == null) {
            return;
        }
        String params = FetchParamsUtils.getParams(WkCrashCollectorTools.getContext()).toString();
        for (File file : files) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write((params + "\n").getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(file);
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                in.close();
                if (WkHttp.post(WkLocalConfig.getBuglyNativeUrl(), bos.toByteArray(), 30000, 30000) != null) {
                    file.delete();
                }
            } catch (Exception e) {
                Log.e("UploadNativeCrash", file.getName(), e);
            }
        }
    }
}
