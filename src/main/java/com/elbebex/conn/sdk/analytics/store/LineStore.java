package com.elbebex.conn.sdk.analytics.store;

import android.content.Context;

import com.elbebex.conn.sdk.core.common.BLLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of one-line records under filesDir/wksdk_analytics.
 */
public class LineStore {
    private final File file;

    LineStore(Context context, String name, String subProcess) {
        File dir = new File(context.getFilesDir(), "wksdk_analytics");
        dir.mkdirs();
        file = new File(dir, subProcess == null ? name : name + "-" + subProcess);
    }

    public synchronized void save(String line) {
        FileWriter w = null;
        try {
            w = new FileWriter(file, true);
            w.write(line.replace('\n', ' ') + "\n");
            w.close();
        } catch (Exception e) {
            BLLog.e(e);
        } finally {
            if (w != null) {
                try { w.close(); } catch (Exception ignored) { }
            }
        }
    }

    /**
     * All records, and the store emptied.
     */
    public synchronized List<String> takeAll() {
        List<String> lines = new ArrayList<String>();
        if (!file.exists()) {
            return lines;
        }
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(file));
            String line;
            while ((line = r.readLine()) != null) {
                lines.add(line);
            }
            r.close();
        } catch (Exception e) {
            BLLog.e(e);
            return new ArrayList<String>();
        } finally {
            if (r != null) {
                try { r.close(); } catch (Exception ignored) { }
            }
        }
        file.delete();
        return lines;
    }
}
