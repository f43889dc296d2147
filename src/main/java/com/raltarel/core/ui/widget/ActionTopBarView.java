package com.raltarel.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.ui.MenuBuilder;
import com.raltarel.framework.R;

/**
 * The top bar: a status-bar spacer (immersive mode), then a row with the home button (menu id
 * 88880002), the title (menu id 88880004) or a custom view, and the menu icons; a divider below.
 */
public class ActionTopBarView extends LinearLayout {

    private final View mStatusBar;
    private final LinearLayout mBar;
    private final TextView mHome;
    private final TextView mTitle;
    private final FrameLayout mCustom;
    private final LinearLayout mMenu;
    private final View mDivider;
    private MenuItem.OnMenuItemClickListener mListener;
    private boolean mLight = true;

    public ActionTopBarView(Context context) {
        super(context);
        setId(R.id.actiontopbar);
        setOrientation(VERTICAL);
        mStatusBar = new View(context);
        mStatusBar.setVisibility(GONE);
        addView(mStatusBar, new LayoutParams(LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_framework_action_top_bar_height)));
        mHome = new TextView(context);
        mHome.setText("\u2039");
        mHome.setTextSize(28);
        mHome.setGravity(Gravity.CENTER);
        mHome.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dispatch(new MenuBuilder(getContext()).add(0, 88880002, 0, ""));
            }
        });
        mBar.addView(mHome, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.araapp_framework_action_top_bar_height), LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setSingleLine(true);
        mTitle.setTextSize(17);
        mTitle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dispatch(new MenuBuilder(getContext()).add(0, 88880004, 0, ""));
            }
        });
        mBar.addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCustom = new FrameLayout(context);
        mBar.addView(mCustom, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mMenu = new LinearLayout(context);
        mBar.addView(mMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mDivider = new View(context);
        mDivider.setBackgroundColor(getResources().getColor(R.color.araapp_framework_list_view_divider_color));
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setLightTheme(true);
    }

    private void dispatch(MenuItem item) {
        if (mListener != null) {
            mListener.onMenuItemClick(item);
        } else if (item.getItemId() == 88880002 && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void setActionListener(MenuItem.OnMenuItemClickListener l) {
        mListener = l;
    }

    public void setCustomView(View v) {
        mCustom.removeAllViews();
        if (v != null) {
            mCustom.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mTitle.setVisibility(v == null ? VISIBLE : GONE);
    }

    public void setHomeButtonVisibility(int visibility) {
        mHome.setVisibility(visibility);
    }

    public void setDividerVisibility(int visibility) {
        mDivider.setVisibility(visibility);
    }

    /** In immersive mode the bar draws under the status bar and leaves its height free. */
    public void setImmersiveMode(boolean immersive) {
        mStatusBar.setVisibility(immersive ? VISIBLE : GONE);
    }

    public int getStatusBarHeight() {
        return BLPlatform.getStatusBarHeight(getContext());
    }

    public void setLightTheme(boolean light) {
        mLight = light;
        int c = light ? Color.BLACK : Color.WHITE;
        mHome.setTextColor(c);
        mTitle.setTextColor(c);
    }

    /** Gives the activity's status bar the bar's background colour. */
    public void changeSystemStatusbar(Activity activity) {
        if (activity == null) {
            return;
        }
        Drawable bg = getBackground();
        if (bg instanceof ColorDrawable) {
            activity.getWindow().setStatusBarColor(((ColorDrawable) bg).getColor());
        }
        com.raltarel.core.android.BLActivity.setStatusBarLightMode(activity, mLight);
    }

    public void setRealActionBarBackgroundResource(int resid) {
        mBar.setBackgroundResource(resid);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setStatusBarBackgroundColor(int color) {
        mStatusBar.setBackgroundColor(color);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** One icon button per menu item; a tap goes to the action listener. */
    public void setMenu(Menu menu) {
        mMenu.removeAllViews();
        if (menu == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.araapp_framework_action_top_bar_height);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            ImageView iv = new ImageView(getContext());
            iv.setId(item.getItemId());
            iv.setImageDrawable(item.getIcon());
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setContentDescription(item.getTitle());
            iv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dispatch(item);
                }
            });
            mMenu.addView(iv, new LayoutParams(size, LayoutParams.MATCH_PARENT));
        }
    }
}
