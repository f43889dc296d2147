package com.raltarel.core.ui;

import android.content.Context;
import android.os.Bundle;

/** A host that stacks feed fragments. */
public interface IFragmentInterface {
    void addFragment(Context context, String className, Bundle args);

    void addFragment(String className, Bundle args);

    void addFragment(String className, Bundle args, boolean multi);

    void addFragment(String className, Bundle args, int[] anims);

    Fragment firstFragment();

    Fragment lastFragment();

    Fragment preFragment(Fragment f);

    int getCount();
}
