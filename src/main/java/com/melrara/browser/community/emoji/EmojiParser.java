/*
 * Turns bracketed emoji codes in text into inline image spans. A static initializer reads an asset
 * list into two maps, one holding the codes for the current language and one holding every code.
 * buildEmojiSpans scans the text for bracketed keys, looks each one up in the full map, resolves
 * the image name to a drawable resource and places an EmojiSpan over the key. Builds of
 * non-SpannableString input that take longer than cacheThresholdMillis are stored, stripped of
 * other styles, in the shared EmojiSpanCache and reused for later calls with the same characters.
 * EmojiSpan draws the image vertically centered, with one dp of padding on each side.
 */
package com.melrara.browser.community.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import com.belvodor.net.DebugLog;
import com.melrara.browser.BrowserApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class EmojiParser {
    /**
     * Codes for the current language only, with brackets included in each key: section 1 of the
     * asset when the default locale's language contains "en", otherwise section 0.
     */
    public static LinkedHashMap<String, String> localizedEmojiMap = new LinkedHashMap<>();
    /**
     * Codes from both sections, mapped to drawable names. This is the map buildEmojiSpans matches
     * against, and an empty map makes it return null.
     */
    public static LinkedHashMap<String, String> emojiDrawableMap = new LinkedHashMap<>();
    // 解析耗时超过该毫秒数时才缓存结果
    public static int cacheThresholdMillis = 10;

    static {
        // Runs once, on first use of the class, so BrowserApp.getAppContext() must already return
        // a context by then.
        loadEmojiFile(localizedEmojiMap, emojiDrawableMap, "face_smile_list.txt");
    }

    /**
     * All lines are joined without separators and then split on "---". The asset must hold at
     * least two sections, otherwise maps[1] throws an ArrayIndexOutOfBoundsException, which is not
     * caught here; only IOException is caught and logged.
     */
    private static void loadEmojiFile(LinkedHashMap<String, String> localizedMap, LinkedHashMap<String, String> drawableMap, String file) {
        try {
            AssetManager assets = BrowserApp.getAppContext().getAssets();
            InputStream input = assets.open(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String data = reader.readLine();
                if (data == null) {
                    break;
                }
                buffer.append(data);
            }
            String[] maps = buffer.toString().split("---");
            if (Locale.getDefault().getLanguage().contains("en")) {
                parseEmojiList(maps[1], localizedMap);
            } else {
                parseEmojiList(maps[0], localizedMap);
            }
            // The drawable map gets both sections, so a code from either language is rendered
            // whatever the locale.
            parseEmojiList(maps[0] + maps[1], drawableMap);
            reader.close();
            input.close();
        } catch (IOException e) {
            DebugLog.error(e);
        }
    }

    /**
     * Entries are split on runs of commas, and each entry is split into key and value on runs of
     * colons; the value loses its first and last characters, so abc:'xyz' stores "[abc]" -> "xyz".
     * A blank entry or one without a colon throws ArrayIndexOutOfBoundsException, and a repeated
     * key keeps the later value.
     */
    private static void parseEmojiList(String maps, LinkedHashMap<String, String> localizedMap) {
        for (String emoji : Pattern.compile("[,]+").split(maps)) {
            String[] emojiSplit = Pattern.compile("[:]+").split(emoji);
            String emojiImg = emojiSplit[1].substring(1, emojiSplit[1].length() - 1);
            localizedMap.put("[" + emojiSplit[0] + "]", emojiImg);
        }
    }

    /**
     * Public entry point: returns null for empty text or when no emoji map was loaded, otherwise a
     * SpannableString carrying EmojiSpans.
     */
    @SuppressWarnings("deprecation")
    public static SpannableString replaceEmoji(Context context, CharSequence text) {
        return buildEmojiSpans(context, text);
    }

    /**
     * When text is already a SpannableString, the spans are added to that same object and it is
     * returned; other input is first copied into a new SpannableString.
     */
    private static SpannableString buildEmojiSpans(Context context, CharSequence text) {
        if (emojiDrawableMap != null && emojiDrawableMap.size() != 0) {
            if (TextUtils.isEmpty(text)) {
                return null;
            } else {
                SpannableString spannable = null;
                if (text instanceof SpannableString) {
                    spannable = ((SpannableString) text);
                }

                // The key uses only the characters, so inputs with equal text but different styles
                // share one cache entry.
                String cacheKey = text + "45";
                // An absent entry is null, and TextUtils.isEmpty treats it as a miss.
                SpannableString cached = EmojiSpanCache.getInstance().spanCache.get(cacheKey);
                int count;
                CharacterStyle[] spans;
                // On a hit a copy of the cached object is returned. The caller's non-emoji styles
                // are copied onto that copy only.
                if (!TextUtils.isEmpty(cached)) {
                    cached = new SpannableString(cached);
                    if (spannable != null) {
                        if ((spans = spannable.getSpans(0, spannable.length(), CharacterStyle.class)) != null && spans.length > 0) {
                            count = spans.length;

                            for (int index = 0; index < count; ++index) {
                                CharacterStyle style;
                                if ((style = spans[index]) != null && !(style instanceof EmojiSpan)) {
                                    // Each style keeps the caller's start, end and flags.
                                    // EmojiSpans are skipped because the cached copy already
                                    // carries its own.
                                    cached.setSpan(style, spannable.getSpanStart(style), spannable.getSpanEnd(style), spannable.getSpanFlags(style));
                                }
                            }
                        }
                    }

                    return cached;
                } else {
                    if (spannable == null) {
                        spannable = new SpannableString(text);
                    }

                    // Recorded before scanning because only input that was not a SpannableString
                    // is eligible for caching below.
                    boolean isSpannable = text instanceof SpannableString;
                    String source = text.toString();
                    long startTime = System.currentTimeMillis();
                    int searchFrom = 0;

                    // Each pass finds the next "[" and the first "]" after it, and the next pass
                    // resumes at that "]". In "hi[abc]!" openIndex is 2 and "]" is at 6, so the
                    // key is "[abc]" and the span covers 2 to 7. The loop ends when either bracket
                    // is missing.
                    while (searchFrom < source.length()) {
                        int openIndex = source.indexOf("[", searchFrom);
                        searchFrom = source.indexOf("]", openIndex + 1);
                        if (openIndex == -1 || searchFrom == -1) {
                            break;
                        }

                        int endIndex = searchFrom + 1;
                        String key = source.substring(openIndex, endIndex);
                        String drawableName = emojiDrawableMap.get(key);
                        if (!TextUtils.isEmpty(drawableName)) {
                            // getIdentifier yields 0 for an unknown name, and the helper also
                            // returns 0 on an exception, so only positive ids are drawn.
                            int drawableId = getDrawableId(drawableName);
                            if (drawableId > 0) {
                                try {
                                    Drawable drawable = context.getResources().getDrawable(drawableId);
                                    // Fixed 45 by 45 pixel bounds, which EmojiSpan uses for both
                                    // its width and its height.
                                    drawable.setBounds(0, 0, 45, 45);
                                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                                    // either edge is not absorbed into the emoji. A failure on one
                                    // drawable is logged and the scan goes on.
                                    spannable.setSpan(new EmojiSpan(drawable), openIndex, endIndex, 33);
                                } catch (Exception e) {
                                    DebugLog.error(e);
                                }
                            }
                        }
                    }

                    // With the default threshold of 10, a build taking 11 ms or more is stored and
                    // one taking 10 ms is not.
                    if (!isSpannable && System.currentTimeMillis() - startTime > (long) cacheThresholdMillis) {
                        // The stored copy keeps only EmojiSpans, so a later hit can apply the next
                        // caller's own styles instead.
                        SpannableString plain = new SpannableString(spannable);
                        if ((spans = spannable.getSpans(0, spannable.length(), CharacterStyle.class)) != null && spans.length > 0) {
                            count = spans.length;

                            for (int index = 0; index < count; ++index) {
                                CharacterStyle style;
                                if ((style = spans[index]) != null && !(style instanceof EmojiSpan)) {
                                    plain.removeSpan(style);
                                }
                            }
                        }

                        EmojiSpanCache.getInstance().spanCache.put(cacheKey, plain);
                    }

                    // The caller gets the working object rather than the stored copy, so later
                    // edits to it leave the cache unchanged.
                    return spannable;
                }
            }

        } else {
            return null;
        }
    }

    /**
     * Looks up a drawable resource by name in the app's own package; 0 means it was not found.
     */
    private static int getDrawableId(String name) {
        try {
            return BrowserApp.getAppContext().getResources().getIdentifier(name, "drawable", BrowserApp.getAppContext().getPackageName());
        } catch (Exception e) {
            DebugLog.error(e);
            return 0;
        }
    }

    /**
     * Replacement span that draws one drawable in place of the key's characters. The constructor
     * always sets alignment to 100, which selects vertical centering in draw.
     */
    public final static class EmojiSpan extends ReplacementSpan {
        /**
         * One dp rounded to whole pixels, added on each side of the image.
         */
        private static final int padding = EmojiParser.dipToPx(BrowserApp.getAppContext());
        protected final Drawable drawable;
        protected final int alignment;

        public EmojiSpan(Drawable drawable) {
            this.drawable = drawable;
            this.alignment = 100;
        }

        @Override
        public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Rect bounds = this.drawable.getBounds();
            if (fm != null) {
                fm.ascent = -bounds.bottom;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }

            return bounds.right + padding * 2;
        }

        @Override
        public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            if (this.alignment == 0) {
                y = bottom;
            } else if (100 == this.alignment) {
                y = bottom - (bottom - y) / 2;
            }

            int transY = y - this.drawable.getBounds().bottom;
            canvas.translate(x + (float) padding, (float) transY);
            this.drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Rounds one dp to the nearest pixel: density 2.625 gives 3.125, which is cast to 3.
     */
    public static int dipToPx(Context context) {
        return (int) (1.0f * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
