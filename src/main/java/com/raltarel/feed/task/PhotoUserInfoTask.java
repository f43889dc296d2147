package com.raltarel.feed.task;

import com.raltarel.core.msg.Messager;
import com.raltarel.feed.model.AuthorItem;
import com.raltarel.feed.model.GalleyItem;

import org.json.JSONObject;

/** Loads the author of a gallery (pid cds001007): {"author":{name,head}}. Sends the gallery, or null. */
public class PhotoUserInfoTask implements Runnable {
    private final String mHandlerName;
    private final int mWhat;
    private final GalleyItem mItem;

    public PhotoUserInfoTask(String handlerName, int what, GalleyItem item) {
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
            JSONObject res = FeedRequest.post("cds001007", p);
            if (res != null && res.optJSONObject("author") != null) {
                mItem.setAuthor(new AuthorItem(res.optJSONObject("author")));
                out = mItem;
            }
        } catch (Exception e) {
            com.raltarel.core.BLLog.e(e);
        }
        Messager.sendRawObject(mHandlerName, mWhat, 0, 0, out);
    }
}
