/*
 * Lets the user change a bookmark's title, URL and folder, and place a home-screen shortcut for
 * it. The "data" extra read in onCreate fixes the starting folder, and initView fills the fields
 * and the record id from further extras. One TextWatcher shared by both fields sets canConfirm,
 * and a folder-picker result replaces parentFolder. On confirm the record is reloaded by id,
 * edited and handed to UpdateBookmarkTask. That task sends it to the cloud move call and writes it
 * to the local store only when that call returns true. The activity finishes without waiting for
 * the task.
 */
package com.melrara.browser.activity.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvodor.util.ToastHelper;
import com.melrara.api.AppContext;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.utils.ShortcutUtils;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.view.TitleBarView;
import com.melrara.framework.util.ToastUtils;

public class EditBookmarkActivity extends BaseActivity {
    private int position;
    private boolean canConfirm = true;
    /**
     * Read from the "id" extra, or -1 when it is absent; confirm uses it to reload the stored
     * record instead of editing the bookmark extra.
     */
    private int bookmarkId;
    private String fromSource = "from_favfolder";
    @Bind(R.id.tbv_setting)
    TitleBarView tbv_setting;
    @Bind(R.id.edit_title)
    EditText mEditTitle;
    @Bind(R.id.edit_url)
    EditText mEditUrl;
    @Bind(R.id.cancel_for_url)
    LinearLayout mClearUrlIcon;
    @Bind(R.id.cancel_for_title)
    LinearLayout mClearTitleIcon;
    @Bind(R.id.send_to_launcher)
    TextView mSendToLauncher;

    @Bind(R.id.tv_bookmark_path)
    TextView tv_bookmark_path;
    private BookmarkItem bookmark = null;
    /**
     * Destination folder for the save: first the bookmark's current parent or the root folder,
     * then whatever the folder picker returns.
     */
    private BookmarkItem parentFolder = null;

    @Override
    public int getLayoutID() {
        return R.layout.activity_edit_bookmark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            bookmark = (BookmarkItem)intent.getSerializableExtra("data");
            // Without the extra, parentFolder stays null and the path label is not set, and
            // openFolderPicker ignores clicks because it checks bookmark.
            if(bookmark == null)
                return;
            // 获取文件夹信息
            parentFolder = BookmarkDao.getInstance().findFolderByParent(bookmark);
            if (parentFolder != null) {
                tv_bookmark_path.setText(parentFolder.getTitle());
            }else {
                // 无父目录，则为根目录
                parentFolder = BookmarkDao.getInstance().getRootFolder();
                tv_bookmark_path.setText(ResourceUtils.getResources().getString(R.string.bookmark_folder_root_title));
            }
    }


