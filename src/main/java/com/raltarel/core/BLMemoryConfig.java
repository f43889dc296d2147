/*
 * Implements the BLConfig key-value store entirely in memory on one org.json JSONObject, so
 * nothing is persisted and commit just reports success. Typed getters return the caller's default
 * when the key is absent or the stored value can't be converted, logging the JSONException instead
 * of throwing; setters report success as a boolean. The typed getters and setters, apart from the
 * JSONArray pair, hold this instance's monitor, while clear, contains, keySet, remove and the
 * JSONArray accessors use the json field without it.
 */
package com.raltarel.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLMemoryConfig implements BLConfig {

    private JSONObject json;

    /**
     * The path argument is not used; the config always starts empty.
     */
    public BLMemoryConfig(String path) {
        json = new JSONObject();
    }

    public BLMemoryConfig(HashMap<String, Object> map) {
        json = new JSONObject(map);
    }

    /**
     * The given object is kept by reference, so setters change the caller's JSONObject and its
     * changes show here until clear swaps in a new one; null starts an empty config.
     */
    public BLMemoryConfig(JSONObject j) {
        if (j != null) {
            json = j;
        } else {
            json = new JSONObject();
        }
    }

    @Override
    public boolean clear() {
        if (json != null) {
            // A new object replaces the old one rather than emptying it, so a JSONObject handed to
            // the constructor keeps its contents.
            json = new JSONObject();
            return true;
        }
        return false;
    }

    @Override
    public boolean commit() {
        // Nothing to flush, since all state lives in memory.
        return true;
    }

    @Override
    public boolean contains(String key) {
        if (json != null) {
            return json.has(key);
        }
        return false;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        synchronized (this) {
            boolean result = defaultValue;
            // has() makes a missing key return the default without a logged exception; only a
            // present value of the wrong type reaches the catch.
            if (json != null && json.has(key)) {
                try {
                    result = json.getBoolean(key);
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            return result;
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        synchronized (this) {
            float result = defaultValue;
            if (json != null && json.has(key)) {
                try {
                    // Read as a double and narrowed, so a stored 0.1 comes back as the nearest
                    // float.
                    result = (float) json.getDouble(key);
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            return result;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        synchronized (this) {
            int result = defaultValue;
            if (json != null && json.has(key)) {
                try {
                    result = json.getInt(key);
                } catch (JSONException e) {
                    BLLog.e(e);
                }

            }
            return result;
        }
    }

    @Override
    public JSONArray getJSONArray(String key) {
        if (json != null && json.has(key)) {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
                BLLog.e(e);
            }
        }
        // Null, not a default, means missing or not an array, so callers must check for it.
        return null;
    }

    @Override
    public JSONObject getJSONObject(String key) {
        synchronized (this) {
            if (json != null && json.has(key)) {
                try {
                    return json.getJSONObject(key);
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            return null;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        synchronized (this) {
            long result = defaultValue;
            if (json != null && json.has(key)) {
                try {
                    result = json.getLong(key);
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            return result;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        synchronized (this) {
            String result = defaultValue;
            if (json != null && json.has(key)) {
                try {
                    result = json.getString(key);
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            return result;
        }
    }

    @Override
    public Set<String> keySet() {
        if (json != null) {
            @SuppressWarnings("unchecked")
            Iterator<String> keys = json.keys();
            if (keys != null) {
                // A fresh set of the current keys: editing it leaves the config unchanged, and
                // keys added later don't appear in it.
                Set<String> set = new HashSet<String>();
                while (keys.hasNext()) {
                    set.add(keys.next());
                }
                return set;
            }
        }
        return null;
    }

    @Override
    public Object remove(String key) {
        if (json != null) {
            // Returns the value that was stored under key, or null if there was none.
            return json.remove(key);
        }
        return null;
    }

    @Override
    public boolean setBoolean(String key, boolean value) {
        synchronized (this) {
            if (json == null) {
                // The scalar setters recreate the object if the field is null, so a put always has
                // a target.
                json = new JSONObject();
            }
            try {
                json.put(key, value);
                return true;
            } catch (JSONException e) {
                BLLog.e(e);
                return false;
            }
        }
    }

    @Override
    public boolean setFloat(String key, float value) {
        synchronized (this) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put(key, value);
                return true;
            } catch (JSONException e) {
                BLLog.e(e);
                return false;
            }
        }
    }

    @Override
    public boolean setInt(String key, int value) {
        synchronized (this) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put(key, value);
                return true;
            } catch (JSONException e) {
                BLLog.e(e);
                return false;
            }
        }
    }

    @Override
    public boolean setJSONArray(String key, JSONArray value) {
        // Unlike the scalar setters, the JSON setters don't create the object and return false
        // when the field is null.
        if (json != null) {
            try {
                json.put(key, value);
                return true;
            } catch (JSONException e) {
                BLLog.e(e);
            }
        }
        return false;
    }

    @Override
    public boolean setJSONObject(String key, JSONObject value) {
        synchronized (this) {
            if (json != null) {
                try {
                    json.put(key, value);
                    return true;
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            return false;
        }
    }

    @Override
    public boolean setLong(String key, long value) {
        synchronized (this) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put(key, value);
                return true;
            } catch (JSONException e) {
                BLLog.e(e);
                return false;
            }
        }
    }

    @Override
    public boolean setString(String key, String value) {
        synchronized (this) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                // In org.json a null value removes the key, so setString(key, null) deletes the
                // entry.
                json.put(key, value);
                return true;
            } catch (JSONException e) {
                BLLog.e(e);
                return false;
            }
        }
    }

    @Override
    public String toString() {
        if (json != null) {
            // Compact JSON text of the current contents.
            return json.toString();
        } else {
            return "empty config";
        }
    }

}
