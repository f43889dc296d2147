/*
 * Connects a MessageNotificationFragment's view fields to views in an inflated layout and later
 * clears them. bind looks up each id through the finder as a required view and casts it to the
 * field's type. unbind nulls the same three fields, so the fragment holds no view references after
 * release.
 */
package com.melrara.browser.activity.settings;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class MessageNotificationFragment$$ViewBinder<T extends MessageNotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mMsgNotifySwitch = finder.castView(finder.findRequiredView(source, R.id.message_notify_switch, "field 'mMsgNotifySwitch'"), R.id.message_notify_switch, "field 'mMsgNotifySwitch'");
    target.mFeedNotifySwitch = finder.castView(finder.findRequiredView(source, R.id.feed_notify_switch, "field 'mFeedNotifySwitch'"), R.id.feed_notify_switch, "field 'mFeedNotifySwitch'");
    target.mServiceContainer = finder.castView(finder.findRequiredView(source, R.id.service_container, "field 'mServiceContainer'"), R.id.service_container, "field 'mServiceContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mMsgNotifySwitch = null;
    target.mFeedNotifySwitch = null;
    target.mServiceContainer = null;
  }
}
