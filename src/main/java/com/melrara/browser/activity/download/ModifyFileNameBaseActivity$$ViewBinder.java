/*
 * Butter Knife binder for ModifyFileNameBaseActivity: bind looks up the title bar and the name
 * field in the source view and assigns them to the target's fields, failing if either view is
 * missing. unbind clears both references.
 */
package com.melrara.browser.activity.download;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class ModifyFileNameBaseActivity$$ViewBinder<T extends ModifyFileNameBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbv_setting, "field 'tbv_setting'");
    target.tbv_setting = finder.castView(view, R.id.tbv_setting, "field 'tbv_setting'");
    view = finder.findRequiredView(source, R.id.modify_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.modify_name, "field 'mEtName'");
  }

  @Override public void unbind(T target) {
    target.tbv_setting = null;
    target.mEtName = null;
  }
}
