package com.raltarel.core.ui;

import android.content.Context;
import android.os.Bundle;

/** A page of a pager that is told when it is selected, left or selected again. */
public interface IViewPagerInterface {
    void onSelected(Context context, Bundle args);

    void onUnSelected(Context context, Bundle args);

    void onReSelected(Context context, Bundle args);

    void onPageScrolled(Context context, float offsetPercent);
}
