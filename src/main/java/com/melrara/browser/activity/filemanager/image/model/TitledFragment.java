/*
 * Pairs a fragment with a title; the activity builds its pager pages from a list of these pairs.
 */
package com.melrara.browser.activity.filemanager.image.model;

import android.support.v4.app.Fragment;

public final class TitledFragment {

    public String title;
    public Fragment fragment;

    public TitledFragment(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

}
