package com.melrara.browser.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * Tints an ImageView's icon: from(view) takes its drawable, color(res) picks the colour,
 * tint() applies it to a copy, into(view) sets the tinted copy.
 */
public class IconTinter {
    private ImageView source;
    private Drawable drawable;
    private int color;

    public IconTinter from(ImageView view) {
        source = view;
        drawable = view.getDrawable();
        return this;
    }

    public IconTinter color(int colorRes) {
        color = ContextCompat.getColor(source.getContext(), colorRes);
        return this;
    }

    public IconTinter tint() {
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
        }
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(drawable);
    }
}
