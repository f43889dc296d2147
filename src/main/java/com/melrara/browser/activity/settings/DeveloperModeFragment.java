/*
 * Fills the developer settings page. Four switches mirror preference flags and write them back on
 * each toggle, and a log switch also flips the txt reader's debug flag. Two items show device
 * identifiers and copy them to the clipboard when tapped. The exit button turns the stored
 * developer flags off. All wiring happens in initView, and the switches take their state only
 * there.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ClipboardUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.framework.util.ToastUtils;
import com.zennora.data.open.WKData;

public class DeveloperModeFragment extends BaseFragment {

    @Bind(R.id.dev_inspect)
    LSettingItem mDevInspect;
    @Bind(R.id.dev_leak)
    LSettingItem mDevLeak;
    @Bind(R.id.dev_load)
    LSettingItem mDevLoadTime;
    @Bind(R.id.dev_vpn)
    LSettingItem dev_vpn;
    @Bind(R.id.dev_dhid)
    LSettingItem mDevCopyDhid;
    @Bind(R.id.dev_mda_dhid)
    LSettingItem mDevMdaDhid;
    @Bind(R.id.dev_log)
    LSettingItem dev_log;
    @Bind(R.id.exit_devmode)
    TextView mDisableBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        // Developer model.
        mDevInspect.setCheckedState(mPreferences.isInspect());
        // A toggle is saved through setInspect; the leak and load-time switches below follow the
        // same pattern with their own setters.
        mDevInspect.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean ischecked) {
                mPreferences.setInspect(ischecked);
            }
        });

        mDevLeak.setCheckedState(mPreferences.isLeakCanary());
        mDevLeak.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean ischecked) {
                mPreferences.setLeakCanary(ischecked);
            }
        });

        mDevLoadTime.setCheckedState(mPreferences.isLoadTime());
        mDevLoadTime.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean ischecked) {
                mPreferences.setLoadTime(ischecked);
            }
        });

        // One tap turns off five flags: inspect, LeakCanary, load time, developer mode and
        // force_vpn. show_dev_log keeps its value.
        mDisableBtn.setClickable(true);
        mDisableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable developer model.
                mPreferences.setInspect(false);
                mPreferences.setLeakCanary(false);
                mPreferences.setLoadTime(false);
                mPreferences.setDevMode(false);
                mPreferences.putBoolean2("force_vpn", false);
            }
        });

        // debug vpn.
        dev_vpn.setCheckedState(mPreferences.prefs.getBoolean("force_vpn", false));
        // Reads force_vpn straight from prefs with a default of false and saves toggles under that
        // same key, the key the exit button also clears.
        dev_vpn.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean checked) {
                mPreferences.putBoolean2("force_vpn", checked);
            }
        });
        // Used as a tap target rather than a toggle: the state is set to false, and the summary
        // shows the identifier from BrowserApp's server object.
        mDevCopyDhid.setCheckedState(false);
        mDevCopyDhid.setSummaryText(BrowserApp.getServer().getDHID());
        mDevCopyDhid.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean b) {
                // Fetches the identifier again at click time instead of reusing the summary, then
                // copies it and confirms with a toast.
                ClipboardUtils.copyToClipboard(BrowserApp.getServer().getDHID());
                ToastUtils.showToast(getContext(), "DHID复制成功");
            }
        });

        mDevMdaDhid.setCheckedState(false);
        // Same pattern for the identifier from WKData, read with the application context.
        mDevMdaDhid.setSummaryText(WKData.getSDKDeviceId(BrowserApp.getAppContext()));
        mDevMdaDhid.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean b) {
                ClipboardUtils.copyToClipboard(WKData.getSDKDeviceId(BrowserApp.getAppContext()));
                ToastUtils.showToast(getContext(), "Mda DHID复制成功");
            }
        });

        // Starts from isShowDevLog, while clicks write the "show_dev_log" key.
        dev_log.setCheckedState(mPreferences.isShowDevLog());
        dev_log.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean b) {
                mPreferences.putBoolean2("show_dev_log", b);
                // Besides persisting "show_dev_log", the new value goes at once to the txt reader's
                // log switch (the served JiaoZi player 7.0.5 has none).
                com.bifan.txtreaderlib.main.TxtConfig.DebugMode = b;
            }
        });
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_developer_mode;
    }
}
