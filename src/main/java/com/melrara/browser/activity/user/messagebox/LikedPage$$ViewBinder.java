/*
 * Connects a LikedPage's layout to the fragment's fields: bind looks up four required views by id,
 * casts each to its field's type and stores it on the fragment, and sends clicks on the first-load
 * error panel to the fragment's onClick. unbind clears the same four fields.
 */
package com.melrara.browser.activity.user.messagebox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class LikedPage$$ViewBinder<T extends LikedPage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when source has no view with this id; the quoted description only
        // names the field in that failure and in a failed cast.
        target.user_liked_listview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.user_liked_listview, "field 'user_liked_listview'"), R.id.user_liked_listview, "field 'user_liked_listview'");
        target.user_liked_empty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_liked_empty, "field 'user_liked_empty'"), R.id.user_liked_empty, "field 'user_liked_empty'");
        target.user_liked_loading_progress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_liked_loading_progress, "field 'user_liked_loading_progress'"), R.id.user_liked_loading_progress, "field 'user_liked_loading_progress'");
        View view;
        // The error panel is looked up once and used twice, as a stored field and as the click
        // source, so its description names both the field and the method.
        view = (View) finder.findRequiredView(source, R.id.user_liked_first_load_error, "field 'user_liked_first_load_error' and method 'onClick'");
        target.user_liked_first_load_error = (LinearLayout) finder.castView(view, R.id.user_liked_first_load_error, "field 'user_liked_first_load_error'");
        // ButterKnife's debouncing listener drops a tap that comes too soon after another, so a
        // quick double tap does not start two reload tasks through target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays on the view.
        target.user_liked_listview = null;
        target.user_liked_empty = null;
        target.user_liked_loading_progress = null;
        target.user_liked_first_load_error = null;
    }
}
