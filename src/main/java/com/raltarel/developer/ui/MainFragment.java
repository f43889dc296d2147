/*
 * Builds a scrollable developer screen and the list dialogs it opens. onCreateView lays out a URL
 * field, a debug switch, eight copy-on-click identity rows and five rows that open dialogs;
 * onSelected fills the identity rows later, so it depends on onCreateView having created them.
 * Each dialog goes through showDialog, whose DebugDialogAdapter orders rows by key, and each click
 * handler sorts its own keys the same way to turn the clicked position back into an entry. The
 * static helpers forward to the instance methods, and currentDir holds the root of the file
 * browser so openDirectory knows when to offer a way back up.
 */
package com.raltarel.developer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.raltarel.core.BLConfig;
import com.raltarel.core.BLFile;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLCilpboard;
import com.raltarel.core.android.BLConfigFactory;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.remoteconfig.BLRemoteConfig;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.IViewPagerInterface;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.ui.componets.OpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MainFragment extends Fragment implements IViewPagerInterface {

    /**
     * Created in onCreateView and filled in onSelected; null until onCreateView has run.
     */
    public ConfigItemView uhidItem;
    public ConfigItemView dhidItem;
    public ConfigItemView imeiItem;
    public ConfigItemView androidIdItem;
    public ConfigItemView feedVersionItem;
    public ConfigItemView feedSdkItem;
    public ConfigItemView appVersionCodeItem;
    public ConfigItemView appVersionNameItem;
    /**
     * Root of the file browser, set by setCurrentDir before the first browseDirectory call;
     * openDirectory compares each listed directory against it.
     */
    public File currentDir;

    public View.OnClickListener copyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only ConfigItemView rows react; for a row titled IMEI with value 123 the clipboard
            // receives "IMEI:123".
            if (v instanceof ConfigItemView) {
                ConfigItemView itemView = (ConfigItemView) v;
                BLCilpboard.addCopyText(v.getContext(), itemView.getTitle() + ":" + itemView.getValue());
                BLUtils.show(v.getContext(), "复制成功");
            }

        }
    };

    @Override
    public void onPageScrolled(Context ctx, float offsetPercent) {
    }

    @Override
    public void onSelected(Context ctx, Bundle savedInstanceState) {
        // setTexts ignores an empty or null value, so a getter returning nothing leaves whatever
        // the row showed before, which is blank on the first fill.
        uhidItem.setTexts("UHID", FeedApp.getSingleton().getUHID());
        dhidItem.setTexts("DHID", FeedApp.getDHID());
        imeiItem.setTexts("IMEI", FeedApp.getImei());
        androidIdItem.setTexts("AndroidID", FeedApp.getAndroidId());
        feedVersionItem.setTexts("FeedVersion", "1030");
        feedSdkItem.setTexts("FeedSDK", "1.0.211207");
        // Concatenating with "" turns the int version code into the String that setTexts takes.
        appVersionCodeItem.setTexts("AppVersionCode", BLPlatform.getAppVersionCode(ctx) + "");
        appVersionNameItem.setTexts("AppVersionName", BLPlatform.getAppVersionName(ctx));
    }

    @Override
    public void onUnSelected(Context ctx, Bundle savedInstanceState) {
    }

    @Override
    public void onReSelected(Context ctx, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(container.getContext());

        LinearLayout contentView = new LinearLayout(container.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(params);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The ScrollView holds one vertical LinearLayout, and every row below is added to that
        // layout.
        scrollView.addView(contentView);

        final EditText input_et = new EditText(container.getContext());
        input_et.setPadding(BLDensity.dp2px(15), 0, BLDensity.dp2px(15), 0);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BLDensity.dp2px(40));
        input_et.setHint("请输入调试url");
        input_et.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        input_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_et.setLayoutParams(params);
        contentView.addView(input_et);

        input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; the trimmed text must match Patterns.WEB_URL
                // as a whole, so input with spaces inside such as "not a url" gets the error toast
                // instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = input_et.getText().toString().trim();
                    if (Patterns.WEB_URL.matcher(content).matches()) {
                        OpenHelper.openUrl(v.getContext(), content, false);
                    } else {
                        BLUtils.show(v.getContext(), "请输入有效的URL链接");
                    }
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs.
                return false;
            }
        });

        ConfigItemView debugItem = new ConfigItemView(container.getContext(), ConfigItemView.MODE_SWITCH);
        debugItem.setTexts("调试", "");
        BLLog.d("FeedConfig.isDebugModeEnabled():" + FeedConfig.isDebugModeEnabled());
        // The saved state is applied before the listener is attached, so setting it here does not
        // fire onChange or show a toast when the view is created.
        debugItem.setSwitchChecked(FeedConfig.isDebugModeEnabled());
        debugItem.setOnSwitchChangeListener(new OnSwtichChangeListener() {
            @Override
            public void onChange(boolean b) {
                // Switching on sets log level 1 and enables debug mode; switching off sets level 2
                // and disables it.
                if (b) {
                    BLUtils.show(MsgApplication.getAppContext(), "调试已打开");
                    BLLog.setLevel(1);
                    FeedConfig.enableDebugMode(true);
                } else {
                    BLLog.setLevel(2);
                    BLUtils.show(MsgApplication.getAppContext(), "调试已关闭");
                    FeedConfig.enableDebugMode(false);
                }
            }
        });
        contentView.addView(debugItem);

        // Dividers split the screen into the debug switch, the identity rows and the dialog
        // entries.
        contentView.addView(createDivider(container.getContext()));

        uhidItem = new ConfigItemView(container.getContext());
        uhidItem.setOnClickListener(copyClickListener);
        contentView.addView(uhidItem);
        dhidItem = new ConfigItemView(container.getContext());
        dhidItem.setOnClickListener(copyClickListener);
        contentView.addView(dhidItem);
        imeiItem = new ConfigItemView(container.getContext());
        imeiItem.setOnClickListener(copyClickListener);
        contentView.addView(imeiItem);
        androidIdItem = new ConfigItemView(container.getContext());
        androidIdItem.setOnClickListener(copyClickListener);
        contentView.addView(androidIdItem);
        feedVersionItem = new ConfigItemView(container.getContext());
        feedVersionItem.setOnClickListener(copyClickListener);
        contentView.addView(feedVersionItem);
        feedSdkItem = new ConfigItemView(container.getContext());
        feedSdkItem.setOnClickListener(copyClickListener);
        contentView.addView(feedSdkItem);
        appVersionCodeItem = new ConfigItemView(container.getContext());
        appVersionCodeItem.setOnClickListener(copyClickListener);
        contentView.addView(appVersionCodeItem);
        appVersionNameItem = new ConfigItemView(container.getContext());
        appVersionNameItem.setOnClickListener(copyClickListener);
        contentView.addView(appVersionNameItem);

        contentView.addView(createDivider(container.getContext()));
        ConfigItemView sharedPreferencesItem = new ConfigItemView(container.getContext());
        sharedPreferencesItem.setTexts("当前配置文件", "点击查看");
        sharedPreferencesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedPrefs(MainFragment.this);
            }
        });
        contentView.addView(sharedPreferencesItem);

        ConfigItemView onlineItem = new ConfigItemView(container.getContext());
        onlineItem.setTexts("OnLine配置", "点击查看");
        onlineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnlineConfig(MainFragment.this);
            }
        });
        contentView.addView(onlineItem);

        ConfigItemView feedConfigItem = new ConfigItemView(container.getContext());
        feedConfigItem.setTexts("Feed配置", "点击查看");
        feedConfigItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedConfig(MainFragment.this);
            }
        });
        contentView.addView(feedConfigItem);

        ConfigItemView appConfigItem = new ConfigItemView(container.getContext());
        appConfigItem.setTexts("feedsdk_config.dat", "点击查看");
        appConfigItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppConfig(MainFragment.this);
            }
        });
        contentView.addView(appConfigItem);

        ConfigItemView feedBrowseItem = new ConfigItemView(container.getContext());
        feedBrowseItem.setTexts("feed目录浏览", "点击查看");
        feedBrowseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser root is filesDir/feed; setCurrentDir has to run first because
                // openDirectory reads currentDir.getAbsolutePath().
                File path = MsgApplication.getAppContext().getFilesDir();
                if (path != null) {
                    File tmp = new File(path, "feed");
                    setCurrentDir(MainFragment.this, tmp);
                    browseDirectory(MainFragment.this, tmp);
                }
            }
        });
        contentView.addView(feedBrowseItem);

        return scrollView;
    }

    /**
     * Returns a full-width strip 3dp high.
     */
    public final View createDivider(Context ctx) {
        View divider = new View(ctx);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BLDensity.dp2px(3)));
        divider.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return divider;
    }

    public final void openDirectory(final File dir) {
        if (dir != null) {
            // getAllfile leaves out zero-length files, so they never show in the listing.
            final Map<String, File> files = getAllfile(dir);
            Map<String, String> tmp = new HashMap<String, String>();
            final ArrayList<String> names = new ArrayList<String>(files.keySet());
            // Below the root directory an entry for going back up is offered
            if (!dir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
                names.add("***点击返回上一级***");
            }

            // names is sorted exactly as DebugDialogAdapter sorts tmp's keys, so a clicked
            // position indexes names directly.
            Collections.sort(names);

            for (String name : names) {
                // The right column is blank for the back entry, ">" for a directory and the
                // formatted size for a file.
                tmp.put(name, "***点击返回上一级***".equals(name) ? "" : (files.get(name).isDirectory() ? ">" : BLFile.formatFileSize(files.get(name).length())));
            }
            showDialog("feed目录(文件点击可导出)", tmp, new ItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    String name = names.get(position);
                    if (name.equals("***点击返回上一级***")) {
                        // currentDir stays unchanged when going up, so the back entry keeps
                        // appearing until the root is reached again.
                        browseDirectory(MainFragment.this, dir.getParentFile());
                        return;
                    }
                    File tmp = files.get(name);
                    if (!tmp.isDirectory()) {
                        // A file is exported by copying it under the same name into the root of
                        // external storage.
                        boolean isCopy = BLFile.copy(tmp, new File(Environment.getExternalStorageDirectory().getPath() + File.separator + name));
                        if (isCopy) {
                            BLUtils.show(MsgApplication.getAppContext(), name + "已导出到SD根目录");
                        } else {
                            BLUtils.show(MsgApplication.getAppContext(), "导出失败");
                        }
                    } else {
                        File f[] = tmp.listFiles();
                        // listFiles counts zero-length files while getAllfile hides them, so a
                        // folder holding only empty files opens to a listing with just the back
                        // entry.
                        if (f.length > 0) {
                            browseDirectory(MainFragment.this, tmp);
                        } else {
                            BLUtils.show(MsgApplication.getAppContext(), "空文件夹");
                        }
                    }
                }
            });
        }
    }

    public final void openAppConfig() {
        final Map<String, String> config = new HashMap<String, String>();
        // Reads the feedsdk_config.dat asset config; each value is taken as a string, with "" as
        // the default.
        BLConfig appConfig = BLConfigFactory.getAssetConfig(MsgApplication.getAppContext(), "feedsdk_config.dat");
        for (String k : appConfig.keySet()) {
            config.put(k, appConfig.getString(k, ""));
        }
        if (config.size() > 0) {
            showDialog("config.dat(点击复制)", config, new ItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // The keys are sorted again on each click so position matches the adapter's
                    // key order.
                    ArrayList<String> keys = new ArrayList<String>(config.keySet());
                    Collections.sort(keys);
                    String k = keys.get(position);
                    String v = String.valueOf(config.get(k));
                    BLCilpboard.addCopyText(MsgApplication.getAppContext(), k + ":" + v);
                    BLUtils.show(MsgApplication.getAppContext(), "复制成功");
                }
            });
        } else {
            BLUtils.show(MsgApplication.getAppContext(), "配置为空");
        }
    }

    public final void openOnlineConfig() {
        final Map<String, String> config = new HashMap<String, String>();
        // Same pattern as openAppConfig, but the source is the remote config singleton.
        for (String k : BLRemoteConfig.getInstance().keySet()) {
            config.put(k, BLRemoteConfig.getInstance().getString(k, ""));
        }
        if (config.size() > 0) {
            showDialog("online配置(点击复制)", config, new ItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    ArrayList<String> keys = new ArrayList<String>(config.keySet());
                    Collections.sort(keys);
                    String k = keys.get(position);
                    String v = String.valueOf(config.get(k));
                    BLCilpboard.addCopyText(MsgApplication.getAppContext(), k + ":" + v);
                    BLUtils.show(MsgApplication.getAppContext(), "复制成功");
                }
            });
        } else {
            BLUtils.show(MsgApplication.getAppContext(), "配置为空");
        }
    }

    public final void openFeedConfig() {
        final Map<String, String> config = new HashMap<String, String>();
        // Same pattern again, with the feed app's own config as the source.
        for (String k : FeedApp.getSingleton().getConfig().keySet()) {
            config.put(k, FeedApp.getSingleton().getConfig().getString(k, ""));
        }
        if (config.size() > 0) {
            showDialog("feed配置(点击复制)", config, new ItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    ArrayList<String> keys = new ArrayList<String>(config.keySet());
                    Collections.sort(keys);
                    String k = keys.get(position);
                    String v = String.valueOf(config.get(k));
                    BLCilpboard.addCopyText(MsgApplication.getAppContext(), k + ":" + v);
                    BLUtils.show(MsgApplication.getAppContext(), "复制成功");
                }
            });
        } else {
            BLUtils.show(MsgApplication.getAppContext(), "配置为空");
        }
    }

    public final void openSharedPrefs() {
        Context context = MsgApplication.getAppContext();
        File path = context.getFilesDir();
        if (path != null) {
            // shared_prefs is looked up as a sibling of filesDir, in the parent directory of
            // filesDir.
            File parent = path.getParentFile();
            File prefs = new File(parent, "shared_prefs");
            File[] files = prefs.listFiles();
            final Map<String, String> prefsMap = new HashMap<String, String>();
            // When the directory cannot be listed, files is null and nothing is shown, not even a
            // toast.
            if (files != null) {
                for (File f : files) {
                    prefsMap.put(f.getName(), BLFile.formatFileSize(f.length()));
                }
                // The title counts every file in the directory, whatever its suffix.
                showDialog("配置文件总数:" + files.length, prefsMap, new ItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        try {
                            ArrayList<String> keys = new ArrayList<String>(prefsMap.keySet());
                            Collections.sort(keys);

                            String k = keys.get(position);
                            // Removes the ".xml" suffix to get the name getSharedPreferences
                            // takes, e.g. "settings.xml" becomes "settings"; names without the
                            // suffix pass unchanged.
                            if (k.endsWith(".xml")) {
                                k = k.substring(0, k.lastIndexOf('.'));
                            }
                            Context context = MsgApplication.getAppContext();

                            final Map<String, ?> prefs = context.getSharedPreferences(k, Context.MODE_PRIVATE).getAll();
                            if (prefs != null && prefs.size() > 0) {
                                // The nested dialog has its own click handler, which sorts this
                                // preferences map's keys as sk to resolve its positions.
                                showMapDialog(MainFragment.this, k + "配置(点击复制)", prefs, new ItemClickListener() {

                                    @Override
                                    public void onItemClick(int position) {
                                        ArrayList<String> sk = new ArrayList<String>(prefs.keySet());
                                        Collections.sort(sk);
                                        String k = sk.get(position);
                                        String v = String.valueOf(prefs.get(k));
                                        BLCilpboard.addCopyText(MsgApplication.getAppContext(), k + ":" + v);
                                        BLUtils.show(MsgApplication.getAppContext(), "复制成功");
                                    }
                                });
                            } else {
                                BLUtils.show(MsgApplication.getAppContext(), "配置为空");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            BLUtils.show(MsgApplication.getAppContext(), "get file invalid");
        }
    }

    /**
     * Passes the switch's new checked state to the owner of a ConfigItemView.
     */
    public interface OnSwtichChangeListener {

        void onChange(boolean isOpen);
    }

    public static void showSharedPrefs(MainFragment fragment) {
        fragment.openSharedPrefs();
    }

    public static void showOnlineConfig(MainFragment fragment) {
        fragment.openOnlineConfig();
    }

    public static void showFeedConfig(MainFragment fragment) {
        fragment.openFeedConfig();
    }

    public static void showAppConfig(MainFragment fragment) {
        fragment.openAppConfig();
    }

    /**
     * Used from the anonymous listeners to reach the instance method without writing
     * MainFragment.this.openDirectory.
     */
    public static void browseDirectory(MainFragment fragment, File dir) {
        fragment.openDirectory(dir);
    }

    public static void showMapDialog(final MainFragment fragment, String title, Map<String, ?> values, ItemClickListener itemclickListener) {
        fragment.showDialog(title, values, itemclickListener);
    }

    public final void showDialog(String title, Map<String, ?> values, final ItemClickListener listener) {
        // mContext is inherited from the base Fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        DebugDialogAdapter adapter = new DebugDialogAdapter(mContext, values);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The adapter fixes the row order, so which is a position in the sorted keys; with
                // a null listener, clicking a row does nothing.
                if (listener != null) {
                    listener.onItemClick(which);
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * One row of the screen: a bold title on the left and, on the right, either a value text or a
     * Switch, depending on the mode.
     */
    public class ConfigItemView extends RelativeLayout {

        public static final int MODE_NORMAL = 1;
        public static final int MODE_SWITCH = 2;
        public final TextView titleView;
        public final TextView valueView;
        public final Switch switchView;
        /**
         * Field initializers run after super(context) and before the constructor body, so these
         * sizes and paddings are set when the constructor uses them.
         */
        public float titleTextSize = BLDensity.sp2px(4);
        public float valueTextSize = BLDensity.sp2px(4);
        public int paddingLeft = BLDensity.dp2px(15);
        public int paddingRight = BLDensity.dp2px(15);
        public int paddingTop = BLDensity.dp2px(15);
        public int paddingBottom = BLDensity.dp2px(15);

        public ConfigItemView(Context context) {
            this(context, MODE_NORMAL);
        }

        public ConfigItemView(Context context, int mode) {
            super(context);
            setBackgroundResource(R.drawable.araapp_framework_list_view_item_bg);
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            titleView = new TextView(context);
            titleView.setTextSize(titleTextSize);
            // All three children start hidden, and setMode makes only the ones its mode needs
            // visible.
            titleView.setVisibility(GONE);
            titleView.getPaint().setFakeBoldText(true);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.addRule(CENTER_VERTICAL);
            addView(titleView, lp);
            valueView = new TextView(context);
            valueView.setTextSize(valueTextSize);
            valueView.setVisibility(GONE);
            LayoutParams lpValue = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpValue.addRule(ALIGN_PARENT_RIGHT);
            lpValue.addRule(CENTER_VERTICAL);
            addView(valueView, lpValue);
            switchView = new Switch(context);
            LayoutParams lpSwitchValue = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpSwitchValue.addRule(ALIGN_PARENT_RIGHT);
            lpSwitchValue.addRule(CENTER_VERTICAL);
            switchView.setVisibility(GONE);
            addView(switchView, lpSwitchValue);
            setMode(mode);
        }

        /**
         * setMode only makes views visible and never hides them, so an unknown mode leaves every
         * child hidden and a second call with the other mode leaves the value and the switch both
         * showing.
         */
        public void setMode(int mode) {
            switch (mode) {
                case MODE_NORMAL:
                    titleView.setVisibility(VISIBLE);
                    valueView.setVisibility(VISIBLE);
                    break;
                case MODE_SWITCH:
                    titleView.setVisibility(VISIBLE);
                    switchView.setVisibility(VISIBLE);
                    break;

            }
        }

        public void setOnSwitchChangeListener(final OnSwtichChangeListener listener) {
            // A null listener leaves any listener set earlier in place.
            if (listener != null) {
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        listener.onChange(isChecked);
                    }
                };
                switchView.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }

        /**
         * Title and value are updated separately, and an empty argument is skipped; the debug row
         * passes "" so its value view stays blank.
         */
        public void setTexts(String title, String value) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!TextUtils.isEmpty(value)) {
                valueView.setText(value);
            }
        }

        public void setSwitchChecked(boolean checked) {
            switchView.setChecked(checked);
        }

        /**
         * Returns "" rather than null for an empty title, so a copy from a row with no title gives
         * ":value".
         */
        public String getTitle() {
            if (!TextUtils.isEmpty(titleView.getText())) {
                return titleView.getText().toString();
            }
            return "";
        }

        public String getValue() {
            if (!TextUtils.isEmpty(valueView.getText())) {
                return valueView.getText().toString();
            }
            return "";
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Returns the directory it was given.
     */
    public static File setCurrentDir(MainFragment fragment, File tmp) {
        fragment.currentDir = tmp;
        return tmp;
    }

    /**
     * Maps names to the direct children that are directories or non-empty files: for a folder with
     * a.txt (0 bytes), b.log (12 bytes) and sub/, the result holds b.log and sub. A path that is
     * missing or is a plain file gives an empty map.
     */
    public static Map<String, File> getAllfile(File file) {
        Map<String, File> result = new HashMap<String, File>();
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                File item;
                for (int i = 0, len = files.length; i < len; i++) {
                    item = files[i];
                    if (item.isDirectory() || item.length() > 0) {
                        result.put(item.getName(), item);
                    }
                }
            }
        }
        return result;
    }
}
