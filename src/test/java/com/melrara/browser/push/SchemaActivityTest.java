package com.melrara.browser.push;

import android.content.Intent;
import android.net.Uri;

import com.melrara.browser.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchemaActivityTest {

    private Intent open(String link) {
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensItsUrlInTheBrowser() {
        Intent next = open("wkbpush://open?url=" + Uri.encode("http://127.0.0.1:8080/p?a=1"));
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/p?a=1", next.getDataString());
    }

    @Test
    public void nonWebLinkOpensNothing() {
        assertNull(open("wkbpush://open?url=" + Uri.encode("javascript:alert(1)")));
    }
}
