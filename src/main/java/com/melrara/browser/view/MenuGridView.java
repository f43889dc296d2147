/*
 * Builds a two-row grid of browser menu cells from a fixed table of icon and label pairs,
 * splitting them by a column count that layout attributes can override. Each cell's icon, label,
 * red dot and enabled or selected state is set once, when the cell is built, from the current tab,
 * bookmarks, login state and settings. Taps report the cell view and its table index to one
 * listener.
 */
package com.melrara.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.framework.util.RedDotManager;

public class MenuGridView extends LinearLayout {

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public MenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getAttr must run before initView, because initView uses numColumns to split items into
        // rows. The field initializers for menuArray and numColumns have already run at this
        // point.
        setOrientation(LinearLayout.VERTICAL);
        getAttr(attrs);
        initView();

    }

    public MenuGridView(Context context) {
        this(context, null);
    }

    /**
     * Each row is {icon drawable, label string}. The switch in getItemView picks entries by index
     * (0 bookmark, 2 privacy, 5 fullscreen, 6 refresh), so reordering rows means updating those
     * cases.
     */
    private int[][] menuArray = {
            {R.drawable.menu_add_bookmark_selector, R.string.menu_add_bookmark},
            {R.drawable.menu_bookmark_icon, R.string.menu_bookmark_history},
            {R.drawable.menu_privacy_selector, R.string.menu_privacy_off},
            {R.drawable.menu_download_icon, R.string.menu_download},
            {R.drawable.menu_setting_icon, R.string.menu_setting},
            {R.drawable.menu_full_selector, R.string.menu_full},
            {R.drawable.menu_refresh_icon, R.string.menu_refresh},
            {R.drawable.menu_exit_icon, R.string.menu_exit}
    };

    /**
     * Defaults to 8 / 2 = 4 items per row; the first styleable attribute can override it.
     */
    public int numColumns = menuArray.length / 2;

    private void getAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MenuGridView);
        // For example, a value of 3 puts items 0 to 2 in the top row and the other five in the
        // bottom row.
        numColumns = typedArray.getInteger(0, numColumns);
        typedArray.recycle();
    }

    /**
     * inflate menu item view
     */
    public void initView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout linearLayout1 = new LinearLayout(getContext());
        // One shared params object with weight 1 splits each row's width equally among its items.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // Positions below numColumns go to the top row and every other one to the bottom row, so
        // there are never more than two rows.
        for (int i = 0; i < menuArray.length; i++) {
            if (i < numColumns) {
                linearLayout.addView(getItemView(i, menuArray[i]), params);
            } else {
                linearLayout1.addView(getItemView(i, menuArray[i]), params);
            }
        }
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_15);
        params1.rightMargin = padding;
        // Only the top row gets a top margin; the bottom row sits directly beneath it.
        params1.topMargin = padding;
        params1.leftMargin = padding;
        addView(linearLayout, params1);
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding2 = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_15);
        params2.leftMargin = padding2;
        params2.rightMargin = padding2;
        addView(linearLayout1, params2);
    }

    /**
     * Inflates one cell, fills its icon and label from res, then sets the red dot, text and
     * enabled or selected state. position is both the menuArray index the switch tests and the
     * value passed to the click listener.
     */
    private View getItemView(int position, int[] res) {
        final View inflate = ResourceUtils.inflateView(R.layout.dialog_menu_popup_item);
        View itemLayout = inflate.findViewById(R.id.layout_menu_item);
        ImageView icon = (ImageView) inflate.findViewById(R.id.iv_menu_item); // 图片
        TextView tv = (TextView) inflate.findViewById(R.id.tv_menu_item); // 文本
        final ImageView redDot = (ImageView) inflate.findViewById(com.link.browser.app.R.id.red_dot);
        icon.setImageResource(res[0]);
        tv.setText(res[1]);

        // The download cell's red dot follows RedDotManager; every other cell starts with the dot
        // hidden.
        if (res[0] == R.drawable.menu_download_icon) {
            if (RedDotManager.InstanceHolder.getInstance().hasRedDots(getContext())) {
                redDot.setVisibility(VISIBLE);
            } else {
                redDot.setVisibility(GONE);
            }

        } else {
            redDot.setVisibility(GONE);
        }

        // settings shows a red dot until the default-browser entry has been clicked
        if (res[0] == R.drawable.menu_setting_icon && !SpUtils2.getBoolean2("key_set_default_browser_click", false)) {
            redDot.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redDot.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_6);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_15);
        }

        TabWindow tabWindow = TabManager.getInstance(getContext()).getCurrentTab();

        // With no current tab or web view the switch is skipped, and every cell keeps its inflated
        // default state.
        if (tabWindow != null && tabWindow.webView != null) {
            switch (position) {
                case 0:
                    // Adding a bookmark is disabled on the home page or while the page has no
                    // title.
                    if (tabWindow.isHome() || TextUtils.isEmpty(tabWindow.webView.getTitle())) {
                        ViewUtils.setEnabledRecursive(itemLayout, false);
                    } else {
                        if (tabWindow.webView != null) {
                            String url = tabWindow.webView.getUrl();
                            boolean bookmark = BookmarkDao.getInstance().isUrlBookmarked(url);
                            // A page that is already bookmarked shows the added label and a
                            // selected state.
                            tv.setText(bookmark ? R.string.menu_added_bookmark : R.string.menu_add_bookmark);
                            if(bookmark){
                                ViewUtils.setSelectedRecursive(itemLayout, true);
                            }else{
                                ViewUtils.setEnabledRecursive(itemLayout, true);
                            }
                        }
                    }
                    break;
                case 2:
                    // The selected state and label both follow LoginState.isCustomUser(); the cell
                    // stays enabled either way.
                    ViewUtils.setSelectedRecursive(itemLayout, LoginState.isCustomUser());
                    tv.setText(LoginState.isCustomUser() ? R.string.menu_privacy_on : R.string.menu_privacy_off);
                    ViewUtils.setEnabledRecursive(itemLayout, true);
                    break;
                case 5:
                    ViewUtils.setSelectedRecursive(itemLayout,
                            SettingsPreferences.peekInstance().isFullscreen());
                    // The label and selected state both follow the fullscreen setting read above.
                    tv.setText(SettingsPreferences.peekInstance().isFullscreen() ?
                            R.string.menu_full_exit : R.string.menu_full);
                    ViewUtils.setEnabledRecursive(itemLayout, true);
                    break;
                case 6:
                    // On the home page refresh is disabled and uses the disabled icon; elsewhere
                    // it keeps its default.
                    if (tabWindow.isHome()) {
                        ViewUtils.setEnabledRecursive(itemLayout, false);
                        icon.setImageResource(R.drawable.menu_refresh_icon_disable);
                    }
                    break;
                default:
                    break;
            }
        }
        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, not at build time, so a listener set after
                // construction still gets clicks. Until one is set, clicks are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(inflate, position);
                }
            }
        });
        return inflate;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
