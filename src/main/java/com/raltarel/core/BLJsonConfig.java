package com.raltarel.core;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** A config kept in a JSON file: read when made, written back by commit(). */
public class BLJsonConfig implements BLConfig {

    private final File file;
    private BLMemoryConfig mem;

    public BLJsonConfig(String path) {
        file = new File(path);
        JSONObject j = null;
        byte[] data = file.exists() ? BLFile.readFile(file) : null;
        if (data != null) {
            try {
                j = new JSONObject(new String(data, "UTF-8"));
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
        mem = new BLMemoryConfig(j);
    }

    public boolean clear() { return mem.clear(); }

    public boolean commit() {
        try {
            return BLFile.writeFile(file, mem.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            BLLog.e(e);
            return false;
        }
    }

    public boolean contains(String key) { return mem.contains(key); }

    public boolean getBoolean(String key, boolean d) { return mem.getBoolean(key, d); }

    public float getFloat(String key, float d) { return mem.getFloat(key, d); }

    public int getInt(String key, int d) { return mem.getInt(key, d); }

    public JSONArray getJSONArray(String key) { return mem.getJSONArray(key); }

    public JSONObject getJSONObject(String key) { return mem.getJSONObject(key); }

    public long getLong(String key, long d) { return mem.getLong(key, d); }

    public String getString(String key, String d) { return mem.getString(key, d); }

    public Set<String> keySet() { return mem.keySet(); }

    public Object remove(String key) { return mem.remove(key); }

    public boolean setBoolean(String key, boolean v) { return mem.setBoolean(key, v); }

    public boolean setFloat(String key, float v) { return mem.setFloat(key, v); }

    public boolean setInt(String key, int v) { return mem.setInt(key, v); }

    public boolean setJSONArray(String key, JSONArray v) { return mem.setJSONArray(key, v); }

    public boolean setJSONObject(String key, JSONObject v) { return mem.setJSONObject(key, v); }

    public boolean setLong(String key, long v) { return mem.setLong(key, v); }

    public boolean setString(String key, String v) { return mem.setString(key, v); }
}
