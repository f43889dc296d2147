package com.raltarel.feed.task;

import android.content.Context;
import android.os.Environment;

import com.raltarel.core.BLFile;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.core.msg.MsgApplication;

import java.io.File;

/** Saves a picture into the app's Pictures folder and says whether it worked. */
public class SaveImageTask implements Runnable {
    private final String mUrl;

    public SaveImageTask(String url) {
        mUrl = url;
    }

    @Override
    public void run() {
        Context ctx = MsgApplication.getAppContext();
        File src = BLImageLoader.getInstance().syncLoadAsFile(mUrl);
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        boolean ok = false;
        if (src != null && dir != null) {
            String ext = BLFile.getFileExtension(mUrl);
            File dst = new File(dir, System.currentTimeMillis() + "." + (ext.length() > 0 ? ext : "jpg"));
            ok = BLFile.copy(src, dst);
        }
        BLUtils.show(ctx, ok ? com.melrara.browser.R.string.feed_save_image_success : com.melrara.browser.R.string.feed_save_image_fail);
    }
}
