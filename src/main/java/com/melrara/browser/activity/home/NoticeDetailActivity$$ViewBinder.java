/*
 * Binds NoticeDetailActivity to its layout by finding the required tv_notice view, casting it to
 * TextView and storing it in the activity's field. unbind clears that field. A layout without this
 * id fails at bind time.
 */
package com.melrara.browser.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tv_notice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'"), R.id.tv_notice, "field 'tv_notice'");
    }

    @Override
    public void unbind(T target) {
        target.tv_notice = null;
    }
}
