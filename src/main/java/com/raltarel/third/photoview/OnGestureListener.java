/*
 * Callbacks for drag, fling and pinch-scale gestures, each passing its movement values as floats.
 */
package com.raltarel.third.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
