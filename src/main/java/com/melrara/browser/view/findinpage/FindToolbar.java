/*
 * Inline find-in-page bar for the current tab's web view. activate attaches to the active tab's
 * web view, shows the bar, registers a result listener, and focuses the query with the keyboard.
 * After that, every edit to the query starts an asynchronous search, and results come back through
 * the listener as an "n/m" status. The previous and next buttons step through matches, while
 * cancel or deactivate detaches the listener, clears highlights and empties the query. mWebView
 * stays null until the first activate, so edits made before then do nothing to the page.
 */
package com.melrara.browser.view.findinpage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.melrara.browser.R;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.utils.KeyboardUtils;
import com.melrara.browser.webcore.MixedWebView;

/**
 * This class is the inline toolbar hosting the find in page buttons and query.
 */
public class FindToolbar extends FrameLayout {
    /**
     * TextView label to show number of matches.
     */
    @Bind(R.id.find_status)
    TextView mFindStatus;

    @Bind(R.id.find_query)
    FindQuery mFindQuery;

    @Bind(R.id.find_prev_button)
    ImageView mFindPrevButton;

    @Bind(R.id.find_next_button)
    ImageView mFindNextButton;

    private Context mContext;
    private Resources mResources;

    private MixedWebView mWebView;
    /**
     * True from activate until deactivate; it keeps deactivate from touching a web view that was
     * never attached.
     */
    private boolean mActive = false;
    private Handler mHandler = new Handler();
    /**
     * Set when the keyboard is requested before the window has focus, so the request can be
     * replayed on the next window-focus change.
     */
    private boolean mShowKeyboardOnceWindowIsFocused = false;

    public FindToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mResources = context.getResources();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come first, because every line below uses the bound fields.
        ButterKnife.bind(this);

        // The query starts empty, so stepping between matches is disabled until text is typed.
        setPrevNextEnabled(false);

        mFindQuery.setFindToolbar(this);
        mFindQuery.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        mFindQuery.setSelectAllOnFocus(true);
        mFindQuery.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = mFindQuery.getText().length();
                    KeyboardUtils.hideKeyboardForView(mFindQuery);
                }
            }
        });

        mFindQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke either starts a new search for the whole query or, when the field
                // is emptied, clears the status and the page's highlights.
                final boolean isEmpty = s.length() == 0;
                setPrevNextEnabled(!isEmpty);
                if (mWebView != null) {
                    if (!isEmpty) {
                        if (mWebView.webView != null) {
                            mWebView.webView.findAllAsync(s.toString());
                        }
                    } else {
                        setStatus("", false);
                        mWebView.clearFindMatches();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mFindQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (mShowKeyboardOnceWindowIsFocused) {
            mShowKeyboardOnceWindowIsFocused = false;
            // Posting runs the keyboard request after this focus callback returns; if the window
            // still lacks focus then, showKeyboard sets the flag again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                    // Make sure input field is accessibility focused.
                    mFindQuery.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    mFindQuery.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }, 0);
        }
    }

    public void setActionModeCallbackForTextEdit(ActionMode.Callback callback) {
        mFindQuery.setCustomSelectionActionModeCallback(callback);
    }

    public void activate() {
        if (!isViewAvailable()) return;
        // Re-read on each call, so reopening the bar after switching tabs searches the tab that is
        // now current.
        mWebView = TabManager.getInstance(mContext).getCurrentTab().webView;
        setVisibility(View.VISIBLE);
        final IWebView.FindListener listener = new IWebView.FindListener() {
            @Override
            public void onFindResultReceived(
                    int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                // The reported ordinal is zero-based but shown one-based: ordinal 0 of 3 matches
                // displays "1/3".
                if (numberOfMatches > 0) {
                    activeMatchOrdinal++;
                }
                setPrevNextEnabled(true);
                // The clamp keeps a negative ordinal off the label; with no matches and ordinal -1
                // the label reads "0/0".
                String status = Math.max(activeMatchOrdinal, 0) + "/" + numberOfMatches;
                setStatus(status, numberOfMatches == 0);
            }
        };
        mWebView.setFindListener(listener);
        // A repeat activate only refocuses the query and reopens the keyboard, keeping the
        // existing query text and status.
        if (mActive) {
            mFindQuery.requestFocus();
            showKeyboard();
        } else {
            setStatus("", false);
            mFindQuery.requestFocus();
            showKeyboard();
            mActive = true;
        }
    }

    public void deactivate() {
        // Hides the whole bar after detaching, which the one-argument form does not do.
        deactivate(true);
        setVisibility(View.GONE);
    }

    public void deactivate(boolean clearSearchText) {
        if (!mActive) return;

        // The listener is detached before the query is emptied, so late results cannot update the
        // status after closing.
        mWebView.setFindListener(null);
        KeyboardUtils.hideKeyboardForView(mFindQuery);
        if (mFindQuery.getText().length() > 0) {
            mWebView.clearFindMatches();
        }
        mActive = false;
        // Emptying the text fires the text watcher, which clears the status and disables the
        // previous and next buttons.
        mFindQuery.setText("");
    }

    public void hideKeyboardAndStartFinding(boolean forward) {
        int length = mFindQuery.getText().toString().length();
        // Does nothing when the query is empty or the bar was never activated; otherwise it moves
        // forward or back among the matches of the last search.
        if (length > 0 && mWebView != null) {
            KeyboardUtils.hideKeyboardForView(mFindQuery);
            if (mWebView.webView != null) {
                mWebView.webView.findNext(forward);
            }
        }
    }

    /**
     * Request to display the soft keyboard.
     */
    private void showKeyboard() {
        // The soft keyboard cannot be shown without window focus, so the request is remembered
        // instead.
        if (!mFindQuery.hasWindowFocus()) {
            mShowKeyboardOnceWindowIsFocused = true;
            return;
        }
        KeyboardUtils.showSoftInputWithRetry(mFindQuery);
    }

    /**
     * Disable or Enable the previous and next buttons based on
     * the value of the enabled parameter.
     */
    protected void setPrevNextEnabled(boolean enabled) {
        mFindPrevButton.setEnabled(enabled);
        mFindNextButton.setEnabled(enabled);
    }

    private void setStatus(String status, boolean noMatchFound) {
        mFindStatus.setText(status);
        mFindStatus.setContentDescription(null);
    }

    /**
     * @return Whether the view is in a state to be displayed.
     */
    protected boolean isViewAvailable() {
        // Always true here, so activate never returns early.
        return true;
    }

    @OnClick({R.id.tv_cancel, R.id.find_prev_button, R.id.find_next_button})
    public void onClick(View v) {
        // Each button reports its own analytics event before acting; ids other than these three
        // are ignored.
        switch (v.getId()) {
            case R.id.tv_cancel:
                Analytics.onEvent("lsbr_find_cancel");
                deactivate();
                break;
            case R.id.find_prev_button:
                Analytics.onEvent("lsbr_find_previous");
                hideKeyboardAndStartFinding(false);
                break;
            case R.id.find_next_button:
                Analytics.onEvent("lsbr_find_next");
                hideKeyboardAndStartFinding(true);
                break;
        }
    }
}
