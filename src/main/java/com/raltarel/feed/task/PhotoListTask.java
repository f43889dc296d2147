package com.raltarel.feed.task;

import com.raltarel.core.msg.Messager;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.GalleyItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a gallery's photos (pid cds001006): {"photos":[{url,desc}], "related":[items],
 * "ad":{item}}. Sends the gallery filled in, or null.
 */
public class PhotoListTask implements Runnable {
    private final String mHandlerName;
    private final int mWhat;
    private final GalleyItem mItem;

    public PhotoListTask(String handlerName, int what, GalleyItem item) {
        mHandlerName = handlerName;
        mWhat = what;
        mItem = item;
    }

    @Override
    public void run() {
        GalleyItem out = null;
        try {
            JSONObject p = new JSONObject();
            p.put("newsId", mItem.getID());
            JSONObject res = FeedRequest.post("cds001006", p);
            if (res != null) {
                mItem.setPhotos(res.optJSONArray("photos"));
                ArrayList<GalleyItem> related = new ArrayList<GalleyItem>();
                JSONArray a = res.optJSONArray("related");
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject o = a.optJSONObject(i);
                    ExtFeedItem it = o == null ? null : FeedApp.getSingleton().getContentManager().createItem(o.optInt("type"), o.toString());
                    if (it instanceof GalleyItem) {
                        related.add((GalleyItem) it);
                    }
                }
                mItem.setPhotoRelate(related);
                JSONObject ad = res.optJSONObject("ad");
                ExtFeedItem adItem = ad == null ? null : FeedApp.getSingleton().getContentManager().createItem(ad.optInt("type"), ad.toString());
                if (adItem instanceof AdItem) {
                    mItem.setPhotoAdInfo((AdItem) adItem);
                }
                out = mItem;
            }
        } catch (Exception e) {
            com.raltarel.core.BLLog.e(e);
        }
        Messager.sendRawObject(mHandlerName, mWhat, 0, 0, out);
    }
}
