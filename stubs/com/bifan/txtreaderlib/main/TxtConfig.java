// Stand-in for the TxtReaderLib (com.bifan.txtreaderlib) configuration, which is not served:
// only its debug-log switch, which the developer options set.
package com.bifan.txtreaderlib.main;

public class TxtConfig {
    public static boolean DebugMode = false;
}
