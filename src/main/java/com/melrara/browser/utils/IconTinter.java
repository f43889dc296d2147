package com.melrara.browser.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * Tints an image view's drawable with a colour resource:
 * {@code new IconTinter().from(view).color(R.color.x).tint().into(view)}.
 */
public final class IconTinter {
    private ImageView source;
    private int colorRes;
    private Drawable drawable;

    public IconTinter from(ImageView view) {
        source = view;
        return this;
    }

    public IconTinter color(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public IconTinter tint() {
        Drawable original = source.getDrawable();
        if (original != null) {
            drawable = DrawableCompat.wrap(original.mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(source.getContext(), colorRes));
        }
        return this;
    }

    public void into(ImageView view) {
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }
}
