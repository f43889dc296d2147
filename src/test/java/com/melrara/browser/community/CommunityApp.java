package com.melrara.browser.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.SplashActivity;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.community.emoji.CommunitySwitch;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.CommunityStandIn;

import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The app with the community switch on at the stand-in: the first start fetches it, the next shows it. */
final class CommunityApp {
    static CommunityStandIn server;

    static BrowserActivity home() throws Exception {
        AppStart.standIns();
        if (server == null) {
            server = AppStart.community;
            server.setSwitch(true);
        }
        ActivityController<BrowserActivity> first = AppStart.browser();
        until(CommunitySwitch::isEnabled);
        first.pause().stop().destroy();
        SplashActivity splash = AppStart.<SplashActivity>start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.link.browser.app", SplashActivity.class.getName())).get();
        BrowserActivity main = AppStart.<BrowserActivity>next(splash).get();
        until(() -> feed(main).getAdapter().getItemCount() > 1);
        return main;
    }

    static RecyclerView feed(android.app.Activity main) {
        return ((android.view.ViewGroup) AppStart.find(main, "fl_feed_container")).getChildAt(0).findViewById(R.id.recycle_view);
    }

    /** The row at that position, scrolled into view as a finger would, after a frame is drawn. */
    static View row(RecyclerView list, int position) {
        frame(list);
        for (int i = 0; i < 40 && list.findViewHolderForAdapterPosition(position) == null && list.getHeight() > 0; i++) {
            int first = ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
            list.scrollBy(0, (position < first ? -1 : 1) * list.getHeight());
            frame(list);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Lets the looper run and lays the window out, as the next frame would. */
    static void frame(View view) {
        AppStart.idle(100);
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        try { // the drawing time of this frame, as the window's draw sets it
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            java.lang.reflect.Field time = info.getType().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info.get(root), android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    static void signIn(android.app.Activity activity) throws Exception {
        com.elbebex.auth.openapi.WkLogin.login(activity);
        until(UserAccount::isLoggedIn);
    }

    /** Waits, with the app's background work and main looper running, until the condition holds. */
    static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
    }
}