    @Override
    public void initView(View contentView) {
        mEditTitle.addTextChangedListener(textWatcher);
        mEditTitle.setOnFocusChangeListener((v, hasFocus) -> onTitleFocusChanged(v, hasFocus));
        mEditTitle.setOnTouchListener((v, event) -> onTitleTouch(v, event));
        mClearTitleIcon.setOnClickListener(v -> clearTitle(v));

        mEditUrl.addTextChangedListener(textWatcher);
        mEditUrl.setOnFocusChangeListener((v, hasFocus) -> onUrlFocusChanged(v, hasFocus));
        mEditUrl.setOnTouchListener((v, event) -> onUrlTouch(v, event));
        mClearUrlIcon.setOnClickListener(v -> clearUrl(v));

        tbv_setting.setTitleBarBackListener(() -> goBack());
        tbv_setting.setTitleBarConfirmListener(new TitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                // canConfirm is false while either field is blank after trimming, so the tap does
                // nothing and the screen stays open.
                if (!canConfirm) {
                    return;
                }
                String url = mEditUrl.getText().toString();
                if(!UrlUtils.isWebUrl(url)){
                    ToastUtils.showToast(getApplicationContext(), R.string.favorite_edit_url_invalid);
                    return;
                }

                try {

                    //查找自身更新数据
                    BookmarkItem updateItem = BookmarkDao.getInstance().findById(bookmarkId);
                    updateItem.getParent_uuid();

                    if (updateItem != null) {
                        updateItem.setTitle(mEditTitle.getText().toString());
                        updateItem.setUrl(mEditUrl.getText().toString());
                        if (parentFolder != null) {
                            updateItem.setParent_uuid(parentFolder.getUuid());
                        }
                        // The update runs through TaskExecutor and does not block this click, so
                        // finish() below closes the screen before the cloud call has returned.
                        TaskExecutor.getInstance().execute(new UpdateBookmarkTask(EditBookmarkActivity.this, updateItem));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                finish();
            }
        });

        mSendToLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shortcut uses the current, unsaved field text and a fixed launcher icon, and
                // it does not depend on canConfirm or the URL check.
                Bitmap bitmap = ToastHelper.drawableToBitmap(ContextCompat.getDrawable(AppContext.getInstance().context, R.mipmap.desktop_shortcut));

                ShortcutUtils.createShortcut(BrowserActivity.instance, mEditTitle.getText().toString(),
                        bitmap, mEditUrl.getText().toString());
                ToastUtils.showToast(EditBookmarkActivity.this, R.string.send_to_launcher_ok);
            }
        });

        // The location row opens the folder picker, whose result comes back in onActivityResult.
        contentView.findViewById(R.id.rl_edit_location).setOnClickListener(v -> openFolderPicker(v));

        Intent intent = getIntent();
        // The watcher is already attached, so these setText calls run afterTextChanged and the
        // confirm state matches the incoming extras; for example, title "News" with an empty URL
        // starts with confirm off.
        mEditTitle.setText(intent.getStringExtra("title"));
        mEditUrl.setText(intent.getStringExtra("url"));
        position = intent.getIntExtra("pos", -1);
        bookmarkId = intent.getIntExtra("id", -1);
        fromSource = intent.getStringExtra("from");
    }


    // Enables the confirm button only while both title and url are non-blank
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming makes a field holding only spaces count as empty; "  " for the URL turns
            // confirm off just as "" would.
            String title = mEditTitle.getText().toString().trim();
            String url = mEditUrl.getText().toString().trim();
            if (!TextUtils.isEmpty(title) &&
                    !TextUtils.isEmpty(url)) {
                tbv_setting.setConfirmTextColor(getResources().getColor(R.color.title_confirm_on_color));
                canConfirm = true;
            } else {
                tbv_setting.setConfirmTextColor(getResources().getColor(R.color.title_confirm_off_color));
                canConfirm = false;
            }
        }
    };


    private void onTitleFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // The clear icon is shown only while the field has focus and holds text, and it is
            // hidden again when focus leaves.
            if (!TextUtils.isEmpty(mEditTitle.getText())) {
                mClearTitleIcon.setVisibility(View.VISIBLE);
            } else {
                mClearTitleIcon.setVisibility(View.GONE);
            }
            // Putting the cursor at the end means that, when focus arrives, typing continues the
            // existing text instead of starting at position 0.
            int textLength = mEditTitle.getText().length();
            mEditTitle.setSelection(textLength);
            mEditTitle.requestFocus();
        } else {
            mClearTitleIcon.setVisibility(View.GONE);
        }
    }

    private boolean onTitleTouch(View view, MotionEvent event) {
        mEditTitle.setFocusable(true);
        mEditTitle.setFocusableInTouchMode(true);
        // Returning false leaves the touch to the EditText's own handling, so cursor placement and
        // the keyboard still work after focusability is turned on.
        return false;
    }

    private void clearTitle(View view) {
        // Setting empty text also runs the shared watcher, which turns confirm off until the field
        // is filled again.
        mEditTitle.setText("");
        mClearTitleIcon.setVisibility(View.GONE);
    }

    private void onUrlFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!TextUtils.isEmpty(mEditUrl.getText())) {
                mClearUrlIcon.setVisibility(View.VISIBLE);
            } else {
                mClearUrlIcon.setVisibility(View.GONE);
            }
            int textLength = mEditUrl.getText().length();
            mEditUrl.setSelection(textLength);
            mEditUrl.requestFocus();
        } else {
            mClearUrlIcon.setVisibility(View.GONE);
        }
    }

    private boolean onUrlTouch(View view, MotionEvent event) {
        mEditUrl.setFocusable(true);
        mEditUrl.setFocusableInTouchMode(true);
        return false;
    }

    private void clearUrl(View view) {
        mEditUrl.setText("");
        mClearUrlIcon.setVisibility(View.GONE);
    }

    private void goBack() {
        // The cancel result carries no data, so the caller receives no changes from this screen.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }


    @Override
    public void onNightMode() {

    }

    private void openFolderPicker(View view) {
        if (bookmark != null) {
            Intent intent = new Intent(this, HandleBookmarkActivity.class);
            intent.putExtra("state", HandleBookmarkActivity.State.FOLDER_LIST);
            // Passes the current destination's uuid to the picker as "folder_id", with request
            // code 1.
            intent.putExtra("folder_id", parentFolder.getUuid());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any OK result must carry a "folder" extra, which
        // becomes the new destination and is saved only when confirm is pressed.
        if (resultCode == Activity.RESULT_OK) {
            BookmarkItem folder = (BookmarkItem) data.getSerializableExtra("folder");
            parentFolder = folder;
            tv_bookmark_path.setText(parentFolder.getTitle());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs an exposure event every time the screen comes to the foreground, including returns
        // from the folder picker.
        Analytics.onEvent("lsbr_editadd_expo");
    }

}
