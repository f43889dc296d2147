/*
 * Abstract base for the app's fragments: onCreateView registers the fragment on the default
 * EventBus, inflates the layout from getLayoutID, binds it with ButterKnife and hands it to
 * initView, and onActivityCreated then calls the switchChannelMode hook. While registered, onEvent
 * receives hide broadcasts whose message is a fragment class name, which is how hideOthers and
 * hideTarget let fragments hide each other across the app. The registration and the ButterKnife
 * binding are released only in onDestroy, not in onDestroyView. It also offers status-bar
 * colouring helpers, a one-shot back-press interception flag and cleanup of child fragments.
 */
package com.melrara.browser.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melrara.api.AppContext;
import com.melrara.api.utils.NotchUtils;
import com.melrara.browser.R;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.channel.ChannelProvider;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.KeyboardUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    /**
     * Taken once when the fragment object is constructed, so every subclass shares this settings
     * reference from the start.
     */
    public SettingsPreferences mPreferences = SettingsPreferences.peekInstance();
    /**
     * When false, the next onBackPressed consumes the press and resets this to true, so each false
     * value intercepts exactly one back press.
     */
    protected boolean isBackPress = true;
    private String fragmentTitle = "";

    /**
     * 是否存在 activity
     */
    public boolean isAlive() {
        // False while detached and also while the host activity is finishing, so callers can skip
        // UI work during teardown.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Layout resource that onCreateView inflates for this fragment.
     */
    public abstract int getLayoutID();

    /**
     * The root view made by onCreateView; throws when there is none yet (or no longer).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    /**
     * Called from onCreateView after ButterKnife has bound the view, so subclasses can use bound
     * fields here.
     */
    protected abstract void initView(View parent);

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void onTouch(MotionEvent event) {

    }

    protected void switchChannelView(ChannelProvider provider) {
        // A null provider is ignored.
        if (provider != null) {
            provider.channel_CN();
        }
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    /**
     * Needs a BaseFragment subclass with an accessible no-argument constructor; any failure,
     * including a wrong class type, is only logged and null is returned, so callers must check the
     * result.
     */
    public static BaseFragment newInstance(Class clz) {
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) clz.newInstance();
        } catch (Exception e) {
            Logger.logMessage("BaseFragment newInstance failure...");
        }
        return fragment;
    }

    //当前fragment是否隐藏
    protected boolean isFragmentHidden() {
        // Counts as hidden when this fragment or its direct parent is hidden; grandparents are not
        // checked.
        if (getParentFragment() != null) {
            return getParentFragment().isHidden() || this.isHidden();
        } else {
            return this.isHidden();
        }
    }

    protected void clearFragments() {
        // Removes each child in its own transaction; commits run asynchronously, so the list being
        // iterated is not changed inside the loop, and state loss is allowed so this also works
        // after state has been saved.
        FragmentManager activity = getChildFragmentManager();
        if (null != activity.getFragments() && activity.getFragments().size() > 0) {
            for (android.support.v4.app.Fragment children : activity.getFragments()) {
                activity.beginTransaction().remove(children).commitAllowingStateLoss();
            }
        }
    }

    protected void setActivityStatusBar(int webviewBackgroundColor) {
        // The four listed colours get setLightMode, any other colour gets setDarkMode; the colour
        // itself is applied only on API 23+ (with alpha 0), or on API 21–22 for the four listed
        // colours, and never below API 21.
        if (webviewBackgroundColor == ContextCompat.getColor(AppContext.getInstance().context, R.color.white)
                || webviewBackgroundColor == ContextCompat.getColor(AppContext.getInstance().context, R.color.web_statusbar_color)
                || webviewBackgroundColor == ContextCompat.getColor(AppContext.getInstance().context, R.color.mine_status_bar)
                || webviewBackgroundColor == ContextCompat.getColor(AppContext.getInstance().context, R.color.more_page_bg_color)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarColorWithAlpha(getActivity(), webviewBackgroundColor, 0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarHelper.setStatusBarColor(getActivity(), webviewBackgroundColor);

            }
            StatusBarHelper.setLightMode(getActivity());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarColorWithAlpha(getActivity(), webviewBackgroundColor, 0);
            }
            StatusBarHelper.setDarkMode(getActivity());
        }
    }

    protected void setStatusBar(View statusBar, int homeBackgroundColor) {
        // White paints the given view white and uses light mode on API 21+; other colours paint
        // the view and use dark mode on API 23+, light mode on API 21–22; below API 21 the view is
        // hidden in both branches.
        if (homeBackgroundColor == ContextCompat.getColor(AppContext.getInstance().context, R.color.white)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBar.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
                StatusBarHelper.setLightMode(getActivity());
            } else {
                statusBar.setVisibility(View.GONE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBar.setBackgroundColor(homeBackgroundColor);
                StatusBarHelper.setDarkMode(getActivity());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBar.setBackgroundColor(homeBackgroundColor);
                StatusBarHelper.setLightMode(getActivity());
            } else {
                statusBar.setVisibility(View.GONE);
            }
        }
        //隐藏状态栏
        if (SettingsPreferences.peekInstance().isFullscreen() && !NotchUtils.hasNotch(getActivity().getWindow())) {
            statusBar.setVisibility(View.GONE);
            StatusBarHelper.hideStatusBar(getActivity());
        }
    }

    public abstract void onNightMode();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo info) {
        // Events are matched by class name, so all instances of one fragment class react alike; an
        // empty message is ignored.
        switch (info.getId()) {
            case EventConstants.EVT_GLOBAL_HIDE_OTHERS:
                if (TextUtils.isEmpty(info.getMsg())) {
                    return;
                }
                // Hides every other registered fragment, the sender's class excepted.
                if (!info.getMsg().equals(this.getClass().getName()))
                    hideMe();
                break;
            case EventConstants.EVT_GLOBAL_HIDE_TARGET:
                if (TextUtils.isEmpty(info.getMsg()))
                    return;
                // Hides only fragments whose class name matches the message.
                if (info.getMsg().equals(this.getClass().getName()))
                    hideMe();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so subclass channel switching can touch views set up in
        // initView.
        switchChannelMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated while the fragment is still
        // registered, and registering twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Not attached to the container here; the fragment manager attaches the returned view.
        View view = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    protected void switchChannelMode() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // Only checked while attached, because it needs the activity.
            PermissionUtils.checkPendingPermissions(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped when the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * 是否拦截返回事件
     */
    public boolean onBackPressed() {
        // Returns true when the press was consumed here, false to let the caller handle it.
        if (!isBackPress) {
            isBackPress = true;
            return true;
        }
        return false;
    }

    /**
     * 触发隐藏其他fragment
     */
    public void hideOthers() {
        // Every fragment of another class that is listening through onEvent hides itself.
        EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_HIDE_OTHERS, this.getClass().getName(), null, null);
    }

    public void hideTarget(String... classNames) {
        // Posts one event per class name; calling with no names posts nothing.
        if (classNames.length > 0) {
            for (String className : classNames)
                EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_HIDE_TARGET, className, null, null);
        }
    }

    public void hideTarget() {
        // Makes every instance of this fragment's class hide itself.
        EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_HIDE_TARGET, this.getClass().getName(), null, null);
    }

    public void showMe() {
        if (isHidden()) {
            // No transaction when already visible; state loss is allowed so this may be called
            // after state saving.
            getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    public void hideMe() {
        // No transaction when already hidden; state loss is allowed as in showMe.
        if (!isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration from onCreateView ends here, so events can still arrive between
        // onDestroyView and this point.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }
}
