package com.melrara.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The committed R numbers (anim at type 0x01, attr at 0x04) resolve in the APK that the build makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceNumbersTest {

    @Test
    public void committedNumbersResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2130771980, com.raltarel.feed.R.anim.araapp_feed_dialog_enter);
        Animation animation = AnimationUtils.loadAnimation(context, com.raltarel.feed.R.anim.araapp_feed_dialog_enter);
        assertTrue(animation instanceof AlphaAnimation);
        View view = LayoutInflater.from(context).inflate(com.raltarel.feed.R.layout.araapp_feed_comment_edittext, null);
        assertNotNull(view);
        assertEquals("araapp_feed_comment_edittext",
                context.getResources().getResourceEntryName(com.raltarel.feed.R.layout.araapp_feed_comment_edittext));
        assertNotNull(context.getResources().getDrawable(com.raltarel.feed.R.drawable.araapp_deeplink_detail));
        assertEquals("anim", context.getResources().getResourceTypeName(com.raltarel.feed.R.anim.araapp_feed_dialog_enter));
        assertTrue(context.getString(com.raltarel.framework.R.string.araapp_framework_ok).length() > 0);
    }

    @Test
    public void styleableAttributeResolvesInTheme() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.support.v7.appcompat.R.attr.colorPrimary});
        assertTrue(array.hasValue(0));
        assertEquals("attr", context.getResources().getResourceTypeName(android.support.v7.appcompat.R.attr.colorPrimary));
        array.recycle();
    }
}
