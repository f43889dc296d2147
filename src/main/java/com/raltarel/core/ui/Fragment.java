/*
 * Base fragment that finds a host activity and hands it title, menu, panel, bar and dialog
 * requests. getActivity() is tried first, then the activity given to attachActivity, and for some
 * calls the context given to setContext. The action bars are looked up by id in the fragment's own
 * view first, then requested from the host. It can wrap a content view with top and bottom bars or
 * a swipe-back layout. setContext should run before view building or animation, since those read
 * mContext and the screen size it records. A BLMeasure created in onCreate times the periods the
 * fragment is resumed and not hidden.
 */
package com.raltarel.core.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLMeasure;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.ui.componet.SwipeBackLayout;
import com.raltarel.core.ui.widget.ActionBottomBarView;
import com.raltarel.core.ui.widget.ActionTopBarView;
import com.raltarel.framework.R;

/**
 * Within the code shown, only setContext assigns mContext, and getContext is overridden to return
 * it, so getContext yields null until setContext has run.
 */
public class Fragment extends android.app.Fragment {

    /**
     * Theme codes read by setActionBarTheme; any other value leaves the bar unchanged.
     */
    public static final int THEME_LIGHT = 1;
    public static final int THEME_DARK = 2;
    public static final int THEME_TRANSPARENT = 3;

    /**
     * Panel ids are copied from the package's Activity class, so createPanel, updatePanel and
     * setPanelVisibility pass the same numbers the host compares against.
     */
    public static int WINDOWS_PANEL_ACTION_TOP_BAR = com.raltarel.core.ui.Activity.WINDOWS_PANEL_ACTION_TOP_BAR;
    public static int WINDOWS_PANEL_ACTION_BOTTOM_BAR = com.raltarel.core.ui.Activity.WINDOWS_PANEL_ACTION_BOTTOM_BAR;
    public static int WINDOWS_PANEL_OPTION_MENU = com.raltarel.core.ui.Activity.WINDOWS_PANEL_OPTION_MENU;
    public static int WINDOWS_PANEL_CONTEXT_MENU = com.raltarel.core.ui.Activity.WINDOWS_PANEL_CONTEXT_MENU;

    /**
     * Uses the framework's reflective instantiate, then returns null instead of throwing when the
     * created class does not extend this Fragment.
     */
    public static Fragment instantiate(Context context, String fname, Bundle args) {
        android.app.Fragment f = android.app.Fragment.instantiate(context, fname, args);
        if (f instanceof Fragment) {
            return (Fragment) f;
        } else {
            return null;
        }
    }

    /**
     * Context from setContext; used to build wrapper views, get the inflater, load animators and,
     * in some lookups, as the last-chance host.
     */
    protected Context mContext;
    /**
     * Fallback host used whenever getActivity() returns null; cleared in onDestroy.
     */
    protected android.app.Activity mAttachActivity;
    /**
     * Root view handed to onViewCreated and cleared in onDestroyView; bar and title lookups search
     * it before asking the host.
     */
    private View contentView;
    /**
     * Set by finish and reset in onCreate; read through isFinishing.
     */
    protected boolean mFinishing;
    /**
     * Caller-chosen tag kept separately from the framework's own fragment tag.
     */
    protected String mFixTag;

    /**
     * Screen size in pixels taken in setContext; while the width is 0, onCreateAnimator skips its
     * custom path.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Casts getActivity() without the attachActivity fallback, so a detached fragment gets a
     * NullPointerException and a host that is not an IFragmentInterface gets a ClassCastException.
     */
    public void addFragment(Context context, String className, Bundle bundle) {

        ((IFragmentInterface) getActivity()).addFragment(context, className, bundle);
    }

    /**
     * Passes this fragment's own arguments, possibly null, on to the new fragment.
     */
    public void addFragment(String className) {
        addFragment(className, getArguments());
    }

    public void addFragment(String className, Bundle bundle) {
        addFragment(mContext, className, bundle);
    }

