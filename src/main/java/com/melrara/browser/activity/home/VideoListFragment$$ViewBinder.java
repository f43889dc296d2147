/*
 * Binds VideoListFragment to its layout by finding the required fl_video_container view, casting
 * it to FrameLayout and storing it in the fragment. unbind sets the field back to null.
 */
package com.melrara.browser.activity.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class VideoListFragment$$ViewBinder<T extends VideoListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.fl_video_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_video_container, "field 'fl_video_container'"), R.id.fl_video_container, "field 'fl_video_container'");
    }

    @Override
    public void unbind(T target) {
        target.fl_video_container = null;
    }
}
