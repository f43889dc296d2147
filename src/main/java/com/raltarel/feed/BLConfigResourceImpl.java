/*
 * Keeps one JSON config file for each subdomain and channel under the app's files directory and
 * serves its "config" object through an in-memory config. It also refreshes that file in the
 * background. Construction loads the cached file and queues a ResourceFetcher on the executor. The
 * fetcher downloads the remote JSON and compares each top-level item with the cached copy by its
 * "ver" field, downloading the resource paths each changed item lists. It then writes the merged
 * result back and, on the main thread, passes the changed keys to BLRemoteConfig's reload.
 * Resource files sit under the same config directory, and reads, writes and downloads of them
 * through this instance hold the shared lock.
 */
package com.raltarel.feed;

import android.content.Context;

import com.raltarel.core.BLConfig;
import com.raltarel.core.BLFile;
import com.raltarel.core.BLHttp;
import com.raltarel.core.BLJsonConfig;
import com.raltarel.core.BLLog;
import com.raltarel.core.BLMemoryConfig;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.SmartExecutor;
import com.raltarel.core.remoteconfig.BLRemoteConfig;
import com.raltarel.core.remoteconfig.IRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLConfigResourceImpl implements IRemoteConfig {

    private File configFile;
    private File configDir;
    private String configHost;
    /**
     * Shared by readResource, writeResource and downloadResource so that file operations on
     * resources through this instance cannot overlap.
     */
    private Object lock = new Object();
    /**
     * Runs the ResourceFetcher jobs queued by asyncUpdate, off the calling thread.
     */
    private SmartExecutor executor = new SmartExecutor(1, 1);
    private String configName;
    private BLConfig config;

    public BLConfigResourceImpl(Context ctx,String subdomain,String channelId) {
        // The parent "feed" directory is created first because mkdir creates only the last path
        // element, so making configDir would fail without it.
        File dir = new File(ctx.getFilesDir(),"feed");
        if(!dir.exists()){
            dir.mkdir();
        }
        configDir = new File(dir,"config");
        if (!configDir.exists()) {
            configDir.mkdir();
        }
        this.configName = subdomain;
        // The cache name joins subdomain and channel, e.g. subdomain "news" and channel "7" give
        // news_7.json, and the fetcher asks the server for that same file name.
        configFile = new File(configDir,subdomain + "_" + channelId + ".json");
        configHost = FeedConfig.getConfigHost();
        BLConfig bConfig = new BLJsonConfig(configFile.getAbsolutePath());
        // Only the "config" object of the cached file backs the get and set methods; the other
        // top-level items are tracked only by the fetcher's diff.
        config = new BLMemoryConfig(bConfig.getJSONObject("config"));
        // The cached copy is served at once, and the network refresh runs later on the executor.
        asyncUpdate();
    }

    /**
     * One refresh pass that fetches, diffs against the cached file, syncs resources, persists and
     * notifies; it runs on the executor thread and logs failures instead of throwing them.
     */
    static class ResourceFetcher implements Runnable {

        private String baseUrl;
        private String localPath;
        private String fileName;

        public ResourceFetcher(String baseUrl, String fileName, String localPath) {
            this.baseUrl= baseUrl;
            this.fileName = fileName;
            this.localPath = localPath;
        }
        @Override
        public void run() {
            File f = new File(localPath);
            // Asks first for the channel-specific name, e.g. baseUrl + "news_7.json".
            String url = baseUrl + f.getName();
            String err = "";
            BLHttp http = new BLHttp(url);
            BLHttp.Response r = http.newGet();
            //404时回退到默认配置文件
            if(r.mCode == HttpURLConnection.HTTP_NOT_FOUND){
                // Only on HTTP 404 is the subdomain-wide file tried instead, e.g. baseUrl +
                // "news.json"; other error codes get no second request.
                String defaultUrl = baseUrl + fileName + ".json";
                http = new BLHttp(defaultUrl);
                r = http.newGet();
            }
            // A missing body from either request is logged as a network error and leaves the
            // cached file untouched.
            if (r.mBody != null) {
                try {
                    final JSONObject resNew = new JSONObject(new String(r.mBody, "utf-8"));
                    BLLog.d(resNew.toString());
                    JSONObject resOld = null;
                    // With no cached file, the diff treats every remote item as new.
                    if (f.exists()) {
                        byte[] oldRes = BLFile.readFile(localPath);
                        resOld = new JSONObject(new String(oldRes, "UTF-8"));
                        BLLog.d(resOld.toString());
                    }
                    final JSONObject merge = new JSONObject();
                    final HashMap<String,Integer> updatedKeys = diffConfigs(resOld, resNew, merge);
                    BLLog.d("needupdate:" + updatedKeys);
                    // The file is rewritten only when something changed, so an unchanged server
                    // copy causes no disk write and no reload.
                    if(updatedKeys != null && updatedKeys.size() > 0) {
                        BLLog.d("merge:" + merge);
                        BLFile.writeFile(f, merge.toString().getBytes("UTF-8"));
                        // The reload runs on the main-thread executor, not on this worker thread.
                        MsgApplication.getMainThreadExecutor().post(new Runnable() {
                            @Override
                            public void run() {
                                BLRemoteConfig.getInstance().reload(updatedKeys);
                            }
                        });
                    }
                    // Success returns here, which skips the error log below.
                    return;
                } catch (JSONException e) {
                    err = "JSONException exception:" + e.getMessage();
                } catch (UnsupportedEncodingException e) {
                    err = "UnsupportedEncodingException exception:" + e.getMessage();
                }
            } else {
                err = "network exception";
            }
            BLLog.e(err);
        }
    }

    /**
     * Fills mergedRes and returns a map from key to change code: 1 means an existing item was
     * updated, 2 means an item was added and 3 means an item was removed; it returns null only
     * when newRes is null. Example: old {a:{ver:1}, b:{ver:2}} and new {a:{ver:2}, c:{ver:1}},
     * with every download succeeding, give merged {a, c} and codes {a:1, c:2, b:3}.
     */
    private static HashMap<String, Integer> diffConfigs(JSONObject oldRes, JSONObject newRes, JSONObject mergedRes) throws JSONException {
        if (newRes == null) {
            BLLog.i("newres is null");
            return null;
        }
        oldRes = null == oldRes ? new JSONObject() : oldRes;
        HashMap<String,Integer> changedKeys = new HashMap<String, Integer>();
        Iterator<String> it = newRes.keys();
        if (null != it) {
            while (it.hasNext()) {
                String key = it.next();
                JSONObject oldItem = oldRes.optJSONObject(key);
                JSONObject newItem = newRes.optJSONObject(key);
                // Values in the new copy that are not JSON objects are skipped, so they never
                // reach the merged file.
                if (null != newItem) {
                    if (syncResource(key, oldItem, newItem)) {
                        mergedRes.put(key, newItem);
                        changedKeys.put(key, oldItem == null ? 2 : 1);
                    } else {
                        //如果本地资源同步失败，并且本地有这条数据，保持原状
                        if (null != oldItem) {
                            // Unchanged or failed items keep their old copy and get no change
                            // code; a failed item with no old copy is left out of the merge, so
                            // the next pass treats it as new again.
                            mergedRes.put(key, oldItem);
                        }
                    }
                }
            }
        }
        //因为所有新增的比对完成，剩下的配置都是删除
        it = oldRes.keys();
        // Any old key missing from the merge is reported as removed, which is why old copies of
        // failed items are put back above; without that they would be flagged 3.
        if (null != it) {
            while (it.hasNext()) {
                String key = it.next();
                if (!mergedRes.has(key)) {
                    changedKeys.put(key, 3);
                }
            }
        }
        return changedKeys;
    }

    /**
     * Returns true only when the item differs and all of its resources were downloaded. The optInt
     * call defaults to 0, so two items that both lack "ver" count as equal. An item with no "path"
     * array succeeds with nothing to download.
     */
    private static boolean syncResource(String key,JSONObject oldItem,JSONObject newItem) throws JSONException {
        BLLog.i("syncRes key:%s old:%s new:%s",key,oldItem,newItem);
        if (oldItem != null && oldItem.optInt("ver") == newItem.optInt("ver")) {
            BLLog.i("res ver is same:" + oldItem.optInt("ver"));
            return false;
        }
        boolean succ = true;
        JSONArray paths = newItem.optJSONArray("path");
        if (null != paths) {
            for (int i = 0; i < paths.length(); i++) {
                // Because of the short-circuit, once one download fails the remaining paths are
                // not attempted.
                succ = succ && BLRemoteConfig.getInstance().downloadResource(paths.getString(i));
            }
        }
        return succ;
    }


    @Override
    public void asyncUpdate() {
        // Each call queues a new fetch pass built from the current host, subdomain and cache path.
        executor.execute(new ResourceFetcher(configHost,configName,configFile.getAbsolutePath()));
    }
    @Override
    public boolean clear() {
        return this.config.clear();
    }
    @Override
    public boolean commit() {
        return config.commit();
    }
    @Override
    public boolean contains(String key) {
        return config.contains(key);
    }
    @Override
    public boolean downloadResource(String path) {
        if (null == path || path.length() == 0) {
            return false;
        }
        String url = configHost + path;
        File f = resolveResource(path);
        if (f == null) {
            return false;
        }
        File parent = f.getParentFile();
        // Intermediate directories of nested paths are created before the download.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        synchronized (lock) {
            return BLHttp.downloadFile(url, f.getAbsolutePath());
        }
    }
    @Override
    public boolean getBoolean(String key, boolean defVal) {
        return config.getBoolean(key, defVal);
    }
    @Override
    public float getFloat(String key, float defVal) {
        return config.getFloat(key, defVal);
    }
    @Override
    public int getInt(String key, int defVal) {
        return config.getInt(key, defVal);
    }
    @Override
    public JSONArray getJSONArray(String key) {
        return config.getJSONArray(key);
    }
    @Override
    public JSONObject getJSONObject(String key) {
        return config.getJSONObject(key);
    }
    @Override
    public long getLong(String key, long defVal) {
        return config.getLong(key, defVal);
    }
    @Override
    public String getString(String key, String defVal) {
        return config.getString(key, defVal);
    }
    @Override
    public Set<String> keySet() {
        return config.keySet();
    }

    @Override
    public byte[] readResource(String path, byte[] defVal) {
        if (null == path || path.length() == 0) {
            return defVal;
        }
        File f = resolveResource(path);
        if (f == null || !f.exists()) {
            return defVal;
        }
        synchronized (lock) {
            return BLFile.readFile(f.getAbsolutePath());
        }
    }
    @Override
    public void reload() {
        BLConfig bConfig = new BLJsonConfig(configFile.getAbsolutePath());
        config = new BLMemoryConfig(bConfig.getJSONObject("config"));
        Messager.send(58000100);
    }

    @Override
    public void reload(HashMap<String, Integer> changedKeys) {
        BLConfig bConfig = new BLJsonConfig(configFile.getAbsolutePath());
        Iterator<String> configRes = changedKeys.keySet().iterator();
        while(configRes.hasNext()){
            String key = configRes.next();
            if("config".equals(key)){
                config = new BLMemoryConfig(bConfig.getJSONObject("config"));
            }else{
                int res = changedKeys.get(key);
                Messager.sendRawObject(58000100,res,0,key);
            }
        }
    }

    @Override
    public Object remove(String key) {
        return config.remove(key);
    }
    @Override
    public boolean setBoolean(String key, boolean value) {
        return config.setBoolean(key, value);
    }
    @Override
    public boolean setFloat(String key, float value) {
        return config.setFloat(key, value);
    }
    @Override
    public boolean setInt(String key, int value) {
        return config.setInt(key, value);
    }
    @Override
    public boolean setJSONArray(String key, JSONArray arr) {
        return config.setJSONArray(key, arr);
    }
    @Override
    public boolean setJSONObject(String key, JSONObject object) {
        return config.setJSONObject(key, object);
    }
    @Override
    public boolean setLong(String key, long value) {
        return config.setLong(key, value);
    }
    @Override
    public boolean setString(String key, String value) {
        return config.setString(key, value);
    }

    @Override
    public boolean writeResource(String path, byte[] data) {
        if (null == path || path.length() == 0) {
            return false;
        }
        File f = resolveResource(path);
        if (f == null) {
            return false;
        }
        synchronized (lock) {
            return BLFile.writeFile(f, data);
        }
    }

    /**
     * Returns the file under configDir for a relative path, or null when its canonical form leaves
     * configDir, e.g. "../x.json", or when canonicalization throws. The trailing separator on base
     * also rejects the directory itself and a sibling such as "../config2/x", which a bare prefix
     * match would accept.
     */
    private File resolveResource(String path) {
        File f = new File(configDir, path);
        try {
            String base = configDir.getCanonicalPath() + File.separator;
            if (f.getCanonicalPath().startsWith(base)) {
                return f;
            }
        } catch (IOException e) {
            BLLog.e("resolve resource exception:" + e.getMessage());
        }
        return null;
    }
}
