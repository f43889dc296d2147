package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.view.ViewConfiguration;

/** How far and how long a fling at a velocity travels, by the platform scroller's spline. */
public class FlingToDistance {
    private static final float INFLEXION = 0.35f;
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private final float mFlingFriction = ViewConfiguration.getScrollFriction();
    private final float mPhysicalCoeff;

    public FlingToDistance(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        mPhysicalCoeff = 9.80665f * 39.37f * ppi * 0.84f;
    }

    private double getSplineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    public double getSplineFlingDistance(int velocity) {
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    public int getSplineFlingDuration(int velocity) {
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }
}
