/*
 * Binds UserMessageBoxActivity's ViewPager and tab strip to its fields and gives the back image a
 * debounced click listener that calls the activity's onClick. unbind clears the two fields.
 */
package com.melrara.browser.activity.user.messagebox;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.PagerSlidingTabStrip;

public class UserMessageBoxActivity$$ViewBinder<T extends UserMessageBoxActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.user_message_pager, "field 'mViewPager'"), R.id.user_message_pager, "field 'mViewPager'");
        target.mCustomHorizontalScrollView = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.user_message_pager_sliding_tab, "field 'mCustomHorizontalScrollView'"), R.id.user_message_pager_sliding_tab, "field 'mCustomHorizontalScrollView'");
        View view;
        // The back image has no field, so it is found only to attach the listener. That is why
        // unbind has nothing of it to clear.
        view = (View) finder.findRequiredView(source, R.id.user_message_back_img, "method 'onClick'");
        // The debouncing listener drops a tap that comes too soon after another, so a double tap
        // calls onBackPressed only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mCustomHorizontalScrollView = null;
    }
}
