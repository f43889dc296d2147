/*
 * Builds the browser's main settings list. When the view is set up, it fills each row from stored
 * preferences and attaches one click handler per row, and it refreshes the rows again on every
 * resume and after a reset. A row either toggles a preference directly, opens a separate activity,
 * or passes a numeric page code string to settingsNavigator.onResult so that another page is
 * shown. The reset button runs a two-step dialog flow that clears the preference stores and, when
 * a non-zero language was stored, asks to restart the app first. The dialog field holds whichever
 * reset dialog is currently up, so that a new one can replace it.
 */
package com.melrara.browser.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.SearchEngineUtils;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.framework.util.FileSizeUtils;
import com.melrara.framework.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import com.melrara.browser.constant.EventConstants;

/**
 * 设置列表主页面
 */

public class MainSettingFragment extends BaseFragment {
    @Bind(R.id.feedback)
    LSettingItem feedback;
    @Bind(R.id.clear_setting)
    LSettingItem clear_setting;
    @Bind(R.id.search_engine)
    LSettingItem mSearchEngine;
    @Bind(R.id.portrait)
    LSettingItem mLockPortrait;
    @Bind(R.id.fullscreen)
    LSettingItem mFullScreen;
    @Bind(R.id.scrollbyvolume)
    LSettingItem mScrollByVolume;
    @Bind(R.id.gesture_backorforward)
    LSettingItem mBackBySwipe;
    @Bind(R.id.restoretabs)
    LSettingItem mRestoreTabs;
    @Bind(R.id.default_browser)
    LSettingItem mDefaultBrowser;
    @Bind(R.id.launcher_red_dot)
    LSettingItem mLauncherRedDot;
    @Bind(R.id.imagemode)
    LSettingItem mImageMode;
    @Bind(R.id.ua_setting)
    LSettingItem mUA;
    @Bind(R.id.adblock)
    LSettingItem mADBlock;
    @Bind(R.id.download_setting)
    LSettingItem mDownload;
    @Bind(R.id.homepage)
    LSettingItem mHomePage;
    @Bind(R.id.tab_style)
    LSettingItem tab_style;
    @Bind(R.id.message_notify)
    LSettingItem mMessageNotify;
    @Bind(R.id.fontsize)
    LSettingItem mFontSize;
    @Bind(R.id.about)
    LSettingItem about_setting;
    @Bind(R.id.privacy)
    LSettingItem privacy;
    @Bind(R.id.settings_app)
    LSettingItem settingsApp;
    @Bind(R.id.extension)
    LSettingItem mExtensions;
    @Bind(R.id.software_service)
    LSettingItem software_service;
    @Bind(R.id.privacy_guide)
    LSettingItem privacy_guide;
    @Bind(R.id.userinfo_collect_explain)
    LSettingItem userinfo_collect_explain;
    @Bind(R.id.third_sdk_usage)
    LSettingItem third_sdk_usage;
    @Bind(R.id.reset)
    TextView mResetBtn;

    /**
     * Holds at most one dialog from the reset flow. Each new dialog first dismisses the one held
     * here and then takes its place.
     */
    CustomDialog dialog = null;

