/*
 * Plain data holders for message entries: a MessageBox keeps MessageItem objects in a list, and
 * each item can carry a MessageSource. Callers fill the fields directly, because there are no
 * setters, and nothing here checks or orders them.
 */
package com.melrara.browser.activity.user.messagebox;

import java.util.ArrayList;

public final class MessageBox {
    ArrayList<MessageItem> items;

    {
        items = new ArrayList<MessageItem>();
    }

    /**
     * Appends in call order; duplicates and nulls are kept as given.
     */
    public final void addItem(MessageItem item) {
        items.add(item);
    }

    public final static class MessageSource {
        public int type;
        public String avatarUrl;
        public String imageUrl;
        public boolean read;
        public String nickname;
        public long time;
        public String sourceName;
        public String articleId;
        public String userId;
    }

    public final static class MessageItem {
        MessageSource source = null;
        String avatarUrl; //评论者头像
        String nickname; //评论者昵称
        String content;//评论内容
        String articleId;//文章ID
        String articleImageUrl;//文章封面头像
        String articleTitle;//文章标题
        long time;//评论时间
        int code;
        String title;
        String extra;
        int commentType;
        String summary;
    }
}
