/*
 * Binds the description screen's title bar, mail text and version text into a DescriptionActivity,
 * looking up each view by id and casting it. unbind clears the three fields again. The quoted
 * field names appear in ButterKnife's error when a required view is missing or has the wrong type.
 */
package com.melrara.browser.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class DescriptionActivity$$ViewBinder<T extends DescriptionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tbv_description, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.tbv_description, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.description_mail, "field 'mMail'");
        target.mMail = finder.castView(view, R.id.description_mail, "field 'mMail'");
        view = finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'");
        target.mAppVersion = finder.castView(view, R.id.app_version, "field 'mAppVersion'");
    }

    @Override
    public void unbind(T target) {
        target.titleBarView = null;
        target.mMail = null;
        target.mAppVersion = null;
    }
}
