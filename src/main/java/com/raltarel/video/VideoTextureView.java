package com.raltarel.video;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface the video is drawn on. Resize mode 0 fits the video inside the view keeping its
 * aspect ratio; other modes fill the view.
 */
public class VideoTextureView extends TextureView {
    private final int mResizeMode;
    private float mAspect;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoTextureView(Context context, int resizeMode) {
        super(context);
        mResizeMode = resizeMode;
    }

    public void setAspectRatio(float aspect) {
        if (mAspect != aspect) {
            mAspect = aspect;
            requestLayout();
        }
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public boolean isLandscapeVideo() {
        return mVideoWidth >= mVideoHeight;
    }

    /** A video whose shape differs from the view's leaves bars that want a black background. */
    public boolean isNeedBlackBg() {
        if (mAspect <= 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        return Math.abs(mAspect - (float) getWidth() / getHeight()) > 0.01f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mResizeMode != 0 || mAspect <= 0) {
            return;
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w == 0 || h == 0) {
            return;
        }
        if ((float) w / h > mAspect) {
            w = (int) (h * mAspect);
        } else {
            h = (int) (w / mAspect);
        }
        setMeasuredDimension(w, h);
    }
}
