/*
 * Base for the app's fragment activities. onCreate clears a fixed orientation on Android 8.0
 * translucent themes, applies screen density and locks portrait. It then registers on EventBus,
 * inflates the subclass layout through getLayoutID and initView, and styles the status bar by
 * privacy mode and the fullscreen setting. Bus events re-apply fullscreen, launch the VPN consent
 * screen or recolor the status bar, and the VPN result returns through onActivityResult with
 * request code 1000. Touches reach BaseFragment instances before normal dispatch, and the fragment
 * helpers use each tag both as the fragment tag and as the back-stack entry name.
 */
package com.melrara.browser.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.belvodor.net.DebugLog;
import com.melrara.api.utils.NotchUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.ChangeLanguageHelper;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.permission.PermissionManager;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.service.AllConnectedService;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.StatusBarHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set in onDestroy before super runs and read through isActivityDestroyed.
     */
    private boolean mDestroyed;
    /**
     * Taken once when the activity is constructed; onCreate and onEvent read the fullscreen flag
     * from it.
     */
    public SettingsPreferences mPreferences = SettingsPreferences.peekInstance();

    /**
     * Runs on the main thread for each EventInfo posted to the default bus while the activity is
     * registered, from onCreate to onDestroy; ids not listed fall through the switch untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo event) {
        switch (event.getId()) {
            case EventConstants.EVT_FUNCTION_FULLSCREEN:
                // Same rule as onCreate: fullscreen only when the setting is on and the window has
                // no notch.
                ScreenUtils.setFullScreen(
                        this, mPreferences.isFullscreen() && !NotchUtils.hasNotch(getWindow()));
                break;
            case EventConstants.EVT_FUNCTION_VPN_AUTH:
                try {
                    // The payload is launched for a result; 1000 is the request code
                    // onActivityResult matches to start or stop AllConnectedService.
                    if (event.getObj() != null && event.getObj() instanceof Intent) {
                        Intent intent = (Intent) event.getObj();
                        startActivityForResult(intent, 1000);
                    }
                    break;
                } catch (ActivityNotFoundException e) {
                    // No activity can handle the Intent, so the event is dropped without starting
                    // the service or posting an error.
                    return;
                }
            // Posted by LoginState.logout; repeats the status bar styling from onCreate so an
            // already open activity follows the privacy mode change.
            case EventConstants.EVT_GLOBAL_SWITCH_PRIVACY:
                // Android 6.0以后，更改状态栏图标和文字颜色的方法
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (LoginState.isCustomUser()) {
                        StatusBarHelper.setColor(this,
                                getResources().getColor(R.color.privacy_theme_color), 0);
                        StatusBarHelper.setLightIcons(this);
                    } else {
                        StatusBarHelper.setColor(this, getResources().getColor(R.color.white), 0);
                        StatusBarHelper.setDarkIcons(this);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (LoginState.isCustomUser()) {
                        StatusBarHelper.setColor(this, getResources().getColor(R.color.privacy_theme_color), 0);
                    } else {
                        StatusBarHelper.setColor(this, getResources().getColor(R.color.white));
                    }
                    // 状态栏图标和文字需要黑色
                    StatusBarHelper.setDarkIcons(this);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android O上透明或悬浮主题的Activity需修正屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                boolean result = fixOrientation();
                DebugLog.log("onCreate fixOrientation when Oreo, result = " + result);
            }
        }
        super.onCreate(savedInstanceState);
        // Density is adjusted after super.onCreate but before setContentView, so the layout
        // inflates with the chosen scale.
        if (isUseDeviceSize()) {
            ScreenUtils.applyDesignDensity(this);
        } else {
            ScreenUtils.adaptWidth(this, getApplication());
        }
        // Goes through the override below, which ignores this call for translucent or floating
        // themes on Android 8.0.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(getLayoutID());
        // Binding must follow setContentView so the injected views exist; initView then receives
        // the decor root.
        ButterKnife.bind(this);
        initView(getWindow().getDecorView().getRootView());
        // Privacy mode, meaning any user other than admin, gets the privacy color with light
        // icons; otherwise white with dark icons. Below M the icons are set dark in both modes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (LoginState.isCustomUser()) {
                StatusBarHelper.setColor(this,
                        getResources().getColor(R.color.privacy_theme_color), 0);
                StatusBarHelper.setLightIcons(this);
            } else {
                StatusBarHelper.setColor(this, getResources().getColor(R.color.white), 0);
                StatusBarHelper.setDarkIcons(this);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (LoginState.isCustomUser()) {
                StatusBarHelper.setColor(this, getResources().getColor(R.color.privacy_theme_color), 0);
            } else {
                StatusBarHelper.setColor(this, getResources().getColor(R.color.white));
            }
            // 状态栏图标和文字需要黑色
            StatusBarHelper.setDarkIcons(this);
        }
        // 全屏非刘海屏的处理
        ScreenUtils.setFullScreen(
                this, !mPreferences.isFullscreen() || NotchUtils.hasNotch(getWindow()) ? false : true);
        // 状态栏沉浸
        if (isSetFragmentStatusBar()) {
            // Only subclasses returning true from isSetFragmentStatusBar reach here, and the bar
            // is made translucent (N and later) or transparent (Lollipop to M) only in the cases
            // where setFullScreen above was passed false.
            if (!SettingsPreferences.peekInstance().isFullscreen() || NotchUtils.hasNotch(getWindow())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StatusBarHelper.setTranslucent(this, 0);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarHelper.setTransparent(this);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK starts AllConnectedService with lastRunState as the "from" extra; any other
        // result, including a cancelled consent screen, stops the service, sets runState to -1 and
        // posts EVT_FUNCTION_VPN_AUTH_ERROR.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, AllConnectedService.class);
                intent.putExtra("from", AllConnectedService.lastRunState);
                startService(intent);
            } else {
                Intent intent = new Intent(this, AllConnectedService.class);
                stopService(intent);
                AllConnectedService.runState = -1;
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_VPN_AUTH_ERROR, null, null, null);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to each top-level BaseFragment before normal dispatch. A BaseFragment
        // with child fragments does not get the event itself; its BaseFragment children get it
        // instead. Other fragment types are skipped, and any exception is logged so the super call
        // still delivers the touch.
        try {
            FragmentManager support = getSupportFragmentManager();
            List<Fragment> fragments = support.getFragments();
            if (fragments != null) {
                for (Fragment item : fragments) {
                    if (item instanceof BaseFragment) {
                        if (item.getChildFragmentManager() != null && item.getChildFragmentManager().getFragments().size() > 0) {
                            List<Fragment> childFragments = item.getChildFragmentManager().getFragments();
                            for (Fragment child : childFragments) {
                                if (child instanceof BaseFragment) {
                                    ((BaseFragment) child).onTouch(event);
                                }
                            }
                        } else {
                            ((BaseFragment) item).onTouch(event);
                        }
                    }
                }
            }
        }catch (Exception e){
            Logger.error(e);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so permission requests left pending while the activity was hidden
        // are picked up when it returns.
        PermissionUtils.checkPendingPermissions(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    public abstract int getLayoutID();

    /**
     * Called once from onCreate after the layout is bound, with the window's root view.
     */
    protected abstract void initView(View view);

    public abstract void onNightMode();

    @Override
    public void onDestroy() {
        PermissionManager.getInstance();
        // Set before super.onDestroy so isActivityDestroyed already reports true during teardown;
        // unregistering afterwards stops further bus events reaching this instance.
        mDestroyed = true;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // BrowserActivity skips the default state save, so its views and fragments are not saved
        // for recreation; every other subclass saves normally.
        if (!BrowserActivity.class.isInstance(this)) {
            super.onSaveInstanceState(outState);
        }
    }

    public boolean isActivityDestroyed() {
        return mDestroyed;
    }

    /**
     * Subclasses return true to opt into the translucent status bar set up at the end of onCreate.
     */
    protected boolean isSetFragmentStatusBar() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The permission manager sees the result before the super call runs.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True makes onCreate use applyDesignDensity instead of adaptWidth.
     */
    protected boolean isUseDeviceSize() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From Android N the language is applied through a wrapped context; older versions update
        // the incoming context in place before attaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(ChangeLanguageHelper.wrapContext(newBase));
        } else {
            ChangeLanguageHelper.updateLanguage(newBase);
            super.attachBaseContext(newBase);
        }
    }

    protected BaseFragment getCurrentFragment() {
        // With a back stack, returns the fragment whose tag equals the top entry's name, which
        // lines up because addFragment uses one tag for both. Without a back stack it returns the
        // only fragment if exactly one exists, otherwise null. The casts assume BaseFragment.
        // Example: after adding "home" then "search", the stack holds one entry named "search", so
        // that fragment is returned.
        FragmentManager fragmentManager = getSupportFragmentManager();
        int stackCount = fragmentManager.getBackStackEntryCount();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (stackCount > 0) {
            return (BaseFragment)
                    fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(stackCount - 1).getName());
        } else if (fragmentList.size() == 1) {
            return (BaseFragment) fragmentList.get(0);
        }
        return null;
    }

    public BaseFragment getFragment(Class clzss) {
        try {
            // Matches the exact runtime class, so subclasses of clzss are not returned; the first
            // match wins, and any exception yields null.
            List<Fragment> list = getSupportFragmentManager().getFragments();
            for (Fragment item : list) {
                if (item.getClass() == clzss && item instanceof BaseFragment) {
                    return (BaseFragment) item;
                }
            }
        } catch (Exception e) {
            Logger.debugFormat("getFragment  failure...");
        }
        return null;
    }

    public void addFragment(int containerId, BaseFragment fragment, String tag) {
        // Skips the transaction once the activity is finishing or destroyed, since plain commit()
        // is used rather than the state-loss-tolerant variant.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first fragment is not put on the back stack, so back from it leaves the activity;
        // later ones are, under their tag. Example: empty manager, add "home" gives no entry; add
        // "search" gives one entry named "search", and back restores "home".
        if (getSupportFragmentManager().getFragments().size() > 0) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.commit();
    }

    protected void addFragment(int containerId, BaseFragment fragment, String tag, boolean replace) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().getFragments().size() > 0) {
            fragmentTransaction.addToBackStack(tag);
        }
        // Same back-stack rule as the three-argument version; with replace false the new fragment
        // is added on top, leaving the previous one in the container.
        if (replace) {
            fragmentTransaction.replace(containerId, fragment, tag);
        } else {
            fragmentTransaction.add(containerId, fragment, tag);
        }
        fragmentTransaction.commit();
    }

    /**
     * 判断 Activity 是否使用了透明或悬浮主题。
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        // Reads the hidden Window styleable and ActivityInfo.isTranslucentOrFloating by
        // reflection. Any failure, such as a missing field on a given platform build, leaves the
        // result false, so the Android 8.0 workarounds are skipped.
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 将方向改成 UNSPECIFIED。
     */
    private boolean fixOrientation() {
        try {
            // Writes directly into the activity's own ActivityInfo so the declared orientation is
            // cleared before super.onCreate; returns false if the field cannot be reached.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Android O 上透明或悬浮主题时不设置方向，否则执行父类的方法。
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // onCreate's portrait lock passes through here, so on Android 8.0 translucent or floating
        // activities stay unlocked.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // 如果是透明或悬浮主题
            if (isTranslucentOrFloating()) {
                DebugLog.log("avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    protected void startMainActivity() {
        Intent mainIntent = new Intent(this, BrowserActivity.class);
        // resolveActivity gives BrowserActivity's component, and up to ten running tasks are
        // scanned for one based on it. If none matches, or the component does not resolve, a new
        // BrowserActivity starts with no transition animation.
        ComponentName topActivity = mainIntent.resolveActivity(getPackageManager());
        boolean isExist = false;
        if (topActivity != null) {
            for (ActivityManager.RunningTaskInfo task : ((ActivityManager) getSystemService(
                    "activity")).getRunningTasks(10)) {
                if (task.baseActivity.equals(topActivity)) {
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            startActivity(new Intent(this, BrowserActivity.class));
            overridePendingTransition(0, 0);
        }
    }

}