    /**
     * Receives the page code strings from the row handlers and from onEvent. The codes are 2, 4
     * through 15, 18 and 19.
     */
    DefaultBrowserCallback settingsNavigator = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are re-read on every resume, so values changed on a sub-page or in another activity
        // (engine, UA, ad block, cache size) show up when the user returns.
        refreshSettings();
    }

    @Override
    public void onNightMode() {
    }

    /**
     * Reads the bound views at once, so the ButterKnife fields must be bound before it runs. Codes
     * sent to settingsNavigator are: 7 engine, 8 image mode, 9 UA, 4 ad block, 2 download, 12 font
     * size, 10 page flipping, 11 home page, 13 tab style, 14 push, 15 extensions, 5 about, 18
     * privacy, 19 app settings. Only the toggle rows use the boo argument.
     */
    @Override
    public void initView(View view) {
        refreshSettings();
        mSearchEngine.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                // Navigation rows log their analytics event first and then hand their code to
                // settingsNavigator.
                Analytics.logEvent("lsbr_settings_selectengine");
                settingsNavigator.onResult("7");
            }
        });//自定义搜索引擎设置的点击事件
        mImageMode.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_settings_nopic");
                settingsNavigator.onResult("8");
            }
        });//设置图像模式
        mUA.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_settings_ua");
                settingsNavigator.onResult("9");
            }
        });//UA的设置
        mADBlock.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_setttings_ad");
                settingsNavigator.onResult("4");
            }
        });//设置ad屏蔽
        mDownload.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_settings_dlset");
                settingsNavigator.onResult("2");
            }
        });//设置下载
        // The portrait row is hidden but still refreshed and still wired, so making it visible
        // again gives back a working toggle.
        mLockPortrait.setVisibility(View.GONE);
        mLockPortrait.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                // Toggle rows write the new checked state straight to preferences, with no
                // analytics event and no page change.
                mPreferences.putBoolean2("lock_portrait", boo);
            }
        });//是否锁定竖屏
        mFullScreen.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                mPreferences.setFullscreen(boo);
            }
        });//设置是否全屏
        mFontSize.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_settings_fontfamily");
                settingsNavigator.onResult("12");
            }
        });//设置网页文字的大小
        mBackBySwipe.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Map<String, String> homeParams = new HashMap<String, String>();
                // The logged state is "0" when swipe navigation is turned on and "1" when it is
                // turned off. For example, switching it on logs state=0.
                homeParams.put("state", boo?"0":"1");
                Analytics.logEventWithParams("lsbr_normal_slide", homeParams);
                mPreferences.putBoolean2("backbyswipe", boo);
            }//调用统计方法
        });//是否可以前进或者后退
        mScrollByVolume.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_settings_fastflip");
                settingsNavigator.onResult("10");
            }
        });//进行网页上下翻页的操作
        mHomePage.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {//不统计
            settingsNavigator.onResult("11");
            }
        });//进行主页设置的跳转
        tab_style.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                settingsNavigator.onResult("13");
            }
        });//更改tab样式的跳转
        mRestoreTabs.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_normal_badclose");
                mPreferences.putBoolean2("restoreclosed", boo);
                // The toast reports which way the switch went. The preference has already been
                // saved before the toast is shown.
                if (boo) {
                    ToastUtils.showToast(getContext(), R.string.restore_on);
                } else {
                    ToastUtils.showToast(getContext(), R.string.restore_off);
                }
            }
        });//异常关闭后恢复标签页
        mLauncherRedDot.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                mPreferences.putBoolean2("launcher_red_dot", boo);
            }
        });//开启红色提示
        mDefaultBrowser.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                // Recording this click is what stops refreshSettings from showing the red dot
                // again. The dot is also hidden right away, further down in this handler.
                SpUtils2.putValue("key_set_default_browser_click",true);
                Analytics.logEvent("lsbr_settings_defaultbro");
                Intent guideIntent = new Intent();
                guideIntent.setClass(getContext(), DefaultBrowserActivity.class);
                startActivity(guideIntent);
                mDefaultBrowser.setRedDotVisivle(View.GONE);
            }
        });//更改默认浏览器
        mMessageNotify.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_setttings_push");
                settingsNavigator.onResult("14");
            }
        });//设置消息推送
        mExtensions.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_setttings_extention");
                settingsNavigator.onResult("15");
            }
        });//跳转到扩展程序页面

        software_service.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                // The four terms rows open the same activity and differ only in the "target"
                // extra: "software", "privacy", "userinfo_collect_explain" or "sdk".
                Intent intent = new Intent(getContext(), AboutTermsActivity.class);
                intent.putExtra("target", "software");
                getContext().startActivity(intent);
            }
        });//点击跳转到软件协议页面
        privacy_guide.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Intent intent = new Intent(getContext(), AboutTermsActivity.class);
                intent.putExtra("target", "privacy");
                getContext().startActivity(intent);
            }
        });//点击跳转到隐私协议
        userinfo_collect_explain.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Intent intent = new Intent(getContext(), AboutTermsActivity.class);
                intent.putExtra("target", "userinfo_collect_explain");
                getContext().startActivity(intent);
            }
        });//点击跳转到用户信息收集说明
        third_sdk_usage.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Intent intent = new Intent(getContext(), AboutTermsActivity.class);
                intent.putExtra("target", "sdk");
                getContext().startActivity(intent);
            }
        });//点击跳转到第三方SDK

        // The reset button has no row listener. Its taps reach the @OnClick method through the
        // binder's debounced listener.
        mResetBtn.setClickable(true);

        //建议
        feedback.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_setttings_feedback");
                Intent intent = new Intent();
                intent.setClass(getContext(), FeedbackActivity.class);
                startActivity(intent);
            }
        });

        about_setting.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_setttings_about");
                settingsNavigator.onResult("5");
            }
        });//点击一项按钮跳转到另一个Fragment

        clear_setting.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean boo) {
                Analytics.logEvent("lsbr_settings_cache");
                Intent intent = new Intent();
                intent.setClass(getContext(), ClearDataActivity.class);
                startActivity(intent);
            }
        });//跳转到清除数据页面

        privacy.setmOnLSettingItemClick((boo) -> {
            Analytics.logEvent("lsbr_settings_priset");
            settingsNavigator.onResult("18");
        });//点击跳转到隐私设置

        settingsApp.setmOnLSettingItemClick((boo) -> {//点击跳转到应用设置
            Analytics.logEvent("lsbr_setttings_yingyong");
            settingsNavigator.onResult("19");
        });
    }

    @Override
    public void onEvent(EventInfo event) {
        // Event EVT_FUNCTION_SHOW_DEBUG_MENU opens the page for code "6" before the base class handles the event.
        if (event.getId() == EventConstants.EVT_FUNCTION_SHOW_DEBUG_MENU) {
            settingsNavigator.onResult("6");
        }
        super.onEvent(event);
    }

    @OnClick(R.id.reset)
    public void onClick(View v) {
        // The id check limits the handler to the reset button, even if more ids are added to
        // @OnClick later.
        if (v.getId() == R.id.reset) {
            // Dismisses a dialog left open from an earlier tap, so the field never loses track of
            // a dialog that is still showing.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
            builder.setTitle(getString(R.string.reset_prompt));
            builder.setGravity(Gravity.CENTER);
            // Touching outside does not close the dialog, so the user must pick confirm or cancel.
            builder.setCanceledOnTouchOutside(false);
            builder.setConfirmButtonColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red));
            builder.setConfirmButton(R.string.reset_ok, new CustomDialog.OnDialogConfirmClickListener() {
                @Override
                public void confirm(CustomDialog dialog) {
                    // This dialog parameter shadows the field, so the call dismisses the
                    // confirmation dialog that was clicked.
                    Analytics.logEvent("lsbr_settings_recover");
                    dialog.dismiss();
                    // The language is read before anything is reset. Clearing the preferences
                    // removes this key, so a non-zero value such as 2 would not survive the reset.
                    // That is why a non-zero value leads to a restart prompt, while 0 resets in
                    // place.
                    int lan = mPreferences.prefs.getInt("language", 0);
                    if (lan != 0) {
                        if (MainSettingFragment.this.dialog != null) {
                            MainSettingFragment.this.dialog.dismiss();
                            MainSettingFragment.this.dialog = null;
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                        builder.setTitle(getString(R.string.language_change));
                        builder.setGravity(Gravity.CENTER);
                        builder.setCanceledOnTouchOutside(false);
                        builder.setConfirmButton(R.string.restartapp, new CustomDialog.OnDialogConfirmClickListener() {
                            @Override
                            public void confirm(CustomDialog dialog) {
                                // Preferences are cleared first, then the app restarts and this
                                // activity finishes. If the user cancels instead, nothing is
                                // reset.
                                resetPreferences();
                                CommonUtils.restartApp();
                                getActivity().finish();
                            }
                        });
                        builder.setCancleButton(R.string.base_cancel, new CustomDialog.OnDialogCancelClickListener() {
                            @Override
                            public void cancle(CustomDialog dialog) {
                                // At this point the field points at this language dialog, so this
                                // dismisses it and clears the reference.
                                if (MainSettingFragment.this.dialog != null) {
                                    MainSettingFragment.this.dialog.dismiss();
                                    MainSettingFragment.this.dialog = null;
                                }
                            }
                        });
                        MainSettingFragment.this.dialog = builder.create();
                        MainSettingFragment.this.dialog.show();
                    } else {
                        resetPreferences();
                        // The done toast is posted to the main handler and shown 1000 ms later,
                        // after the reset has already run.
                        BrowserApp.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getContext(), R.string.reset_done);
                            }
                        }, 1000);
                    }
                }
            });
            builder.setCancleButton(R.string.base_cancel, new CustomDialog.OnDialogCancelClickListener() {
                @Override
                public void cancle(CustomDialog dialog) {
                    dialog.dismiss();
                }
            });
            // The dialog is kept in the field so that a later tap, or the language step, can
            // dismiss it.
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Names the layout that must contain every id the binder looks up, otherwise binding fails.
     */
    @Override
    public int getLayoutID() {
        return R.layout.fragment_setting_main;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The views are null before binding and after unbind, so this check avoids touching them
        // at those times. Only the page-flip text is refreshed here, not the whole list.
        if (!hidden && mScrollByVolume != null) {
            mScrollByVolume.setRightText(getScrollModeText());
        }
    }//重新显示时刷新翻页方式

    /**
     * 刷新所有item状态
     */
    final void refreshSettings() {
        // Each row's value is read from its own source: the engine title, toggle states from
        // mPreferences, the UA label, the cache size, and on/off text for ad block and push. It
        // runs from initView, onResume and resetPreferences, so it must stay correct when run many
        // times.
        mSearchEngine.setRightText(SearchEngineUtils.getCurrentEngineTitle());
        mLockPortrait.setCheckedState(mPreferences.isLockPortrait());
        mFullScreen.setCheckedState(mPreferences.isFullscreen());
        mBackBySwipe.setCheckedState(mPreferences.isBackBySwipe());
        mScrollByVolume.setRightText(getScrollModeText());
        mRestoreTabs.setCheckedState(mPreferences.isRestoreClosed());
        mLauncherRedDot.setCheckedState(mPreferences.isLauncherRedDot());
        mDefaultBrowser.setVisibility(View.VISIBLE);

        // The red dot is shown only when the row was never clicked and the app is not the default
        // browser. This method never hides the dot; only the row's click handler does.
        if (!SpUtils2.getBoolean2("key_set_default_browser_click", false)
                && !DefaultBrowserTip.isDefaultBrowser(getContext())) {
            mDefaultBrowser.setRedDotVisivle(View.VISIBLE);
        }

        mUA.setRightText(getUaText(mPreferences.getAgentChoice()));
        // The size shown on the clear-data row is that of the app_webview folder inside the app's
        // data directory, formatted by FileSizeUtils.
        clear_setting.setRightText(FileSizeUtils.getFormattedFileSize(BrowserApp.getInstance().getApplicationInfo().dataDir + "/app_webview"));

        if (mPreferences.isAdBlockEnabled()) {
            mADBlock.setRightText(getString(R.string.adblock_on));
        } else {
            mADBlock.setRightText(getString(R.string.base_close));
        }
        // Push reuses the same on/off strings as the ad block row.
        if (mPreferences.isMsgPush()) {
            mMessageNotify.setRightText(getString(R.string.adblock_on));
        } else {
            mMessageNotify.setRightText(getString(R.string.base_close));
        }
    }

    /**
     * Maps a stored UA choice to its label: 1 is iPhone, 2 is iPad and 3 is PC. 0 and any other
     * value, such as 5, fall back to the Android label, so the initial empty string is never
     * returned.
     */
    private String getUaText(int ua) {
        String text = "";
        switch (ua) {
            case 1:
                text= getString(R.string.ua_iphone);
                break;
            case 2:
                text= getString(R.string.ua_ipad);
                break;
            case 3:
                text= getString(R.string.ua_pc);
                break;
            case 0:
            default:
                text= getString(R.string.ua_android);
                break;
        }
        return text;
    }//UA类型对应的文案

    private String getScrollModeText() {//这里与音量的上下滑动有关系
        // When page flipping is off, the stored mode is ignored and the close text is shown.
        if (!mPreferences.isScrollPageSwitch()) {
            return getString(R.string.base_close);
        }
        // Mode 0 is volume keys, and 1 and 2 are the left and right button labels. Any other
        // value, such as 3, falls through to the volume label.
        if (mPreferences.getScrollPageBy() == 0) {
            return getString(R.string.scrollpage_by_volume);
        } else if (mPreferences.getScrollPageBy() == 1) {
            return getString(R.string.scrollpage_by_lbtn);
        } else if (mPreferences.getScrollPageBy() == 2) {
            return getString(R.string.scrollpage_by_rbtn);
        }
        return getString(R.string.scrollpage_by_volume);
    }

    /**
     * Clears the main and download preference stores, then writes back the recommend-edit flag and
     * the privacy user. It posts change events so other screens can react, and finally refreshes
     * these rows.
     */
    private void resetPreferences() {
        // Read before clearing, since the clear wipes it. A non-zero index causes event EVT_FUNCTION_RESETBACKGROUND to be
        // posted afterwards.
        int protectEyeIndex = mPreferences.getWebProtectEyeModeIndex();
        //清空所有SP配置
        mPreferences.prefs.edit().clear().commit();
        //清空下载配置
        BrowserApp.getAppContext().getSharedPreferences("download_prefs", Context.MODE_PRIVATE).edit().clear().apply();
        // The clear above leaves the recommend-edit flag unset, so it is written again right
        // after.
        mPreferences.setRecommendEditDone();
        // These events report that the home style changed and that the feeds status is now false.
        // Both are posted after the clears, so any listener that reads preferences sees the reset
        // values.
        EventBusUtils.postEvent(EventConstants.EVT_HOME_STYLE_CHANGED, null, null, null);
        EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED, null, Boolean.FALSE, null);
        if (protectEyeIndex != 0) {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_RESETBACKGROUND, null, null, null);
        }
        //还原用户隐私授权
        SettingsPreferences.setPrivacyUser(SpUtils2.getString3("key_privacy_user"));
        //刷新设置项文案
        refreshSettings();
    }//回置Sp中的值
}
