/*
 * Lets the user pick which browsing data to erase, then erases it. Four switches each save their
 * choice into the shared preferences. refreshCheckedStates reloads the switches and recolours the
 * title-bar confirm text when the screen is built and on each resume. Pressing confirm with
 * nothing picked only shows a toast. Otherwise a confirm dialog runs the chosen
 * BrowsingDataCleaner calls against a temporary MixedWebView and reports success after a delay.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.utils.BrowsingDataCleaner;
import com.melrara.browser.view.TitleBarView;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.framework.util.ToastUtils;

public class ClearDataActivity extends BaseActivity {

    @Bind(R.id.clear_input)
    LSettingItem mClearInput;
    @Bind(R.id.clear_cache)
    LSettingItem mClearCache;
    @Bind(R.id.clear_history)
    LSettingItem mClearHistory;
    @Bind(R.id.clear_cookie)
    LSettingItem mClearCookies;
    @Bind(R.id.tbv_cleardata)
    TitleBarView tbv_cleardata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the switches and the confirm colour match the stored
        // preferences each time the screen comes back to the front.
        refreshCheckedStates();
    }

    @Override
    public void initView(View view) {
        refreshCheckedStates();
        tbv_cleardata.setTitleBarBackListener(backListener);
        tbv_cleardata.setTitleBarConfirmListener(confirmListener);
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
    }

    /**
     * Tests the same four preference flags as updateConfirmButtonColor, so a grey confirm text and
     * the no-selection toast always go together.
     */
    private TitleBarView.OnTitleBarConfirmListener confirmListener = new TitleBarView.OnTitleBarConfirmListener() {
        @Override
        public void onConfirmClick() {
            if (!mPreferences.isClearInput() && !mPreferences.isClearCache() && !mPreferences.isClearHistory()
                    && !mPreferences.isClearCookies()) {
                ToastUtils.showToast(getApplicationContext(), R.string.clear_no_selection);
            } else {
                // show custom confirm dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(ClearDataActivity.this);
                builder.setTitle(getString(R.string.clear_prompt));
                builder.setGravity(Gravity.CENTER);
                builder.setCanceledOnTouchOutside(false);
                builder.setConfirmButton(R.string.base_ok, new CustomDialog.OnDialogConfirmClickListener() {
                    @Override
                    public void confirm(CustomDialog dialog) {
                        Analytics.trackEvent("lsbr_cache_clear");
                        // Dismisses first; the clear calls below then run later in this same
                        // callback.
                        dialog.dismiss();

                        // A temporary web view gives the cleaner calls a WebView to act on, and it
                        // is destroyed once all chosen steps have run.
                        MixedWebView webView = new MixedWebView(ClearDataActivity.this);

                        // Each flag is read again at confirm time, so the switches as they stand
                        // when OK is tapped decide what gets cleared; the input option calls
                        // clearAll.
                        if (mPreferences.isClearInput()) {
                            BrowsingDataCleaner.clearAll();
                        }
                        if (mPreferences.isClearCache()) {
                            BrowsingDataCleaner.clearCache(webView);
                        }
                        // The cookie option also wipes web storage, so the two are always cleared
                        // together.
                        if (mPreferences.isClearCookies()) {
                            BrowsingDataCleaner.clearCookies(webView);
                            BrowsingDataCleaner.clearWebStorage(webView);
                        }
                        if (mPreferences.isClearHistory()) {
                            BrowsingDataCleaner.clearHistory(webView);
                        }
                        // Destroyed only after every cleaner call, since each call above uses it.
                        webView.destroy();

                        // Handler() binds to this thread's looper, and the success toast appears
                        // 2000 ms after the clear calls have returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), R.string.clear_success);
                            }
                        }, 2000);
                    }
                });
                builder.setCancleButton(R.string.base_cancel, new CustomDialog.OnDialogCancelClickListener() {
                    @Override
                    public void cancle(CustomDialog dialog) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    };

    /**
     * The title-bar back arrow acts like the system back key.
     */
    private TitleBarView.OnTitleBarBackListener backListener = new TitleBarView.OnTitleBarBackListener() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }
    };

    @Override
    public void onNightMode() {

    }

    /**
     * refresh Item checked states.
     */
    private void refreshCheckedStates() {
        // Called from both initView and onResume, so each call sets the switch states again and
        // installs the click listeners again.
        mClearInput.setCheckedState(mPreferences.isClearInput());
        mClearInput.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean ischecked) {
                // For the confirm colour to follow this click, isClearInput must read this same
                // "clearInput" key; the other three switches use the same pattern with their own
                // keys.
                mPreferences.putBoolean2("clearInput", ischecked);
                updateConfirmButtonColor();
            }
        });

        mClearCache.setCheckedState(mPreferences.isClearCache());
        mClearCache.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean ischecked) {
                mPreferences.putBoolean2("clearCache", ischecked);
                updateConfirmButtonColor();
            }
        });

        mClearHistory.setCheckedState(mPreferences.isClearHistory());
        mClearHistory.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean ischecked) {
                mPreferences.putBoolean2("clearHistory", ischecked);
                updateConfirmButtonColor();
            }
        });

        mClearCookies.setCheckedState(mPreferences.isClearCookies());
        mClearCookies.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean ischecked) {
                mPreferences.putBoolean2("clearCookies", ischecked);
                updateConfirmButtonColor();
            }
        });

        // Runs once at the end so the colour is right even before any switch is touched.
        updateConfirmButtonColor();
    }

    /**
     * update confirm button color.
     */
    private void updateConfirmButtonColor() {
        // Grey when all four flags are off and the theme colour otherwise; for example, with only
        // cache on the confirm text takes the theme colour.
        if (!mPreferences.isClearInput() && !mPreferences.isClearCache() && !mPreferences.isClearHistory()
                && !mPreferences.isClearCookies()) {
            tbv_cleardata.setConfirmTextColor(getResources().getColor(R.color.menu_text_disable_color));
        } else {
            tbv_cleardata.setConfirmTextColor(getResources().getColor(R.color.base_theme_color));
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_clear_data;
    }

}