    /**
     * Builds a vertical column of top bar, content and bottom bar. The top bar is added with the
     * default vertical LinearLayout params, so it is full width and its own height.
     */
    protected View attachActionBarView(View contentView) {
        LinearLayout rootContent = new LinearLayout(mContext);
        rootContent.setOrientation(LinearLayout.VERTICAL);

        ActionTopBarView actionTopBar = new ActionTopBarView(mContext);
        setActionBarTheme(actionTopBar, THEME_LIGHT);
        rootContent.addView(actionTopBar);

        LinearLayout.LayoutParams opLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A weight of 1 gives the content whatever height remains once the two bars have been
        // measured.
        opLP.weight = 1;
        rootContent.addView(contentView, opLP);

        ActionBottomBarView actionBottomBar = new ActionBottomBarView(mContext);
        // The bottom bar starts GONE, so it takes no height until something makes it visible.
        actionBottomBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams bottomLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.araapp_framework_action_bottom_bar_height));
        rootContent.addView(actionBottomBar, bottomLP);

        return rootContent;
    }

    /**
     * Stacks views in a FrameLayout, so the transparent top bar is drawn over the content instead
     * of above it.
     */
    protected View attachActionBarViewOverlay(View contentView) {
        android.widget.FrameLayout rootContent = new android.widget.FrameLayout(mContext);

        ActionTopBarView actionTopBar = new ActionTopBarView(mContext);
        setActionBarTheme(actionTopBar, THEME_TRANSPARENT);
        rootContent.addView(actionTopBar, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));

        android.widget.FrameLayout.LayoutParams opLP = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        // Moves the content down by the height the top bar reports from getStatusBarHeight,
        // leaving the rest of the bar area overlapping the content.
        opLP.topMargin = actionTopBar.getStatusBarHeight();
        // Index 0 puts the content first in the child order, so it is drawn beneath the bar added
        // before it.
        rootContent.addView(contentView, 0, opLP);

        return rootContent;
    }

    /**
     * Lets a caller supply the host used whenever the framework reports no activity.
     */
    public void attachActivity(android.app.Activity activity) {
        BLLog.d("attachActivity:" + activity);
        mAttachActivity = activity;
    }

    /**
     * The returned SwipeBackLayout, holding the given view, is what the caller should use as its
     * root.
     */
    protected View attachSwipeBackLayout(View view) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(mContext);
        swipeBackLayout.attachToFragment(this, view);
        return swipeBackLayout;
    }

    /**
     * A color of 0 is ignored. Otherwise the bar's background is set and it updates the system
     * status bar, using only getActivity() with no fallback.
     */
    protected void changeStatusBarColor(int color) {
        BLLog.d("color:%s", color);
        if (color != 0) {
            ActionTopBarView topBar = getActionTopBarView();
            if (topBar != null) {
                topBar.setBackgroundColor(color);
                topBar.changeSystemStatusbar(getActivity());
            }
        }
    }

    /**
     * Returns false when there is no host, or when the host is not an IActivityInterface.
     */
    protected boolean createPanel(int panel, Menu menu) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof IActivityInterface) { return ((IActivityInterface) act).createPanel(panel, menu); }
        }
        return false;
    }

    /**
     * The flag is set before the back press, so it stays true even if the host does not pop this
     * fragment. An IllegalStateException thrown by onBackPressed is logged and not rethrown.
     */
    public void finish() {
        mFinishing = true;
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            try {
                act.onBackPressed();
            } catch (IllegalStateException ex) {
                BLLog.e(ex);
            }
        }
    }

    /**
     * instanceof is false for null, so this returns null when no host can be found.
     */
    public Fragment firstFragment() {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act instanceof IFragmentInterface) { return ((IFragmentInterface) act).firstFragment(); }
        return null;
    }

    /**
     * Tries three places in order: the own view by id, then the host's bottom bar, then mContext
     * if it is an activity. The cast assumes that any view with this id is an ActionBottomBarView.
     */
    public ActionBottomBarView getActionBottomBarView() {
        ActionBottomBarView bottomBar = null;
        if (contentView != null) {
            bottomBar = (ActionBottomBarView) this.contentView.findViewById(R.id.actionbottombar);
        }
        if (bottomBar != null) { return bottomBar; }
        android.app.Activity activity = getActivity();
        if (activity == null) {
            activity = getAttachActivity();
            if (activity == null && mContext instanceof android.app.Activity) {
                activity = (android.app.Activity) mContext;
            }
        }
        if (activity != null) {
            if (activity instanceof IActivityInterface) { return ((IActivityInterface) activity).getActionBottomBar(); }
        }
        return null;
    }

    /**
     * Differs from getActionTopBarView in two ways. A missing or non-bar view in the own view
     * falls through to the host. With no activity at all, mContext is asked directly as an
     * IActivityInterface.
     */
    protected ActionTopBarView getActionTopBar() {
        if (contentView != null) {
            View view = contentView.findViewById(R.id.actiontopbar);
            if (view instanceof ActionTopBarView) { return (ActionTopBarView) view; }
        }

        android.app.Activity activity = getActivity();
        if (activity == null) {
            activity = getAttachActivity();
        }
        if (activity != null) {
            if (activity instanceof IActivityInterface) { return ((IActivityInterface) activity).getActionTopBar(); }
        } else if (mContext != null && mContext instanceof IActivityInterface) { return ((IActivityInterface) mContext).getActionTopBar(); }

        return null;
    }

    public ActionTopBarView getActionTopBarView() {
        // Once a content view exists, its lookup result is returned even when null, so the host's
        // bar is never consulted here.
        if (this.contentView != null) { return (ActionTopBarView) this.contentView.findViewById(R.id.actiontopbar); }

        android.app.Activity activity = getActivity();
        if (activity == null) {
            activity = getAttachActivity();
            if (activity == null && mContext instanceof android.app.Activity) {
                activity = (android.app.Activity) mContext;
            }
        }
        if (activity != null) {
            if (activity instanceof IActivityInterface) { return ((IActivityInterface) activity).getActionTopBar(); }
        }

        return null;
    }

    /**
     * Searches the given view instead of the stored one; a null argument gives the no-argument
     * behavior.
     */
    public ActionTopBarView getActionTopBarView(View contentView) {
        if (contentView != null) { return (ActionTopBarView) contentView.findViewById(R.id.actiontopbar); }
        return getActionTopBarView();
    }

    public android.app.Activity getAttachActivity() {
        return mAttachActivity;
    }

    /**
     * Returns the context from setContext, not the framework's host context.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    public String getCustomTag() {
        return mFixTag;
    }

    /**
     * Created in onCreate, so it is null before that.
     */
    private BLMeasure measure;

    /**
     * Returns 0 when onCreate has not run yet.
     */
    public long getDuration() {
        return measure != null ? measure.getDuration() : 0;
    }

    /**
     * Uses only getActivity(), so the result is null while detached, even when an activity was
     * attached manually.
     */
    public Intent getIntent() {
        if (getActivity() != null) { return getActivity().getIntent(); }
        return null;
    }

    /**
     * Prefers the system inflater of mContext; otherwise uses the host's inflater, or returns null
     * when there is no host.
     */
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        if (mContext != null) { return (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); }

        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) { return act.getLayoutInflater(); }

        return null;
    }

    /**
     * Returns 0 when the host does not keep a fragment stack through IFragmentInterface.
     */
    public int getStackCount() {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act instanceof IFragmentInterface) { return ((IFragmentInterface) act).getCount(); }
        return 0;
    }

    /**
     * Hides the bar found by getActionBottomBarView; does nothing when none is found.
     */
    protected void hideActionBottomBar() {
        View view = getActionBottomBarView();
        BLLog.d("hideActionBottomBar:" + view);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Goes through getActionTopBarView, so once this fragment has a view, only a bar inside that
     * view can be hidden.
     */
    protected void hideActionTopBar() {
        View view = getActionTopBarView();
        BLLog.d("hideActionTopBar:" + view);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no IActivityInterface host to ask.
     */
    protected boolean isEditMode() {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof IActivityInterface) { return ((IActivityInterface) act).isEditMode(); }
        }
        return false;
    }

    protected boolean isFinishing() {
        return mFinishing;
    }

    /**
     * An IllegalStateException thrown by the host is logged and not rethrown.
     */
    public void moveTaskToBack(boolean nonRoot) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            try {
                act.moveTaskToBack(nonRoot);
            } catch (IllegalStateException ex) {
                BLLog.e(ex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The measure is named after the runtime subclass, so logged durations tell subclasses
        // apart.
        measure = new BLMeasure(getClass().getSimpleName());
        BLLog.d("onCreate:" + this);
        mFinishing = false;
        // Needed so the framework sends menu selections to onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * These three hooks each call createPanel with their own panel id: option menu, bottom bar and
     * top bar.
     */
    protected boolean onCreateActionBarMenu(Menu menu) {
        return createPanel(WINDOWS_PANEL_OPTION_MENU, menu);
    }

    protected boolean onCreateActionBottomMenu(Menu menu) {
        return createPanel(WINDOWS_PANEL_ACTION_BOTTOM_BAR, menu);
    }

    protected boolean onCreateActionTopBarMenu(Menu menu) {
        return createPanel(WINDOWS_PANEL_ACTION_TOP_BAR, menu);
    }

    /**
     * Rewrites simple slide animations to cover the full screen. It needs a resource id and a
     * recorded screen width. A single ObjectAnimator on translationX gets new values: entering
     * runs screenWidth to 0 and exiting runs 0 to screenWidth (on a 1080 px screen, 1080 to 0).
     * translationY uses the height, but is still gated on the width. An animator set, or any other
     * property, is returned unchanged.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter) {
            if (nextAnim != 0 && screenWidth > 0) {
                Animator animator = AnimatorInflater.loadAnimator(mContext, nextAnim);
                if (animator instanceof ObjectAnimator) {
                    ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                    if ("translationX".equals(objectAnimator.getPropertyName())) {
                        objectAnimator.setFloatValues(screenWidth, 0);
                    } else if ("translationY".equals(objectAnimator.getPropertyName())) {
                        objectAnimator.setFloatValues(screenHeight, 0);
                    }
                }
                return animator;
            }
        } else {
            if (nextAnim != 0 && screenWidth > 0) {
                Animator animator = AnimatorInflater.loadAnimator(mContext, nextAnim);
                if (animator instanceof ObjectAnimator) {
                    ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                    if ("translationX".equals(objectAnimator.getPropertyName())) {
                        objectAnimator.setFloatValues(0, screenWidth);
                    } else if ("translationY".equals(objectAnimator.getPropertyName())) {
                        objectAnimator.setFloatValues(0, screenHeight);
                    }
                }
                return animator;
            }
        }
        // Reached when no animation is given or no screen size has been recorded.
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (measure != null) {
            BLLog.d("onDestroy:" + this + " dura:" + measure.getDuration());
        }
        // Drops the manual host reference so a destroyed fragment no longer points at its
        // activity.
        mAttachActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view so later bar and title lookups go to the host.
        this.contentView = null;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Same lookup order as getLayoutInflater(Bundle), and it can likewise return null when
        // neither a context nor a host exists.
        if (mContext != null) { return (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); }

        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) { return act.getLayoutInflater(); }
        return null;
    }

    /**
     * Hiding ends the current timing period and showing starts one. onPause and onResume skip
     * hidden fragments, so each period is ended only once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (measure != null) {
            if (hidden) {
                measure.end();
            } else {
                measure.start();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        BLLog.i("onOptionsItemSelected id:" + id);

        // back action of the top bar
        if (id == 88880002) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Only a visible fragment has an open period to end.
        if (!isHidden() && measure != null) {
            measure.end();
        }
        super.onPause();
        BLLog.d("onPause:" + this);
    }

    @Override
    public void onResume() {
        // A fragment that is resumed while hidden does not start timing; onHiddenChanged starts it
        // when shown.
        if (!isHidden() && measure != null) {
            measure.start();
        }
        super.onResume();
        BLLog.d("onResume:" + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        BLLog.d("onStart:" + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BLLog.d("onStop:" + this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before the lookup so getActionTopBarView searches this view. If the view has no
        // bar, the lookup returns null and no listener is set.
        this.contentView = view;

        ActionTopBarView topBar = getActionTopBarView();
        if (topBar != null) {
            android.app.Activity activity = getActivity();
            if (activity == null) {
                activity = getAttachActivity();
                if (activity == null && mContext instanceof android.app.Activity) {
                    activity = (android.app.Activity) mContext;
                }
            }
            if (activity != null) {
                // Routes the bar's actions to the host's listener; hosts that are not an
                // IActivityInterface leave the bar without one.
                if (activity instanceof IActivityInterface) { topBar.setActionListener(((IActivityInterface) activity).getActionListener()); }
            }
        }
    }

    /**
     * Asks the host for the fragment before this one; returns null without an IFragmentInterface
     * host.
     */
    public Fragment preFragment() {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act instanceof IFragmentInterface) { return ((IFragmentInterface) act).preFragment(this); }
        return null;
    }

    /**
     * Uses getActionTopBar, so it can reach the host's bar even when this fragment's view has
     * none.
     */
    protected void setActionBarBackground(int resid) {
        ActionTopBarView topBar = getActionTopBar();
        if (topBar != null) {
            topBar.setBackgroundResource(resid);
        }
    }

    public void setActionBarDarkTheme() {
        setActionBarTheme(getActionTopBarView(), THEME_DARK);
    }

    public void setActionBarLightTheme() {
        setActionBarTheme(getActionTopBarView(), THEME_LIGHT);
    }

    /**
     * LIGHT and DARK differ only in the light flag and the drawable. TRANSPARENT clears the bar
     * background but paints the status-bar part opaque black (ARGB 0xFF000000). Every branch ends
     * by updating the system status bar for the host, which may be null.
     */
    public void setActionBarTheme(ActionTopBarView topBar, int theme) {
        if (topBar == null) {
            return;
        }
        if (theme == THEME_LIGHT) {
            topBar.setLightTheme(true);
            topBar.setBackgroundResource(R.drawable.araapp_framework_actionbar_bg_light);
            topBar.setDividerVisibility(View.GONE);
            android.app.Activity act = getActivity();
            if (act == null) {
                act = getAttachActivity();
            }
            topBar.changeSystemStatusbar(act);
        } else if (theme == THEME_DARK) {
            topBar.setLightTheme(false);
            topBar.setBackgroundResource(R.drawable.araapp_framework_actionbar_bg_dark);
            topBar.setDividerVisibility(View.GONE);
            android.app.Activity act = getActivity();
            if (act == null) {
                act = getAttachActivity();
            }
            topBar.changeSystemStatusbar(act);
        } else if (theme == THEME_TRANSPARENT) {
            topBar.setLightTheme(false);
            topBar.setRealActionBarBackgroundResource(android.R.color.transparent);
            topBar.setStatusBarBackgroundColor(0xFF000000);
            topBar.setDividerVisibility(View.GONE);
            android.app.Activity act = getActivity();
            if (act == null) {
                act = getAttachActivity();
            }
            topBar.changeSystemStatusbar(act);
        }
    }

    /**
     * Each call replaces the context and measures the screen again, so later animations use the
     * size of the new context.
     */
    public void setContext(Context c) {
        BLLog.d("setContext:" + c);
        this.mContext = c;

        screenWidth = BLUtils.getScreenWidthPixels(mContext);
        screenHeight = BLUtils.getScreenHeightPixels(mContext);
    }

    public void setCustomTag(String tag) {
        this.mFixTag = tag;
    }

    /**
     * Does nothing without an IActivityInterface host.
     */
    protected void setEditMode(boolean editMode) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof IActivityInterface) {
                ((IActivityInterface) act).setEditMode(editMode);
                return;
            }
        }

    }

    /**
     * Does nothing without an IActivityInterface host.
     */
    protected void setPanelVisibility(int panel, int visibility) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof IActivityInterface) {
                ((IActivityInterface) act).setPanelVisibility(panel, visibility);
                return;
            }
        }
    }

    /**
     * Does nothing until setContext has provided a context to resolve the string.
     */
    public void setTitle(int titleId) {
        if (mContext != null) {
            setTitle(mContext.getString(titleId));
        }
    }

    /**
     * Tries three targets in order: a top bar in this fragment's view, then the host's window
     * title, then mContext when it is the package's Activity.
     */
    public void setTitle(CharSequence title) {
        BLLog.d("setTitle:" + title);
        if (contentView != null) {
            View titleView = contentView.findViewById(R.id.actiontopbar);
            BLLog.d("mContentView:" + contentView);
            if (titleView instanceof ActionTopBarView) {
                ((ActionTopBarView) titleView).setTitle(title);
                return;
            }
        }
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            act.setTitle(title);
        } else {
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).setTitle(title);
            }
        }
    }

    /**
     * Unlike setTitle, this never touches the fragment's own bar; it only sets the host's title
     * color.
     */
    public void setTitleColor(int textColor) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            act.setTitleColor(textColor);
        } else {
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).setTitleColor(textColor);
            }
        }

    }

    protected void showActionBottomBar() {
        View view = getActionBottomBarView();
        BLLog.d("showActionBottomBar:" + view);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void showActionTopBar() {
        View view = getActionTopBarView();
        BLLog.d("showActionTopBar:" + view);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the package's Activity can show the dialog. The host is tried first, then mContext, and
     * nothing is shown when neither qualifies.
     */
    protected void showConfirmDialog(int titleId, int messageId, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showConfirmDialog(titleId, messageId, onPositive, onNegative);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showConfirmDialog(titleId, messageId, onPositive, onNegative);
            return;
        }
    }

    /**
     * Same delegation order as the resource-id overload, with text instead of ids.
     */
    protected void showConfirmDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showConfirmDialog(title, message, onPositive, onNegative);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showConfirmDialog(title, message, onPositive, onNegative);
            return;
        }
    }

    /**
     * Same delegation order, showing a custom view instead of message text.
     */
    protected void showConfirmDialog(CharSequence title, View customView, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showConfirmDialog(title, customView, onPositive, onNegative);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showConfirmDialog(title, customView, onPositive, onNegative);
            return;
        }
    }

    /**
     * Same host-then-context order as the dialogs; nothing is shown when neither is the package's
     * Activity.
     */
    protected void showContextMenu(Menu menu, View anchor) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showContextMenu(menu, anchor);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showContextMenu(menu, anchor);
            return;
        }

    }

    /**
     * Like the two-argument form, with the offsets passed through unchanged.
     */
    protected void showContextMenu(Menu menu, View anchor, int xoff, int yoff) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showContextMenu(menu, anchor, xoff, yoff);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showContextMenu(menu, anchor, xoff, yoff);
            return;
        }
    }

    /**
     * Uses the options-panel feature id for showPanel.
     */
    public void showOptionsMenu(Menu menu) {
        showPanel(Window.FEATURE_OPTIONS_PANEL, menu);
    }

    /**
     * Passes the feature id and menu to the host's onMenuOpened callback; with no host nothing
     * happens.
     */
    protected void showPanel(int featureId, Menu menu) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            act.onMenuOpened(featureId, menu);
        }
    }

    protected void showTipsDialog(int titleId, int messageId) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showTipsDialog(titleId, messageId);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showTipsDialog(titleId, messageId);
            return;
        }
    }

    /**
     * Passes a null click listener to the three-argument dialog on the host.
     */
    protected void showTipsDialog(CharSequence title, CharSequence message) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showTipsDialog(title, message, null);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showTipsDialog(title, message, null);
            return;
        }
    }

    /**
     * Same host-then-context order as the other dialogs.
     */
    protected void showTipsDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener onClickListener) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof Activity) {
                ((Activity) act).showTipsDialog(title, message, onClickListener);
                return;
            }
        }
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).showTipsDialog(title, message, onClickListener);
            return;
        }
    }

    protected boolean supportImmersiveMode() {
        // One device model is excluded by an exact match on Build.MODEL before the version check.
        if ("SD4930UR".equals(Build.MODEL)) { return false; }

        // Otherwise the answer depends only on BLPlatform reporting KitKat (4.4) or later.
        if (BLPlatform.isKITKAT4_4OrLater()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when there is no IActivityInterface host to update the panel.
     */
    protected boolean updatePanel(int panel, Menu menu) {
        android.app.Activity act = getActivity();
        if (act == null) {
            act = getAttachActivity();
        }
        if (act != null) {
            if (act instanceof IActivityInterface) { return ((IActivityInterface) act).updatePanel(panel, menu); }
        }
        return false;
    }

}
