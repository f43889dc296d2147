package com.sdk.plus;

import android.app.Application;
import android.content.Intent;

import com.melrara.browser.getui.WkInvokeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WakeEntryTest {

    @Test
    public void partnerStartingTheActivityIsReportedToTheWakedReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, WkInvokeActivity.class).putExtra("pkg", "com.partner");
        WkInvokeActivity activity = Robolectric.buildActivity(WkInvokeActivity.class, start).setup().get();

        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent waked = sent.get(sent.size() - 1);
        assertEquals(WakedResultReceiver.ACTION, waked.getAction());
        assertEquals("FROM_ACTIVITY", waked.getStringExtra(WakedResultReceiver.EXTRA_TYPE));
        assertEquals("com.partner", waked.getStringExtra("pkg"));
    }
}
