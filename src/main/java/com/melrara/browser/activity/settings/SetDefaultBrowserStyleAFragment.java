/*
 * Shows one of three panels that guide the user to make this app the default browser. On every
 * resume it picks the panel from the package that DefaultBrowserTip reports as the current
 * default. No default gives the start panel with a ROM-specific picture, this app gives the
 * success panel, and another browser gives the clear panel with two step rows and a message naming
 * both browsers. Tapping the start button sets mSettingStarted and opens the browser intent. A
 * later resume that still finds this app is not the default consumes that flag once through
 * reportSetFailure.
 */
package com.melrara.browser.activity.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.raltarel.core.android.BLPackageManager;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.update.utils.RomUtils;
import com.melrara.framework.util.ToastUtils;

import java.util.HashMap;

public class SetDefaultBrowserStyleAFragment extends BaseFragment {

    @Bind(R.id.ll_success_or_set)
    View mStartSetLl;
    @Bind(R.id.ll_clear_set)
    View mClearSetLl;
    @Bind(R.id.ll_set_success)
    View mSetSuccessLl;

    @Bind(R.id.tv_set)
    TextView mTvSet;
    @Bind(R.id.tv_success)
    TextView mTvSuccess;
    @Bind(R.id.iv_success)
    ImageView mIvSuccess;

    @Bind(R.id.layout_1)
    View layout1;
    @Bind(R.id.layout_2)
    View layout2;

    /*大角标图片*/
    @Bind(R.id.iv_tips)
    ImageView mIvTips;
    /*开始清除角标属性文字*/
    @Bind(R.id.tv_clear_tips)
    TextView mTvClearTips;

    @Bind(R.id.rl_clear_set)
    View mClearSetRl;
    @Bind(R.id.rl_clear_set_success)
    View mClearSetSuccessRl;

    Context mContext;

    /**
     * Set when the user taps the start button and cleared by reportSetFailure. A failure is
     * therefore reported only on the first non-default resume after a tap.
     */
    boolean mSettingStarted;

    /**
     * Maps the name returned by RomUtils.getRomName to the picture for the start panel. A name not
     * listed here falls back to the default picture in onResume.
     */
    private static HashMap<String, Integer> romIconMap = new HashMap<>();

    static {
        romIconMap.put("MIUI", R.drawable.image_start_set_default_browser);
        romIconMap.put("EMUI", R.drawable.image_start_set_default_browser_hw);
        romIconMap.put("VODAFONE", R.drawable.image_start_set_default_browser_hw);
    }

    /**
     * 描述：初始化布局
     */
    @Override
    public int getLayoutID() {
        return R.layout.fragment_set_default_browser_style_a;
    }

    /**
     * 描述：创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    /**
     * 描述：初始化组件
     */
    @Override
    public void initView(View rootView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null result means no default browser has been chosen, which leads to the
        // start panel in the else branch below.
        String defaultPkg = DefaultBrowserTip.getDefaultBrowserPackage(mContext);
        if (!TextUtils.isEmpty(defaultPkg)) {
            if (defaultPkg.equals(mContext.getPackageName())) {
                mStartSetLl.setVisibility(View.GONE);
                mClearSetLl.setVisibility(View.GONE);
                mSetSuccessLl.setVisibility(View.VISIBLE);
                mTvSuccess.setText(getString(R.string.current_browser_is)
                        + BLPackageManager.getAppName(mContext, mContext.getPackageName()));
                mIvSuccess.setBackgroundResource(R.drawable.image_set_default_borwser_success);
            } else {
                //非默认浏览器，清除设置
                mStartSetLl.setVisibility(View.GONE);
                mSetSuccessLl.setVisibility(View.GONE);
                mClearSetLl.setVisibility(View.VISIBLE);

                //设置初始文字
                TextView txt1 = (TextView) layout1.findViewById(R.id.tv_1);
                TextView txt2 = (TextView) layout1.findViewById(R.id.tv_2);
                TextView txt3 = (TextView) layout1.findViewById(R.id.tv_3);
                txt1.setText(R.string.select_default_open);
                txt2.setText(R.string.application_info);
                txt3.setText(R.string.default_open);

                txt1 = (TextView) layout2.findViewById(R.id.tv_1);
                txt2 = (TextView) layout2.findViewById(R.id.tv_2);
                txt3 = (TextView) layout2.findViewById(R.id.tv_3);
                txt1.setText(R.string.sec_clear_browser);
                txt2.setText(R.string.default_open);
                txt3.setText(R.string.clear_set);

                // The format takes the current default's label first and this app's name second.
                // If the default package cannot be resolved, getAppLabel returns an empty label
                // and the message is still built.
                String formatStr = ResourceUtils.getResources().getString(R.string.current_browser_is_format);
                String text = String.format(formatStr, getAppLabel(getContext(), defaultPkg),
                        BLPackageManager.getAppName(mContext, mContext.getPackageName()));
                mTvClearTips.setText(text);

                reportSetFailure();
            }
        } else {
            mStartSetLl.setVisibility(View.VISIBLE);
            mClearSetLl.setVisibility(View.GONE);
            mSetSuccessLl.setVisibility(View.GONE);
            mTvSet.setText(R.string.start_set);

            // For example, "EMUI" and "VODAFONE" map to the same picture. A name such as "OPPO",
            // or a null name, gets null from the map and is replaced with the default picture.
            Integer icoValue = romIconMap.get(RomUtils.getRomName());
            icoValue = icoValue != null ? icoValue : R.drawable.image_start_set_default_browser;
            mIvTips.setBackgroundResource(icoValue);

            reportSetFailure();
        }

        // The listeners are attached on every resume. setOnClickListener replaces the earlier
        // listener, so each view keeps only one.
        mTvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raised before leaving the screen so that the next onResume, after the user
                // returns, can tell this attempt apart from an ordinary visit.
                mSettingStarted = true;
                startActivity(DefaultBrowserTip.createBrowserIntent());
                Analytics.logEvent("lsbr_defaultbro_start");
            }
        });

        mClearSetRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultBrowserTip.openAppSettings(mContext);
            }
        });

        mClearSetSuccessRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultBrowserTip.openAppSettings(mContext);
            }
        });
    }

    @Override
    public void onNightMode() {

    }

    /**
     * Does nothing unless a set attempt was started from the start button. It clears the flag
     * first so later resumes do not repeat the report. It then calls
     * SettingsPreferences.markDefaultBrowserSet, shows the failure toast and logs the fail event.
     */
    private void reportSetFailure() {
        if (mSettingStarted) {
            mSettingStarted = false;
            SettingsPreferences.peekInstance();
            SettingsPreferences.markDefaultBrowserSet();
            ToastUtils.showToast(mContext, R.string.set_default_browser_failed);
            Analytics.logEvent("lsbr_defaultbro_fail");
        }
    }

    /**
     * Resolves a package to its user-visible label through PackageManager. An unknown package
     * raises NameNotFoundException, which is swallowed, so the caller gets an empty string.
     */
    private static String getAppLabel(Context context, String appPackage) {
        PackageManager packageManager = context.getPackageManager();

        String label = "";
        try {
            label =
                    packageManager.getApplicationLabel(
                            packageManager.getApplicationInfo(
                                    appPackage,
                                    PackageManager.GET_META_DATA))
                            .toString();
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        return label;
    }

}
