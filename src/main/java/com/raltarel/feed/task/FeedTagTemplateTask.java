package com.raltarel.feed.task;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLLog;
import com.raltarel.core.msg.Messager;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.model.TagTemplateItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tag templates of a tab: from the cache file (arg1 = 1), or from the server (pid cds001003,
 * {"result":[{id,textColor,bgColor,borderColor}]}), which refreshes the cache.
 */
public class FeedTagTemplateTask implements Runnable {
    private final String mHandlerName;
    private final int mWhat;
    private final int mTabId;
    private final boolean mCache;

    public FeedTagTemplateTask(String handlerName, int what, int tabId, boolean isCache) {
        mHandlerName = handlerName;
        mWhat = what;
        mTabId = tabId;
        mCache = isCache;
    }

    @Override
    public void run() {
        File file = new File(FeedApp.getFeedDir(), mTabId + "_tags.json");
        JSONArray arr = null;
        try {
            if (mCache) {
                byte[] data = BLFile.readFile(file);
                arr = data == null ? null : new JSONArray(new String(data, "UTF-8"));
            } else {
                JSONObject p = new JSONObject();
                p.put("bTabId", String.valueOf(mTabId));
                JSONObject res = FeedRequest.post("cds001003", p);
                arr = res == null ? null : res.optJSONArray("result");
                if (arr != null) {
                    BLFile.writeFile(file, arr.toString().getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        if (arr == null) {
            return;
        }
        ArrayList<TagTemplateItem> list = new ArrayList<TagTemplateItem>();
        for (int i = 0; i < arr.length(); i++) {
            if (arr.optJSONObject(i) != null) {
                list.add(new TagTemplateItem(arr.optJSONObject(i)));
            }
        }
        Messager.sendRawObject(mHandlerName, mWhat, mCache ? 1 : 0, 0, list);
    }
}
