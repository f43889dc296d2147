/*
 * Connects a SetSecretFragment's view fields to the views of its inflated layout and routes
 * submit-button clicks to the fragment's onClick. bind looks up each id through the Finder, which
 * requires the view to exist and casts it to the field's type, naming the field in any failure
 * message. unbind sets the same eight fields back to null so the fragment keeps no views once its
 * layout is gone.
 */
package com.melrara.browser.activity.privacy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class SetSecretFragment$$ViewBinder<T extends SetSecretFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
    target.fake_status_bar = view;
    view = finder.findRequiredView(source, R.id.tbv_security, "field 'tbv_security'");
    target.tbv_security = finder.castView(view, R.id.tbv_security, "field 'tbv_security'");
    view = finder.findRequiredView(source, R.id.tv_set_secret_dec, "field 'tv_set_secret_dec'");
    target.tv_set_secret_dec = finder.castView(view, R.id.tv_set_secret_dec, "field 'tv_set_secret_dec'");
    view = finder.findRequiredView(source, R.id.et_lucky_num, "field 'et_lucky_num'");
    target.et_lucky_num = finder.castView(view, R.id.et_lucky_num, "field 'et_lucky_num'");
    view = finder.findRequiredView(source, R.id.tv_lucky_num_error, "field 'tv_lucky_num_error'");
    target.tv_lucky_num_error = finder.castView(view, R.id.tv_lucky_num_error, "field 'tv_lucky_num_error'");
    view = finder.findRequiredView(source, R.id.et_birth_city, "field 'et_birth_city'");
    target.et_birth_city = finder.castView(view, R.id.et_birth_city, "field 'et_birth_city'");
    view = finder.findRequiredView(source, R.id.tv_birth_city_error, "field 'tv_birth_city_error'");
    target.tv_birth_city_error = finder.castView(view, R.id.tv_birth_city_error, "field 'tv_birth_city_error'");
    // The description names both the field and the click method, since this one view feeds both.
    view = finder.findRequiredView(source, R.id.btn_secret_submit, "field 'btn_secret_submit' and method 'onClick'");
    target.btn_secret_submit = finder.castView(view, R.id.btn_secret_submit, "field 'btn_secret_submit'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so rapid taps do not submit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Must mirror bind: every field that bind assigns is cleared here.
   */
  @Override public void unbind(T target) {
    target.fake_status_bar = null;
    target.tbv_security = null;
    target.tv_set_secret_dec = null;
    target.et_lucky_num = null;
    target.tv_lucky_num_error = null;
    target.et_birth_city = null;
    target.tv_birth_city_error = null;
    target.btn_secret_submit = null;
  }
}
