/*
 * Runs the screen for adding or editing a home shortcut: the user types a name and URL or picks an
 * entry from one of three tabbed lists, and confirming saves it through RecommendDao or
 * RecommendUtils. A single DraftState holds the item being edited and where it came from. The list
 * fragments fill it through fragmentListener, which also writes its title and URL into the two
 * text fields. Every edit of those fields runs textWatcher, which validates them and, through
 * updateConfirmState, attaches or removes confirmListener on the title bar, so saving is reachable
 * only while both fields pass.
 */
package com.melrara.browser.activity.recommend;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.elbebex.webviewsdk.webview_compats.IURLUtil;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.RecommendDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.KeyboardUtils;
import com.melrara.browser.utils.RecommendUtils;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.view.PagerSlidingTabStrip;
import com.melrara.browser.view.TitleBarView;
import com.melrara.framework.util.Logger;

import java.util.List;

/**
 *  add new recommend page, 3 tabs for new fragment
 */

public class AddRecommendActivity extends BaseActivity {

    /**
     * Text placed in the URL field when the editor is cleared; isUrlValid rejects it on its own,
     * so a cleared editor cannot be saved.
     */
    private static String urlPrefix = "http://";
    @Bind(R.id.tbv_add_recommend)
    TitleBarView tbv_add_recommend;
    @Bind(R.id.speeddial_edit_url)
    EditText et_add_recommend_url;
    @Bind(R.id.speeddial_edit_name)
    EditText et_add_recommend_name;
    @Bind(R.id.addfrom_pager)
    ViewPager mViewPager;
    @Bind(R.id.addspeeddial_pager_sliding_tab)
    PagerSlidingTabStrip mCustomHorizontalScrollView;

    AddRecommendAdapter pagerAdapter;
    AddedRecommendFragment addedFragment;
    BookmarkRecommendFragment bookmarkFragment;
    HistoryRecommendFragment historyFragment;

