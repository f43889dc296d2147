// Stand-in for PhotoView's tap callback (com.github.chrisbanes:PhotoView, JitPack only, not served here).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
