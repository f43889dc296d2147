package com.raltarel.feed.util;

import android.util.SparseArray;

import com.raltarel.feed.model.TagTemplateItem;

import java.util.List;

/** The tag templates the list draws tags with, by tag id. */
public class FeedTagTemplateHelper {
    private static final SparseArray<TagTemplateItem> sTemplates = new SparseArray<TagTemplateItem>();

    public static synchronized void updateTagTemplates(List<TagTemplateItem> list) {
        sTemplates.clear();
        for (TagTemplateItem t : list) {
            sTemplates.put(t.id, t);
        }
    }

    public static synchronized TagTemplateItem getTagTemplate(int id) {
        return sTemplates.get(id);
    }
}
