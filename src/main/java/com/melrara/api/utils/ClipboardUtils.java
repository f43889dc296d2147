/*
 * Writes and reads plain text on the system clipboard through the Context held by AppContext.
 */
package com.melrara.api.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.melrara.api.AppContext;

public final class ClipboardUtils {
    public static void copyToClipboard(String text) {
        Context context = AppContext.getInstance().getContext();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        ClipData clip = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clip);
    }

    public static CharSequence getClipboardText() {
        final Context context = AppContext.getInstance().getContext();
        final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // Only the first item is read, and coerceToText turns non-text items such as URIs or
            // intents into text; an empty clipboard gives null.
            return clip.getItemAt(0).coerceToText(context);
        }
        return null;
    }
}
