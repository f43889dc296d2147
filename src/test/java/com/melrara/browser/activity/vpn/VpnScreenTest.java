package com.melrara.browser.activity.vpn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.service.AllConnectedService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnScreenTest {

    @Test
    public void switchConnectsAndDisconnectsThroughTheVpnLibrary() {
        VPNContainerActivity activity = Robolectric.buildActivity(VPNContainerActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.tv_vpn_connect_state);
        assertEquals(activity.getString(R.string.vpn_connect_disconnect), state.getText().toString());

        activity.findViewById(R.id.iv_connect_switch).performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        ServiceController<AllConnectedService> service = Robolectric.buildService(AllConnectedService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.vpn_connect_connected), state.getText().toString());

        activity.findViewById(R.id.iv_connect_switch).performClick();
        assertEquals(AllConnectedService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.vpn_connect_disconnect), state.getText().toString());
    }

    @Test
    public void openOnStartSettingStartsTheVpnServiceAndTheScreenShowsItConnected() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // the VPN settings' "open VPN when the app starts" switch (VpnSettingFragment) writes this key
        app.getSharedPreferences("settings", 0).edit().putBoolean("key_start_app_open_vpn", true).commit();
        com.melrara.browser.run.AppStart.browser();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !AllConnectedService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(4, started.getIntExtra("from", 0));
        ServiceController<AllConnectedService> service = Robolectric.buildService(AllConnectedService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        VPNContainerActivity screen = com.melrara.browser.run.AppStart.<VPNContainerActivity>start(new Intent(app, VPNContainerActivity.class)).get();
        TextView state = screen.findViewById(R.id.tv_vpn_connect_state);
        assertEquals(screen.getString(R.string.vpn_connect_connected), state.getText().toString());
        service.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.vpn_connect_disconnect), state.getText().toString());
    }

    /** A server picked from the list is the one the screen names once connected. */
    @Test
    public void pickedServerIsNamedWhenConnected() {
        VPNContainerActivity activity = Robolectric.buildActivity(VPNContainerActivity.class).setup().get();
        activity.findViewById(R.id.ll_select_server).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView servers = activity.findViewById(R.id.rv_vpn_server);
        servers.measure(0, 0);
        servers.layout(0, 0, 1000, 2000);
        // row 0 is auto connect; row 2 is the stand-in's second server, Tokyo
        servers.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedService();
        ServiceController<AllConnectedService> service = Robolectric.buildService(AllConnectedService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        TextView state = activity.findViewById(R.id.tv_vpn_connect_state);
        assertEquals(activity.getString(R.string.vpn_connect_connected), state.getText().toString());
        TextView server = activity.findViewById(R.id.tv_vpn_connect_server);
        assertEquals(VpnServerFragment.getCountryName("JP"), server.getText().toString());
        service.destroy();
        ShadowLooper.idleMainLooper();
    }
}
