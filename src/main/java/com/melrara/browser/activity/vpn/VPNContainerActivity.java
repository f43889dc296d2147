/*
 * Hosts the VPN screens in one container. initView adds the connect fragment and gives it a
 * listener that stacks the settings or server fragment on top when asked. vpnManager starts null
 * and is shared with the connect fragment, which reads it when setting up its view and clears it
 * on disconnect. onCreate and onDestroy switch ScreenUtils between height-based and width-based
 * adaptation.
 */
package com.melrara.browser.activity.vpn;

import android.os.Bundle;
import android.view.View;

import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;

public class VPNContainerActivity extends BaseActivity {

    VpnConnectFragment connectFragment;
    VpnServerFragment serverFragment;
    VpnSettingFragment settingFragment;
    co.allconnected.lib.a.a_2 vpnManager;

    public VPNContainerActivity() {
        vpnManager = null;
    }

    /**
     * Each selection builds a fresh fragment and adds it with its simple class name as the tag,
     * replacing the field's earlier reference.
     */
    VpnConnectFragment.OnVpnActionListener listener = new VpnConnectFragment.OnVpnActionListener() {
        @Override
        public void onSettingSelect() {
            settingFragment = VpnSettingFragment.newInstance();
            addFragment(R.id.fragment_container,settingFragment,VpnSettingFragment.class.getSimpleName());
        }

        @Override
        public void onServerSelect() {
            serverFragment = VpnServerFragment.newInstance();
            addFragment(R.id.fragment_container, serverFragment, VpnServerFragment.class.getSimpleName());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height-based adaptation is set for this screen, and onDestroy switches back to
        // width-based adaptation after super, so the two calls stay paired.
        ScreenUtils.adaptHeight(VPNContainerActivity.this,getApplication());
    }

    @Override
    public void initView(View rootView) {
        connectFragment = VpnConnectFragment.newInstance();
        // The listener is attached before the fragment is added, so its settings and server clicks
        // reach this container.
        connectFragment.listener = listener;
        addFragment(R.id.fragment_container,connectFragment,VpnConnectFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        connectFragment = null;
        connectFragment = null;
        super.onDestroy();
        ScreenUtils.adaptWidth(VPNContainerActivity.this,getApplication());
    }

    @Override
    public boolean isSetFragmentStatusBar() {
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_vpn_container;
    }

    @Override
    public void onNightMode() {

    }
}
