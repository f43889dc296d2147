package com.melrara.browser.activity.user;

import android.app.Application;
import android.text.TextUtils;
import android.widget.TextView;

import com.elbebex.auth.openapi.WkLogin;
import com.melrara.browser.R;
import com.melrara.browser.activity.user.messagebox.UserMessageBoxActivity;
import com.melrara.stubs.server.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    static Application signIn() throws Exception {
        AppServerStub.ensureStarted();
        final Application app = RuntimeEnvironment.getApplication();
        WkLogin.login(app);
        waitFor(() -> !TextUtils.isEmpty(UserAccount.getLoginId(app)));
        return app;
    }

    @Test
    public void signedInAccountShowsNameAndLogoutClearsIt() throws Exception {
        final Application app = signIn();
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        assertEquals("user", ((TextView) page.findViewById(R.id.user_nick_name_value)).getText().toString());

        page.findViewById(R.id.bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("", UserAccount.getLoginId(app));
    }

    @Test
    public void messageBoxListsTheCommentsTheServerHolds() throws Exception {
        Application app = signIn();
        AppServerStub.ensureStarted().addComment(UserAccount.getUhid(app), 7, "Ann", "Nice article", "c1");
        UserMessageBoxActivity box = Robolectric.buildActivity(UserMessageBoxActivity.class).setup().get();
        final android.widget.ListView list = box.findViewById(R.id.user_commented_listview);
        waitFor(() -> list.getAdapter().getCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView content = list.getChildAt(0).findViewById(R.id.user_comment_content);
        assertEquals("Nice article", content.getText().toString());
    }
}
