package com.elbebex.taichi;

import java.util.Map;

/**
 * Hears the values that changed in a fetch (a removed key maps to null) and the experiment id.
 */
public interface TaiChiCallback {
    void onConfigChanged(Map<String, String> changed, long expId);
}
