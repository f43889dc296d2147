package com.melrara.browser.update;

import android.app.AlertDialog;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.user.UserAcountSetting;
import com.melrara.browser.update.upgrade.UpgradeManager;
import com.melrara.stubs.upgrade.UpgradeServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    @Test
    public void manualCheckOffersTheNewerVersionInADialog() throws Exception {
        UpgradeServerStub server = new UpgradeServerStub();
        server.start(18381);
        try {
            UserAcountSetting host = Robolectric.buildActivity(UserAcountSetting.class).setup().get();
            server.publish(host.getPackageName(), 99, "9.9", "1", "http://127.0.0.1:18381/a.apk", "abc", "Faster pages");
            new UpgradeManager(host).checkUpdate(true, null);
            for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(host.getString(R.string.upgrade_dialog_title, "v9.9"),
                    ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
            assertEquals("Faster pages", ((TextView) dialog.findViewById(R.id.update_msg)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
