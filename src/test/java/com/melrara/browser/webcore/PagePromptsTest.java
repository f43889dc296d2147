package com.melrara.browser.webcore;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.PageStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a page asks of the user: SSL, location, outside apps, downloads, files, full screen (M18-M22). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngineShadow.class)
public class PagePromptsTest {

    static DialogFragment shown(BrowserActivity act, String tag) {
        return (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static SslError badCertificate(String url) {
        return new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), url);
    }

    @Test
    public void pagePrompts() throws Exception {
        BrowserActivity act = PageToolsTest.openPage("Station");
        MixedWebView web = TabManager.getInstance(act).getCurrentTab().webView;
        WebView engine = PageToolsTest.engine(web);
        WebViewClient client = Shadows.shadowOf(engine).getWebViewClient();
        WebChromeClient chrome = Shadows.shadowOf(engine).getWebChromeClient();
        String base = PageStandIn.ensureStarted().base;

        // M20 SSL: on an http page the bad certificate is refused; on https the user is asked
        SslErrorHandler refused = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        client.onReceivedSslError(engine, refused, badCertificate(web.getUrl()));
        assertTrue(Shadows.shadowOf(refused).wasCancelCalled());
        String secure = "https://www.station.com/page/Station.html";
        web.loadUrl(secure);
        SslErrorHandler asked = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        client.onReceivedSslError(engine, asked, badCertificate(secure));
        AppStart.idle(300);
        shown(act, BrowserActivity.class.getName()).getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppStart.idle(300);
        assertTrue(Shadows.shadowOf(asked).wasProceedCalled());
        assertTrue(web.sslError);

        // M20 location: the page's request is put to the user, who refuses
        final Object[] answer = new Object[2];
        chrome.onGeolocationPermissionsShowPrompt(base, (origin, allow, retain) -> { answer[0] = origin; answer[1] = allow; });
        AppStart.idle(300);
        DialogFragment geo = shown(act, BrowserActivity.class.getName());
        assertTrue(((TextView) geo.getDialog().findViewById(R.id.tv_dialog_message)).getText().toString().startsWith(base));
        geo.getDialog().findViewById(R.id.tv_dialog_cancle).performClick();
        assertEquals(base, answer[0]);
        assertEquals(Boolean.FALSE, answer[1]);
        // M20 location allowed in the app but refused by the system: the page only hears the refusal
        final List<Object> answers = new ArrayList<>();
        AppStart.idle(300);
        chrome.onGeolocationPermissionsShowPrompt(base, (origin, allow, retain) -> answers.add(allow));
        AppStart.idle(300);
        shown(act, BrowserActivity.class.getName()).getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppStart.idle(300);
        act.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppStart.idle(300);
        assertEquals(Collections.<Object>singletonList(Boolean.FALSE), answers);
        // M20 location with the system permission already held: the page is answered at once
        Shadows.shadowOf(act.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answers.clear();
        chrome.onGeolocationPermissionsShowPrompt(base, (origin, allow, retain) -> answers.add(allow));
        AppStart.idle(300);
        assertEquals(Collections.<Object>singletonList(Boolean.TRUE), answers);

        // M20 an outside scheme with no app for it: the market page of its package
        assertTrue(client.shouldOverrideUrlLoading(engine, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        Intent market = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals("market://details?id=com.example.scanner", market.getDataString());

        // M18 a file the page offers: the download dialog names it
        Shadows.shadowOf(engine).getDownloadListener().onDownloadStart(base + "/file/timetable.pdf", "UA",
                "attachment; filename=\"timetable.pdf\"", "application/pdf", 22);
        AppStart.idle(300);
        DialogFragment download = shown(act, "DownloadFromWeb");
        assertEquals("timetable.pdf", ((TextView) download.getDialog().findViewById(R.id.download_name)).getText().toString());
        download.dismiss();
        AppStart.idle(300);

        // M19 a form's file input: the chooser opens, the picked file goes back to the page
        final Uri[][] picked = new Uri[1][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        chrome.onShowFileChooser(engine, value -> picked[0] = value, params);
        Intent chooser = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
        // M19 the camera instead: it writes the photo to the app's uri, which then goes back to the page
        chrome.onShowFileChooser(engine, value -> picked[0] = value, params);
        chooser = Shadows.shadowOf(act).getNextStartedActivity();
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (ParcelFileDescriptor out = act.getContentResolver().openFileDescriptor(shot, "w")) {
            new FileOutputStream(out.getFileDescriptor()).write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        Shadows.shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(shot, picked[0][0]);
        // M19 a camera app that answers with an empty intent: the photo still goes back to the page
        chrome.onShowFileChooser(engine, value -> picked[0] = value, params);
        chooser = Shadows.shadowOf(act).getNextStartedActivity();
        camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (ParcelFileDescriptor out = act.getContentResolver().openFileDescriptor(shot, "w")) {
            new FileOutputStream(out.getFileDescriptor()).write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        Shadows.shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(shot, picked[0][0]);

        // M21 full-screen video: over the whole screen in landscape, then back
        View video = new View(act);
        final boolean[] hidden = new boolean[1];
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertNotNull(video.getParent());
        assertEquals(act.findViewById(R.id.root_layout), ((View) video.getParent()).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        chrome.onHideCustomView();
        assertNull(((ViewGroup) video.getParent()).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertTrue(hidden[0]);

        // M22 the address bar hides while the page is swiped up and comes back on a swipe down
        swipe(web, 600, 200);
        assertTrue(act.findViewById(R.id.address_bar).getTranslationY() < 0);
        swipe(web, 200, 600);
        assertEquals(0f, act.findViewById(R.id.address_bar).getTranslationY(), 0f);
        // M22 full-screen browsing from the tools menu: the address bar goes, the exit button brings it back
        PageToolsTest.tool(act, R.id.grid_view2, 2);
        AppStart.idle(300);
        assertEquals(View.GONE, act.findViewById(R.id.address_bar).getVisibility());
        View exit = act.findViewById(R.id.iv_web_fullscreen);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        AppStart.idle(300);
        assertEquals(View.VISIBLE, act.findViewById(R.id.address_bar).getVisibility());
    }

    static void swipe(View page, float fromY, float toY) {
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, toY, 0));
        AppStart.idle(400);
    }
}
