/*
 * Butter Knife view binder for WebFragment. bind finds each view the fragment needs in the
 * inflated source by id, casts it into the matching fragment field and wires the fullscreen
 * button's clicks to the fragment's onClick; unbind sets those fields back to null.
 */
package com.melrara.browser.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.AddressBar;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required view is looked up in source by id and cast into the matching field of target.
     * The quoted text names the field in the error raised when a view is missing. The view with id
     * layout_webview_container fills the field frameLayout, not a field of the same name.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_bar, "field \'address_bar\'");
        target.address_bar = finder.castView(view, R.id.address_bar, "field \'address_bar\'");
        view = finder.findRequiredView(source, R.id.rl_web_container, "field \'rl_web_container\'");
        target.rl_web_container = finder.castView(view, R.id.rl_web_container, "field \'rl_web_container\'");
        view = finder.findRequiredView(source, R.id.layout_webview_container, "field \'frameLayout\'");
        target.frameLayout = finder.castView(view, R.id.layout_webview_container, "field \'frameLayout\'");
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field \'swipeRefreshLayout\'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field \'swipeRefreshLayout\'");
        // The fullscreen view gets its field and also a debounced click listener that forwards to
        // target.onClick, so quick repeated taps are collapsed.
        view = finder.findRequiredView(source, R.id.iv_web_fullscreen, "field \'iv_web_fullscreen\' and method \'onClick\'");
        target.iv_web_fullscreen = finder.castView(view, R.id.iv_web_fullscreen, "field \'iv_web_fullscreen\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.find_toolbar_stub, "field \'find_toolbar_stub\'");
        target.find_toolbar_stub = finder.castView(view, R.id.find_toolbar_stub, "field \'find_toolbar_stub\'");
        view = finder.findRequiredView(source, R.id.rl_root, "field \'rl_root\'");
        target.rl_root = finder.castView(view, R.id.rl_root, "field \'rl_root\'");
    }

    /**
     * Sets every bound field back to null. The click listener set in bind stays on the view
     * itself.
     */
    @Override
    public void unbind(T target) {
        target.address_bar = null;
        target.rl_web_container = null;
        target.frameLayout = null;
        target.swipeRefreshLayout = null;
        target.iv_web_fullscreen = null;
        target.find_toolbar_stub = null;
        target.rl_root = null;
    }
}
