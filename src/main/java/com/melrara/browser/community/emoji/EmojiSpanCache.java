/*
 * Lazily created, process-wide holder of the LRU cache that EmojiParser reads and fills directly.
 * LruCache counts each entry as size 1 by default, so the least recently used entries are evicted
 * first.
 */
package com.melrara.browser.community.emoji;

import android.text.SpannableString;
import android.util.LruCache;

/**
 * emoji缓存
 */

public final class EmojiSpanCache {

    private static EmojiSpanCache instance;
    LruCache<CharSequence, SpannableString> spanCache;

    private EmojiSpanCache() {
        // 最大缓存50条消息
        spanCache = new LruCache<>(50);
    }

    public static EmojiSpanCache getInstance() {
        if (instance == null) {
            instance = new EmojiSpanCache();
        }

        return instance;
    }
}
