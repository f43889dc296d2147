/*
 * Copies the seven views of the bookmark edit screen into the matching fields of an
 * EditBookmarkActivity, and later clears those fields again. bind must run before the activity
 * touches the fields, and unbind resets exactly the fields that bind set.
 */
package com.melrara.browser.activity.bookmark;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class EditBookmarkActivity$$ViewBinder<T extends EditBookmarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field description if the layout has no view with that
    // ID, and castView converts the view to the field's declared type, so a layout mismatch shows
    // up at bind time.
    target.tbv_setting = finder.castView(finder.findRequiredView(source, R.id.tbv_setting, "field 'tbv_setting'"), R.id.tbv_setting, "field 'tbv_setting'");
    target.mEditTitle = finder.castView(finder.findRequiredView(source, R.id.edit_title, "field 'mEditTitle'"), R.id.edit_title, "field 'mEditTitle'");
    target.mEditUrl = finder.castView(finder.findRequiredView(source, R.id.edit_url, "field 'mEditUrl'"), R.id.edit_url, "field 'mEditUrl'");
    target.mClearUrlIcon = finder.castView(finder.findRequiredView(source, R.id.cancel_for_url, "field 'mClearUrlIcon'"), R.id.cancel_for_url, "field 'mClearUrlIcon'");
    target.mClearTitleIcon = finder.castView(finder.findRequiredView(source, R.id.cancel_for_title, "field 'mClearTitleIcon'"), R.id.cancel_for_title, "field 'mClearTitleIcon'");
    target.mSendToLauncher = finder.castView(finder.findRequiredView(source, R.id.send_to_launcher, "field 'mSendToLauncher'"), R.id.send_to_launcher, "field 'mSendToLauncher'");
    target.tv_bookmark_path = finder.castView(finder.findRequiredView(source, R.id.tv_bookmark_path, "field 'tv_bookmark_path'"), R.id.tv_bookmark_path, "field 'tv_bookmark_path'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is set to null here, so the target no longer references the
    // view tree.
    target.tbv_setting = null;
    target.mEditTitle = null;
    target.mEditUrl = null;
    target.mClearUrlIcon = null;
    target.mClearTitleIcon = null;
    target.mSendToLauncher = null;
    target.tv_bookmark_path = null;
  }
}
