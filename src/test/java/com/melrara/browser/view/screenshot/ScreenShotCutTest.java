package com.melrara.browser.view.screenshot;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "Cut selection" hands on the part of the page under the selection box (3/4 of each side, centred). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenShotCutTest {

    @Test
    public void cutIsTheSelectedArea() {
        Bitmap page = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        page.setPixel(50, 100, Color.RED);
        SelectCutImageView view = new SelectCutImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(page);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        Bitmap cut = view.getCutBitmap();
        assertEquals(300, cut.getWidth());
        assertEquals(600, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(0, 0));
    }

    @Test
    public void cutOfAPageShorterThanTheViewIsTheSelectedArea() {
        Bitmap page = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        page.setPixel(50, 50, Color.RED);
        SelectCutImageView view = new SelectCutImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(page);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        Bitmap cut = view.getCutBitmap();
        assertEquals(300, cut.getWidth());
        assertEquals(300, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(0, 0));
    }
}
