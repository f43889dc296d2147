package com.melrara.browser.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.user_nick_name_value, "field 'user_nick_name_value'");
        target.user_nick_name_value = (TextView) finder.castView(view, R.id.user_nick_name_value, "field 'user_nick_name_value'");
        view = (View) finder.findRequiredView(source, R.id.user_gender_value, "field 'user_gender_value'");
        target.user_gender_value = (TextView) finder.castView(view, R.id.user_gender_value, "field 'user_gender_value'");
        view = (View) finder.findRequiredView(source, R.id.user_head_image_value, "field 'user_head_image_value'");
        target.user_head_image_value = (ImageView) finder.castView(view, R.id.user_head_image_value, "field 'user_head_image_value'");
        view = (View) finder.findRequiredView(source, R.id.user_message_center_red_dot, "field 'user_message_center_red_dot'");
        target.user_message_center_red_dot = (ImageView) finder.castView(view, R.id.user_message_center_red_dot, "field 'user_message_center_red_dot'");
        view = (View) finder.findRequiredView(source, R.id.tbv_user_login_title, "field 'tbv_user_login_title'");
        target.tbv_user_login_title = (TitleBarView) finder.castView(view, R.id.tbv_user_login_title, "field 'tbv_user_login_title'");
        view = (View) finder.findRequiredView(source, R.id.bt_logout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_login_head_image, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_login_nick_name, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_login_sex, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_login_message_enter, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T activity) {
        activity.user_nick_name_value = null;
        activity.user_gender_value = null;
        activity.user_head_image_value = null;
        activity.user_message_center_red_dot = null;
        activity.tbv_user_login_title = null;
    }
}
