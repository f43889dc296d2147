package com.melrara.browser.activity.user;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.stubs.server.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** P9 account page and logout, P10 message box, over the app server's pid transport (KC1, KC2). */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    /** The Mine page (what the full bottom bar's menu button posts), then its login button. */
    private BrowserActivity signIn(ActivityController<BrowserActivity> main) throws Exception {
        BrowserActivity activity = main.get();
        EventBusUtils.postEvent(5011, TabManager.HomeState.MINE);
        AppStart.idle(500);
        AppStart.find(activity, "fl_login").performClick();
        for (int i = 0; i < 100 && !UserAccount.isLoggedIn(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        // back from the sign-in service: the page resumes
        main.pause().resume();
        AppStart.idle(200);
        return activity;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) AppStart.find(activity, id)).getText().toString();
    }

    @Test
    public void signInShowsTheAccountPageAndLogoutClearsIt() throws Exception {
        BrowserActivity activity = signIn(AppStart.browser());
        assertEquals("user", text(activity, "tv_user_name"));

        AppStart.find(activity, "ll_account").performClick();
        Activity account = AppStart.next(activity).get();
        assertEquals("user", text(account, "user_nick_name_value"));

        AppStart.find(account, "bt_logout").performClick();
        AppStart.idle(500);
        AppStart.find(account, "tv_dialog_confirm").performClick();
        for (int i = 0; i < 100 && !account.isFinishing(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        assertTrue(account.isFinishing());
        assertFalse(UserAccount.isLoggedIn());
        assertEquals("", AppServerStub.ensureStarted().users.get("user").optString("loginId"));
        assertEquals(android.view.View.VISIBLE, AppStart.find(activity, "fl_login").getVisibility());
    }

    @Test
    public void messageBoxListsCommentsAndLikesAndClearsTheRedDot() throws Exception {
        ActivityController<BrowserActivity> main = AppStart.browser();
        BrowserActivity activity = signIn(main);
        String uhid = UserAccount.getUhid(activity);
        AppServerStub server = AppServerStub.ensureStarted();
        server.addComment(uhid, 1, "Ann", "写得好", "c1");
        server.addComment("someone-else", 2, "Bob", "not mine", "c2");
        server.addLike(uhid, 3, "Cat", "c1");
        RedDotManager.getInstance().increaseCount(activity, 1, "2");
        RedDotManager.getInstance().increaseCount(activity, 1, "1");
        main.pause().resume();
        assertEquals("2", text(activity, "tv_message_num"));

        AppStart.find(activity, "ll_message_container").performClick();
        Activity box = AppStart.next(activity).get();
        ListView comments = (ListView) AppStart.find(box, "user_commented_listview");
        for (int i = 0; i < 100 && comments.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        assertEquals(1, comments.getAdapter().getCount() - comments.getFooterViewsCount());
        assertEquals(0, RedDotManager.getCount(activity, "2"));

        ((android.support.v4.view.ViewPager) AppStart.find(box, "user_message_pager")).setCurrentItem(1);
        ListView likes = (ListView) AppStart.find(box, "user_liked_listview");
        for (int i = 0; i < 100 && (likes.getAdapter() == null || likes.getAdapter().getCount() < 1
                || RedDotManager.getCount(activity, "1") > 0); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        assertEquals(1, likes.getAdapter().getCount() - likes.getFooterViewsCount());
        assertFalse(RedDotManager.getInstance().hasRedDot(activity));
    }
}
