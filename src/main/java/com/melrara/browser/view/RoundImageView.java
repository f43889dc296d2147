package com.melrara.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;

/**
 * An image view with rounded corners (feed pictures); each corner's radius in pixels.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];

    public RoundImageView(Context context) {
        super(context);
    }

    public void setCornerRadius(float radius) {
        java.util.Arrays.fill(radii, radius);
        invalidate();
    }

    public void setCornerTopLeftRadius(float radius) {
        setCorner(0, radius);
    }

    public void setCornerTopRightRadius(float radius) {
        setCorner(1, radius);
    }

    public void setCornerBottomRightRadius(float radius) {
        setCorner(2, radius);
    }

    public void setCornerBottomLeftRadius(float radius) {
        setCorner(3, radius);
    }

    private void setCorner(int corner, float radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
