package com.elbebex.crashlytics.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One file per record in files/crashlytics[/subProcess], named prefix + time.
 */
public class LogFileStore {
    private final File dir;
    private final String prefix;

    public LogFileStore(Context context, String subProcess, String prefix) {
        File base = new File(context.getFilesDir(), "crashlytics");
        this.dir = subProcess == null ? base : new File(base, subProcess);
        this.prefix = prefix;
    }

    public synchronized boolean save(String record) {
        dir.mkdirs();
        File file = new File(dir, prefix + System.currentTimeMillis() + "-" + System.nanoTime());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(record.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized List<File> list() {
        List<File> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    public String read(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
