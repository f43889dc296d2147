package com.raltarel.feed.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;

import java.util.ArrayList;

/**
 * Turns feed JSON into items and items into views through the registered handlers. The handler
 * added last is asked first; a handler supporting -1 takes every source or template.
 */
public class ContentManager {

    public interface IContentHandler {
        int[] getSupportSources();

        int[] getSupportTemplates();

        ExtFeedItem createItem(String json);

        View createCell(Context context, int template, int cellType);

        View createPage(Context context, FeedItem item);
    }

    private final ArrayList<IContentHandler> mHandlers = new ArrayList<IContentHandler>();

    public void addHandler(IContentHandler h) {
        mHandlers.add(h);
    }

    private static boolean supports(int[] values, int v) {
        if (values != null) {
            for (int x : values) {
                if (x == -1 || x == v) {
                    return true;
                }
            }
        }
        return false;
    }

    public ExtFeedItem createItem(int type, String json) {
        for (int i = mHandlers.size() - 1; i >= 0; i--) {
            IContentHandler h = mHandlers.get(i);
            if (supports(h.getSupportSources(), type)) {
                ExtFeedItem item = h.createItem(json);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    public View createCell(Context context, int template, int cellType) {
        for (int i = mHandlers.size() - 1; i >= 0; i--) {
            IContentHandler h = mHandlers.get(i);
            if (supports(h.getSupportTemplates(), template)) {
                View v = h.createCell(context, template, cellType);
                if (v != null) {
                    // The lists add cells without layout params; a cell takes the list's width.
                    if (v.getLayoutParams() == null) {
                        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    return v;
                }
            }
        }
        return null;
    }

    public View createPage(Context context, FeedItem item) {
        for (int i = mHandlers.size() - 1; i >= 0; i--) {
            View v = mHandlers.get(i).createPage(context, item);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
