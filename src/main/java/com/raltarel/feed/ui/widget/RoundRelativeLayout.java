package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/** A RelativeLayout with rounded corners. */
public class RoundRelativeLayout extends RelativeLayout {
    private final Path mPath = new Path();
    private final float mRadius;

    public RoundRelativeLayout(Context context) {
        super(context);
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
