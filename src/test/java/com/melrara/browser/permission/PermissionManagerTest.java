package com.melrara.browser.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    private final StringBuilder outcome = new StringBuilder();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            outcome.append("granted");
        }

        @Override
        public void onDenied() {
            outcome.append("denied");
        }
    };

    @Test
    public void grantedPermissionAnswersAtOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, callback);
        ShadowLooper.idleMainLooper();
        assertEquals("granted", outcome.toString());
    }

    @Test
    public void askedPermissionFollowsTheUsersAnswer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        PermissionManager.getInstance().requestPermissions(activity, mic, callback);
        ShadowLooper.idleMainLooper();
        assertEquals("", outcome.toString());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        PermissionManager.getInstance().onRequestPermissionsResult(mic, new int[]{-1});
        ShadowLooper.idleMainLooper();
        assertEquals("denied", outcome.toString());
    }

    @Test
    public void aSecondRequestWhileTheFirstIsAskedHearsTheSameAnswer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        final StringBuilder second = new StringBuilder();
        PermissionManager.getInstance().requestPermissions(activity, location, callback);
        PermissionManager.getInstance().requestPermissions(activity, location, new PermissionCallback() {
            @Override
            public void onGranted() {
                second.append("granted");
            }

            @Override
            public void onDenied() {
                second.append("denied");
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("", second.toString());
        PermissionManager.getInstance().onRequestPermissionsResult(location, new int[]{0});
        ShadowLooper.idleMainLooper();
        assertEquals("granted", outcome.toString());
        assertEquals("granted", second.toString());
    }
}
