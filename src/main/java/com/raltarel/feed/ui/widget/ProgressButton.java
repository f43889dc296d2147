package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;

import android.widget.TextView;

/** A button that fills from the left with the download progress. */
public class ProgressButton extends TextView {
    private int mProgress;
    private boolean mProgressState;
    private final Paint mPaint = new Paint();

    public ProgressButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mPaint.setColor(0x332F8DF5);
    }

    /** Back to a plain button. */
    public void initState() {
        mProgressState = false;
        mProgress = 0;
        invalidate();
    }

    /** Shows the progress fill from now on. */
    public void setProgressState() {
        mProgressState = true;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgressState) {
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
