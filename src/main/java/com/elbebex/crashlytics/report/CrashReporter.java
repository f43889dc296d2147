package com.elbebex.crashlytics.report;

import java.io.File;

/**
 * Sends crash records; true when the server took them.
 */
public interface CrashReporter {
    /** type 1 crash, 2 ANR; records are the stored JSON strings */
    boolean report(int type, String record);

    boolean reportDump(File dump);
}
