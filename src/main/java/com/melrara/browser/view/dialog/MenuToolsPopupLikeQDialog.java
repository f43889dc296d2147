/*
 * Shows a tools menu as two grids: the four actions in the first grid post page events such as
 * sniffing, screenshots, saving and find-in-page, and the second grid switches modes and opens
 * feedback. Each grid is backed by a MenuAdapter whose getView reads the current settings to mark
 * switches as selected, so each handler changes a setting and then calls notifyDataSetChanged.
 * After initView wires the listeners, it posts a pass that places a one-time tip beside the
 * read-mode and eye-protection items, found by the tag that getView sets on each view;
 * closeItemPop records a click so the tip stops appearing. The eye-protection item opens a
 * separate CustomDialog of colour swatches, tracked in customDialog.
 */
package com.melrara.browser.view.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.settings.FeedbackActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.activity.user.RedDotManager;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.ImageNumberView;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.browser.webcore.ReadMode;
import com.melrara.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuToolsPopupLikeQDialog extends BaseDialog {
    private RedDotManager.OnRedDotChangeListener mUserMessageRedDotManager = null;
    @Bind(R.id.grid_view1)
    GridView gridView1;
    @Bind(R.id.grid_view2)
    GridView gridView2;
    @Bind(R.id.layout_menu_popup_root)
    View mRootView;
    private MenuAdapter menuAdapter;
    private MenuAdapter menuAdapter2;
    private OnDialogDismissListener onDialogDismissListener;
    /**
     * Set through setWebView and may stay null; each use checks for null before reading the media
     * resource count.
     */
    private MixedWebView mWebview = null;
    /**
     * The open eye-protection picker, or null. Both showProtectEyeMode and the swatch click clear
     * it after dismissing, so at most one picker is tracked.
     */
    CustomDialog customDialog = null;

    @Override
    public int getLayoutID() {
        return R.layout.dialog_menu_tools_popup_likeq;
    }

    /**
     * Returns this so the call can be chained; the listener is invoked from onDismiss.
     */
    public MenuToolsPopupLikeQDialog setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
        return this;
    }

    @Override
    public void initView(View root) {
        // Both adapters are built from fixed lists before the click listeners are attached.
        menuAdapter = new MenuAdapter(getData1());
        gridView1.setAdapter(menuAdapter);
        menuAdapter2 = new MenuAdapter(getData2());
        gridView2.setAdapter(menuAdapter2);
        // This handler switches on position, so its cases must stay in the same order as getData1.
        gridView1.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    if (mWebview != null) {
                        // Clears the sniff count, so the next getView draws no number on the first
                        // icon.
                        mWebview.setMediaResourceCounts(0);
                    }
                    Analytics.logEvent("lsbr_searchbar_sniff");
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_SNIFF_VIDEO, null, null, null);
                    break;
                case 1:
                    Analytics.logEvent("lsbr_searchbar_screenshot");
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_PAGE_SCREENSHOT, null, null, null);
                    break;
                case 2:
                    Analytics.logEvent("lsbr_searchbar_keeppage");
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_SAVE_PAGE, null, null, null);
                    break;
                case 3:
                    Analytics.logEvent("lsbr_searchbar_find");
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FIND_IN_PAGE, null, null, null);
                    break;
            }
            // Every click closes the dialog, including a position that has no case.
            dismiss();
        });
        // This handler switches on the name resource rather than position, because getData2 can
        // drop an item and shift the positions after it.
        gridView2.setOnItemClickListener((parent, view, position, id) -> {
            final MenuItem item = menuAdapter2.getItem(position);
            switch (item.name) {
                case R.string.scan_without_history:
                    // Reads the current incognito flag, logs which way it is switching, stores the
                    // opposite value and redraws so the icon's selected state follows.
                    boolean nohistory = BrowserApp.getInstance().preferences.isIncognito();
                    Analytics.logEvent(nohistory ? "lsbr_searchbar_quiteghost" : "lsbr_searchbar_ghost");
                    BrowserApp.getInstance().preferences.setIncognito(!nohistory);
                    menuAdapter2.notifyDataSetChanged();
                    break;
                case R.string.read_mode:
                    // Read mode is judged from the current tab's URL; leaving it posts a go-back
                    // event rather than a dedicated exit event.
                    if (!isReadMode()) {
                        EventBusUtils.postEvent(EventConstants.EVT_PAGE_READ_MODE, null, null, null);
                        Analytics.logEvent("lsbr_searchbar_readmode");
                    } else {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_BACK, null, null, null);
                        Analytics.logEvent("lsbr_searchbar_quitreadmode");
                    }
                    break;
                case R.string.protect_eye_mode: {
                    showProtectEyeMode();
                    break;
                }
                case R.string.menu_report:
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    // Passes the static FeedbackActivity.webpageTitle as the "detail" extra.
                    intent.putExtra("detail", FeedbackActivity.webpageTitle);
                    startActivity(intent);
                    break;
                case R.string.menu_tools_fullscreen:
                    // The switch runs 200 ms later on the main handler, after dismiss below has
                    // been called. It reads the flag at that moment, logs, shows a toast only when
                    // turning fullscreen on, and then flips the flag.
                    BrowserApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SettingsPreferences.peekInstance().isFullscreen()) {
                                Analytics.logEvent("lsbr_searchbar_quitefullscreen");
                            } else {
                                Analytics.logEvent("lsbr_searchbar_fullscreen");
                                ToastUtils.showToast(BrowserApp.getAppContext(), R.string.msg_fullscreen_open);
                            }
                            SettingsPreferences.peekInstance().setFullscreen(!SettingsPreferences.peekInstance().isFullscreen());
                            menuAdapter2.notifyDataSetChanged();
                        }
                    }, 200);
                    break;
                case R.string.menu_tools_no_image:
                    setNoImageMode();
                    break;
            }
            // Marks the tip as seen for read mode or eye protection; for any other name it does
            // nothing.
            closeItemPop(item.name);
            dismiss();
        });
        showNewFunctionPop();
    }

    private void showNewFunctionPop() {
        // Deferred with post, so the tag lookups and measured sizes are taken after the current
        // pass rather than during initView.
        mRootView.post(() -> {
            addItemPop(R.string.read_mode);
            addItemPop(R.string.protect_eye_mode);
        });
    }

    private void addItemPop(int name) {
        // skipTip is true when the tip was already dismissed once, or when the name is not one of the
        // two tracked items. Either way no tip is added.
        boolean skipTip = R.string.read_mode == name ? SpUtils2.getBoolean2("menu_tools_read_mode_clicked", false)
                : R.string.protect_eye_mode == name ? SpUtils2.getBoolean2("menu_tools_protect_eye_mode_clicked", false)
                : true;

        if (skipTip){
            return;
        }

        // getView tags each item view with its boxed name id, and findViewWithTag compares tags
        // with equals, so that Integer tag matches the int passed here.
        View viewWithTag = mRootView.findViewWithTag(name);
        if (viewWithTag == null) {
            return;
        }
        View parent = (View) viewWithTag.getParent();
        // The tip is added to the tagged view's grandparent only when that grandparent is a
        // FrameLayout; any other parent means no tip is shown.
        ViewParent viewParent = viewWithTag.getParent().getParent();
        if (viewParent instanceof FrameLayout) {
            FrameLayout viewParentF = (FrameLayout) viewParent;
            int[] location = new int[2];
            viewWithTag.getLocationInWindow(location);
            // x is the item's horizontal centre in window coordinates minus 5 dp. For example, an
            // item at 300 px that is 100 px wide, with 5 dp equal to 10 px, gives 340.
            int x = location[0] + viewWithTag.getWidth() / 2 - ScreenUtils.dp2px(5);
            TextView tip = new TextView(getContext());
            tip.setText(R.string.new_function);
            tip.setBackgroundResource(R.drawable.menu_pop_center_bg);
            tip.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
            tip.setGravity(Gravity.CENTER);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_10));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(x);
            layoutParams.gravity = Gravity.BOTTOM;
            // Anchored to the bottom and raised by the grid's height plus 12 dp.
            layoutParams.bottomMargin = (int) (parent.getHeight() + ResourceUtils.getResources().getDimension(R.dimen.dp_12));
            viewParentF.addView(tip, layoutParams);
            // Once the tip is laid out its width is known, so the start margin moves left by half
            // that width, using the background's intrinsic width when a background exists. With x
            // = 340 and a 120 px background, the margin becomes 280.
            tip.post(() -> {
                int width = tip.getWidth();
                if (tip.getBackground() != null) {
                    width = tip.getBackground().getIntrinsicWidth();
                }
                layoutParams.setMarginStart(x - width / 2);
                tip.setLayoutParams(layoutParams);
            });
        }
    }


    /**
     * Stores the clicked flag that addItemPop checks, so the tip for that item is not added again.
     */
    public void closeItemPop(int name) {
        if (R.string.read_mode == name) {
            SpUtils2.putValue("menu_tools_read_mode_clicked", true);
        } else if (R.string.protect_eye_mode == name) {
            SpUtils2.putValue("menu_tools_protect_eye_mode_clicked", true);
        }
    }

    private void setNoImageMode() {
        // Block-images mode 0 means images are shown, and choosing the item opens the selector
        // dialog to pick a mode. Any other mode is reset to 0 directly, with a toast.
        if (SettingsPreferences.peekInstance().getBlockImagesMode() == 0) {
            Analytics.logEvent("lsbr_searchbar_nopic");
            new MenuNoImageSelectorDialog().show(getContext(), "MenuNoImageSelectorDialog");
        } else {
            ToastUtils.showToast(BrowserApp.getAppContext(), R.string.msg_nopic_close);
            Analytics.logEvent("lsbr_searchbar_quitenopic");
            SettingsPreferences.peekInstance().setBlockImages(0);
            menuAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Four fixed items whose order defines positions 0 to 3 in gridView1's listener. Names and
     * icons are paired by index, so both arrays must keep the same length and order.
     */
    private ArrayList<MenuItem> getData1() {
        int[] names = new int[]{
                R.string.resource_sniffing,
                R.string.screenshot,
                R.string.menu_tools_save_page,
                R.string.find_in_page
        };

        int[] icons = new int[]{
                R.drawable.menu_tools_resource_sniffing,
                R.drawable.menu_tools_screenshot,
                R.drawable.menu_tools_save_page,
                R.drawable.menu_tools_find_in_page
        };

        ArrayList<MenuItem> data = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            data.add(new MenuItem(names[i], icons[i]));
        }
        return data;
    }

    /**
     * Six items, except below KitKat, where eye protection is left out and the items after it move
     * up one position.
     */
    private ArrayList<MenuItem> getData2() {
        ArrayList<MenuItem> data = new ArrayList<>();
        int[] names = new int[]{
                R.string.scan_without_history,
                R.string.menu_tools_no_image,
                R.string.menu_tools_fullscreen,
                R.string.read_mode,
                R.string.protect_eye_mode,
                R.string.menu_report
        };

        int[] icons = new int[]{
                R.drawable.menu_tools_no_history_selector,
                R.drawable.menu_tools_no_image_selector,
                R.drawable.menu_tools_fullscreen_selector,
                R.drawable.menu_tools_read_mode_selector,
                R.drawable.menu_tools_protect_eye,
                R.drawable.menu_tools_report
        };

        for (int i = 0; i < names.length; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                data.add(new MenuItem(names[i], icons[i]));
            } else {
                if (names[i] != R.string.protect_eye_mode) {
                    data.add(new MenuItem(names[i], icons[i]));
                }
            }

        }
        return data;
    }

    /**
     * Pairs a string resource id, which also serves as the item's identity and view tag, with a
     * drawable id.
     */
    public class MenuItem {
        public int icon;
        public int name;

        public MenuItem(int name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * getView builds each cell from scratch and takes its selected state from the current
     * settings, so calling notifyDataSetChanged after a setting changes is enough to refresh the
     * icons.
     */
    public class MenuAdapter extends BaseAdapter {
        private final List<MenuItem> data;

        public MenuAdapter(List<MenuItem> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (null == data) {
                return 0;
            }
            return data.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem item = getItem(position);
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_menu_tools_popup_likeq_item, null);
            ImageNumberView icon = v.findViewById(R.id.iv_menu_item);
            TextView name = v.findViewById(R.id.tv_menu_item);
            ImageView redDot = v.findViewById(com.link.browser.app.R.id.red_dot);
            // This tag is how addItemPop finds the view for a given name.
            v.setTag(item.name);
            icon.setBackgroundResource(item.icon);
            // Only the sniffing item shows a number, and only when the web view reports more than
            // zero resources.
            if (item.name == R.string.resource_sniffing && mWebview != null && mWebview.getMediaResourceCounts() > 0) {
                icon.setNum(mWebview.getMediaResourceCounts());
            }
            name.setText(item.name);
            // The red dot is hidden on every item.
            redDot.setVisibility(View.GONE);
            // Switch items are marked selected from the live setting; no-image counts as on for
            // any nonzero mode.
            if (item.name == R.string.menu_tools_no_image) {
                icon.setSelected(SettingsPreferences.peekInstance().getBlockImagesMode() != 0);
            } else if (item.name == R.string.menu_tools_fullscreen) {
                icon.setSelected(SettingsPreferences.peekInstance().isFullscreen());
            } else if (item.name == R.string.scan_without_history) {
                icon.setSelected(SettingsPreferences.peekInstance().isIncognito());
            } else if (item.name == R.string.read_mode) {
                icon.setSelected(isReadMode());
            }
            return v;
        }
    }

    @Override
    public void switchChannelMode() {
        super.switchChannelMode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this field's listener from RedDotManager when the view is torn down.
        RedDotManager.getInstance().removeListener(mUserMessageRedDotManager);
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Calls the optional listener after the base dismissal handling.
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss(this);
        }
    }

    /**
     * With no current tab or no web view, null is passed to ReadMode.isReadModeUrl as the URL.
     */
    private boolean isReadMode() {
        TabWindow currentTab = TabManager.getInstance(getContext()).getCurrentTab();
        return ReadMode.isReadModeUrl(currentTab != null && currentTab.webView != null ? currentTab.webView.getUrl() : null);
    }

    public void setWebView(MixedWebView webview) {
        this.mWebview = webview;
    }

    /**
     * Builds the eye-protection picker in code as rows of four swatches and shows it in a
     * CustomDialog; any picker already open is dismissed first.
     */
    public void showProtectEyeMode() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        //保护模式
        int defaultModeIndex = SettingsPreferences.peekInstance().getWebProtectEyeModeIndex();
        List<String> modes = new ArrayList<>(Arrays.asList(ResourceUtils.getResources().getStringArray(R.array.protect_eye_mode_array)));
        List<String> colors = new ArrayList<>(Arrays.asList(ResourceUtils.getResources().getStringArray(R.array.protect_eye_mode_color_array)));
        // Appends size % 4 blank entries to both lists so they can be cut into rows of four. With
        // six modes, two blanks are added, giving eight entries and two rows.
        int size = modes.size() % 4;
        for (int i = 0; i < size; i++) {
            modes.add("");
            colors.add("");
        }

        List<List<String>> items = new ArrayList<>();
        List<List<String>> itemsColor = new ArrayList<>();
        for (int j = 0; j < modes.size() / 4; j++) {
            // Each row is a subList view over the padded lists, kept in step with the matching
            // colour row.
            items.add(modes.subList(j * 4, (j + 1) * 4));
            itemsColor.add(colors.subList(j * 4, (j + 1) * 4));
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < items.size(); row++) {
            LinearLayout layout = new LinearLayout(getContext());
            for (int column = 0; column < items.get(row).size(); column++) {
                View item = ResourceUtils.inflateView(R.layout.layout_protect_eye_mode_item);
                ViewGroup itemP = (ViewGroup) item;
                TextView textView = (TextView) itemP.getChildAt(0);
                textView.setText(items.get(row).get(column));
                // id is the flat index into modes and colors, row * 4 + column, so row 1, column 1
                // gives 5. It is stored as the view id and read back in the click handler.
                int id = row * items.get(row).size() + column;
                itemP.setId(id);
                // Blank padding cells keep their space but are invisible, disabled and get no
                // click listener.
                if (TextUtils.isEmpty(items.get(row).get(column))) {
                    textView.setVisibility(View.INVISIBLE);
                    textView.setEnabled(false);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    // Each non-empty colour string is parsed with Color.parseColor, so it must be
                    // in a form that method accepts.
                    drawable.setColor(Color.parseColor(itemsColor.get(row).get(column)));
                    drawable.setShape(GradientDrawable.OVAL);
                    // The currently saved mode gets a 1 px border.
                    if (defaultModeIndex == id) {
                        drawable.setStroke(1,
                                ContextCompat.getColor(AppContext.getInstance().context, R.color.menu_tools_protect_eye_select_border));
                    }
                    textView.setBackground(drawable); // 设置背景
                    itemP.setOnClickListener(v -> {
                        SettingsPreferences peekInstance = SettingsPreferences.peekInstance();
                        // The index is saved and logged only when it changes, but the colour is
                        // applied on every click.
                        if (v.getId() != peekInstance.getWebProtectEyeModeIndex()) {
                            peekInstance.putInt2("web_protect_eye_mode_index", v.getId());
                            int modeIndex = v.getId();
                            if (modeIndex == 0) {
                                Analytics.logEvent("lsbr_eyecare_default");
                            } else if (modeIndex == 1) {
                                Analytics.logEvent("lsbr_eyecare_pink");
                            } else if (modeIndex == 2) {
                                Analytics.logEvent("lsbr_eyecare_yellow");
                            } else if (modeIndex == 3) {
                                Analytics.logEvent("lsbr_eyecare_green");
                            } else if (modeIndex == 4) {
                                Analytics.logEvent("lsbr_eyecare_cyan");
                            } else if (modeIndex == 5) {
                                Analytics.logEvent("lsbr_eyecare_blue");
                            }
                        }
                        // Index 0 clears the page background; any other index sends that entry
                        // from colors.
                        if (v.getId() == 0) {
                            changWebPageColor("");// 去掉护眼模式
                        } else {
                            changWebPageColor(colors.get(v.getId()));
                        }
                        if (customDialog != null) {
                            customDialog.dismiss();
                            customDialog = null;
                        }
                    });
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1f;
                layout.addView(item, params);
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Every row gets a 36 dp bottom margin; rows other than the last also get a 38 dp top
            // margin.
            if (row == items.size() - 1) {
                p.bottomMargin = ScreenUtils.dp2px(36);
            } else {
                p.bottomMargin = ScreenUtils.dp2px(36);
                p.topMargin = ScreenUtils.dp2px(38);
            }
            root.addView(layout, p);
        }
        customDialog = new CustomDialog.Builder(getActivity()).setView(root).setMargin(0).create();
        customDialog.show();
        // Logged each time the picker is opened.
        Analytics.logEvent("lsbr_searchbar_eyecare");
    }

    /**
     * An empty colour posts a reset event; otherwise the colour string is posted as the event's
     * payload.
     */
    private void changWebPageColor(String color) {
        if (TextUtils.isEmpty(color)) {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_RESETBACKGROUND, null, null, null);
        } else {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_SETBACKGROUND, color, null, null);
        }
    }

    /**
     * Lets the caller learn when this dialog has been dismissed.
     */
    public interface OnDialogDismissListener {
        void onDismiss(MenuToolsPopupLikeQDialog dialog);
    }
}