    /**
     * Created in initView before any listener can fire; every callback below uses it and its item
     * without a null check.
     */
    private DraftState draft = null;
    /**
     * source is -1 for a typed entry, 0 for an item picked from the added list, 1 for a bookmark
     * and 2 for a history entry; position is the picked row.
     */
    final class DraftState{
        int source;
        int position;
        RecommendItem item;
    }
    /**
     * Attached to the title bar only by updateConfirmState(true), so it normally runs with a
     * non-empty name and a valid URL, yet both are checked again here.
     */
    private TitleBarView.OnTitleBarConfirmListener confirmListener = new TitleBarView.OnTitleBarConfirmListener() {
        @Override
        public void onConfirmClick() {
            // A name of only spaces, such as "   ", fails the trim check and falls to the else
            // branch, which reports code -2.
            if (null != et_add_recommend_name
                    && null != et_add_recommend_name.getText()
                    && et_add_recommend_name.getText().length() > 0
                    && !TextUtils.isEmpty(et_add_recommend_name.getText().toString().trim())) {
                if (!isUrlValid()) {
                    RecommendUtils.showRecommendAddResult(getApplicationContext(), -3);
                    return;
                }
                // The title is stored as typed, without trimming.
                draft.item.setTitle(et_add_recommend_name.getText().toString());
                // drop the cached icon when the URL no longer belongs to the same domain
                if (draft.source >= 0 && draft.source <= 2) {
                    boolean isSameDomain = false;
                    try {
                        // Must run before the URL is overwritten below, because it compares the
                        // item's previous URL with the edited field; an exception leaves
                        // isSameDomain false, so the icon is dropped then too.
                        isSameDomain = UrlUtils.isSameDomain(draft.item.getUrl(), et_add_recommend_url.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isSameDomain) {
                        draft.item.setIcon(null);
                        draft.item.setIconBytes(null);
                    }
                }
                // Spaces are removed only here, after isUrlValid checked the raw text, so "exa
                // mple.com" is saved as "example.com".
                String url = et_add_recommend_url.getText().toString().replace(" ", "");
                draft.item.setUrl(url);
                // AddedRecommendFragment lists only items whose canDelete is not 0, so this makes
                // the saved item appear there.
                draft.item.setCanDelete(1);
                int result = 0;
                // An item picked from the added list is updated in place; a typed entry (source
                // -1) or one copied from bookmarks or history is added as a new item.
                if (draft.source == 0) {
                    //update
                    RecommendItem item = draft.item;
                    List<RecommendItem> items = RecommendDao.getInstance().getRecommendItems();
                    boolean duplicated = false;
                    // Compares against all stored items, including this one, so a save with
                    // neither title nor URL changed finds a match, skips the update and leaves
                    // result at 0.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null && items.get(i).getUrl().equals(item.getUrl())
                                && items.get(i).getTitle().equals(item.getTitle())) {
                            duplicated = true;
                            break;
                        }
                    }
                    // an unchanged item is not saved again
                    if (!duplicated) {
                        result = RecommendDao.getInstance().update(item);
                        if (result == 1){
                            // Posting the change lets listeners such as AddedRecommendFragment
                            // reload their lists.
                            EventBusUtils.postEvent(EventConstants.EVT_HOME_SPEEDDIAL_CHANGED, null, null, null);
                        }
                    }
                } else {
                    result = RecommendUtils.addRecommendItem(draft.item);
                }

                // Shown for every outcome, including 0 when nothing was saved.
                RecommendUtils.showRecommendAddResult(getApplicationContext(),result);
                if (result == 1) {
                    // On success the screen closes first; if the store then holds 45 or more
                    // items, a second message with code -1 follows.
                    onBackPressed();
                    if (RecommendDao.getInstance().getRecommendItems().size() >= 45) {
                        RecommendUtils.showRecommendAddResult(getApplicationContext(),-1);
                    }
                }
            } else {
                RecommendUtils.showRecommendAddResult(getApplicationContext(), -2);
            }
        }
    };
    private TitleBarView.OnTitleBarBackListener backListener = new TitleBarView.OnTitleBarBackListener() {
        @Override public void onBackClick() {
            onBackPressed();
        }
    };

    // list item select events
    RecommendUtils.RecommendCallback fragmentListener = new RecommendUtils.RecommendCallback() {
        // object null means edit cleaned.
        @Override public void onResult(int source, int position, Object object) {
            // Any source outside 0 to 2 is ignored and leaves the draft unchanged.
            if (source != 0 && source != 1 && source != 2) {
                return;
            } else {
                if (object == null) {
                    // Resetting both fields fires textWatcher, and the bare prefix fails
                    // isUrlValid, so confirm ends disabled; draft.source and draft.item keep their
                    // values.
                    et_add_recommend_name.setText(null);
                    et_add_recommend_url.setText(urlPrefix);
                    et_add_recommend_url.setSelection(et_add_recommend_url.getText().length());
                    updateConfirmState(false);
                    return;
                }
                if (source == 0) {
                    // The draft takes the picked object itself, so the edits made at confirm time
                    // are applied to that instance before RecommendDao.update is called.
                    draft.item = null;
                    draft.item = (RecommendItem) object;
                } else if (source == 1) {
                    // Bookmark and history picks copy their URL, title and icon bytes into the
                    // current draft item instead of replacing it.
                    BookmarkItem bookmarkItem = (BookmarkItem) object;
                    draft.item.setUrl(bookmarkItem.getUrl());
                    draft.item.setTitle(bookmarkItem.getTitle());
                    draft.item.setIconBytes(bookmarkItem.getIconBytes());
                } else if (source == 2) {
                    HistoryItem historyItem = (HistoryItem) object;
                    draft.item.setUrl(historyItem.getUrl());
                    draft.item.setTitle(historyItem.getTitle());
                    draft.item.setIconBytes(historyItem.getIconBytes());
                }
                draft.position = position;
                draft.source = source;

                // Setting both texts fires textWatcher, which revalidates and updates the confirm
                // button; the cursor is then moved to the end of the URL.
                et_add_recommend_name.setText(draft.item.getTitle());
                et_add_recommend_url.setText(draft.item.getUrl());
                et_add_recommend_url.setSelection(et_add_recommend_url.getText().length());
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Enables confirm only when the name field is non-empty and isUrlValid passes;
                // unlike onConfirmClick, a name of only spaces counts as non-empty here. An
                // exception is logged and leaves the confirm state as it was.
                if (null != et_add_recommend_name && (null == et_add_recommend_name || !TextUtils.isEmpty(et_add_recommend_name.getText().toString()))) {
                    if (!isUrlValid()) {
                        updateConfirmState(false);
                    } else {
                        updateConfirmState(true);
                    }
                } else {
                    updateConfirmState(false);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }

        }
    };

    @Override public int getLayoutID() {
        return R.layout.activity_add_recommend;
    }

    @Override public void initView(View rootView) {
        // Source -1 marks a draft not picked from any list, starting with no icon.
        draft = new DraftState();
        draft.source = -1;
        draft.item = new RecommendItem();
        draft.item.setIcon(null);
        draft.item.setIconBytes(null);
        tbv_add_recommend.setTitleBarBackListener(backListener);
        et_add_recommend_url.addTextChangedListener(textWatcher);
        et_add_recommend_name.addTextChangedListener(textWatcher);
        et_add_recommend_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    Analytics.track("lsbr_addshotcut_edurl");
            }
        });
        et_add_recommend_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    Analytics.track("lsbr_addshotcut_edname");
            }
        });
        // Each list fragment reports picks and clears through the same fragmentListener, passing
        // its own source number.
        addedFragment = AddedRecommendFragment.newInstance(fragmentListener);
        bookmarkFragment = BookmarkRecommendFragment.newInstance(fragmentListener);
        historyFragment = HistoryRecommendFragment.newInstance(fragmentListener);
        pagerAdapter = new AddRecommendAdapter(this, getSupportFragmentManager());
        pagerAdapter.existedFragment = addedFragment;
        pagerAdapter.bookmarkFragment = bookmarkFragment;
        pagerAdapter.historyFragment = historyFragment;

        // With a limit of 3 the pager keeps all three fragments alive, which onPageSelected relies
        // on when it reaches each fragment's mListView.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mCustomHorizontalScrollView.setViewPager(mViewPager);
        mCustomHorizontalScrollView.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size14));
        mCustomHorizontalScrollView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Shows only the selected tab's list and hides the other two, after tracking which
                // tab was opened.
                if (position == 0) {
                    Analytics.track("lsbr_addshotcut_sclist");
                    addedFragment.mListView.setVisibility(View.VISIBLE);
                    bookmarkFragment.mListView.setVisibility(View.INVISIBLE);
                    historyFragment.mListView.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    Analytics.track("lsbr_addshotcut_bolist");
                    addedFragment.mListView.setVisibility(View.INVISIBLE);
                    bookmarkFragment.mListView.setVisibility(View.VISIBLE);
                    historyFragment.mListView.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    Analytics.track("lsbr_addshotcut_hislist");
                    addedFragment.mListView.setVisibility(View.INVISIBLE);
                    bookmarkFragment.mListView.setVisibility(View.INVISIBLE);
                    historyFragment.mListView.setVisibility(View.VISIBLE);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        Analytics.track("lsbr_addshotcut_expo");
    }

    @Override
    public void onDestroy() {
        // Drops the activity's references to its listeners before the base teardown runs.
        confirmListener = null;
        backListener = null;
        textWatcher = null;
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, if an EditText has focus and the touch lies outside its window
        // rectangle, the keyboard is hidden; the bounds are strict, so a touch exactly on an edge
        // counts as outside. The event is always passed on to super, so taps still reach their
        // views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean touchOutside = false;
            if (v != null && (v instanceof EditText)) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                if (!(ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom)) {
                    touchOutside = true;
                }
            }
            if (touchOutside) {
                KeyboardUtils.hideKeyboardForView(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Disabling removes the title bar's confirm listener rather than only greying the text, so a
     * tap on confirm then does nothing.
     */
    private void updateConfirmState(boolean isCanSave) {
        if (isCanSave) {
            tbv_add_recommend.setConfirmTextColor(getResources().getColor(R.color.base_theme_color));
            tbv_add_recommend.setTitleBarConfirmListener(confirmListener);
        } else {
            tbv_add_recommend.setConfirmTextColor(getResources().getColor(R.color.menu_text_disable_color));
            tbv_add_recommend.setTitleBarConfirmListener(null);
        }
    }

    private boolean isUrlValid() {
        if (null != et_add_recommend_url && !TextUtils.isEmpty(et_add_recommend_url.getText().toString())) {
            if (!et_add_recommend_url.getText().toString().equals("http://") && !et_add_recommend_url.getText().toString().equals("https://")) {
                String url = et_add_recommend_url.getText().toString();
                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                    url = "http://" + et_add_recommend_url.getText().toString();
                }
                return !UrlUtils.getHost(url).isEmpty() && !UrlUtils.getHost(url).equals("") ? IURLUtil.isValidUrl(url) : false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onNightMode() {
    }

    @Override public void onEvent(EventInfo event) {    }
}
