package com.melrara.browser.activity.vpn;

import android.content.Intent;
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
}
