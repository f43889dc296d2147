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
        Bitmap cut = cutOfAPage(800, 100);
        assertEquals(300, cut.getWidth());
        assertEquals(600, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(0, 0));
    }

    @Test
    public void cutOfAPageShorterThanTheViewIsTheSelectedArea() {
        Bitmap cut = cutOfAPage(400, 50);
        assertEquals(300, cut.getWidth());
        assertEquals(300, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(0, 0));
    }

    /** A white 400-wide page with one red pixel at (50, redY), shown in a 400x800 view, then cut. */
    private static Bitmap cutOfAPage(int pageHeight, int redY) {
        Bitmap page = Bitmap.createBitmap(400, pageHeight, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        page.setPixel(50, redY, Color.RED);
        SelectCutImageView view = new SelectCutImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(page);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        return view.getCutBitmap();
    }
}
