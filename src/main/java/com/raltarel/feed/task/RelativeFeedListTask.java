package com.raltarel.feed.task;

import com.raltarel.core.msg.Messager;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the items related to an item (pid cds001005); sends ArrayList&lt;FeedItem&gt; or null, arg1 = 1. */
public class RelativeFeedListTask implements Runnable {
    private final String mHandlerName;
    private final int mWhat;
    private final FeedItem mItem;
    private final int mNativeMode;
    private final boolean mWithAd;

    public RelativeFeedListTask(String handlerName, int what, FeedItem item) {
        this(handlerName, what, item, 1, false);
    }

    public RelativeFeedListTask(String handlerName, int what, FeedItem item, int nativeMode, boolean containAd) {
        mHandlerName = handlerName;
        mWhat = what;
        mItem = item;
        mNativeMode = nativeMode;
        mWithAd = containAd;
    }

    @Override
    public void run() {
        ArrayList<FeedItem> list = null;
        try {
            JSONObject p = new JSONObject();
            p.put("newsId", mItem.getID());
            p.put("native", String.valueOf(mNativeMode));
            p.put("ad", mWithAd ? "1" : "0");
            JSONObject res = FeedRequest.post("cds001005", p);
            if (res != null) {
                list = new ArrayList<FeedItem>();
                JSONArray a = res.optJSONArray("result");
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject o = a.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }
                    ExtFeedItem item = FeedApp.getSingleton().getContentManager().createItem(o.optInt("type"), o.toString());
                    if (item != null) {
                        item.setRelativeId(mItem.getID());
                        item.setPvId(res.optString("pvid"));
                        if (mItem instanceof ExtFeedItem) {
                            item.mChannelId = ((ExtFeedItem) mItem).mChannelId;
                            item.mScene = ((ExtFeedItem) mItem).mScene;
                        }
                        item.setLayer(mItem.getLayer() + 1);
                        item.mPos = list.size();
                        list.add(item);
                    }
                }
            }
        } catch (Exception e) {
            com.raltarel.core.BLLog.e(e);
        }
        Messager.sendRawObject(mHandlerName, mWhat, 1, 0, list);
    }
}
