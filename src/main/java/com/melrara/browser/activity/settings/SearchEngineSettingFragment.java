/*
 * Search engine picker with three rows that act like radio buttons, one checked at a time. The
 * stored engine is a name string compared without regard to case, and an empty value is replaced
 * with "Baidu" and saved. initView wires each row to selectEngine and then selects whatever is
 * stored, falling back to Baidu for an unknown name. selectEngine always updates the checks but
 * writes the preference only when the name changes.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;

public class SearchEngineSettingFragment extends BaseFragment {
    /**
     * The indices are compile-time constants, so they can serve as case labels in
     * updateEngineChecks and selectEngine.
     */
    private final int mBaiduIndex = 0;
    private final int mSogouIndex = 1;
    private final int mGoogleIndex = 2;
    private String mBaiduName = "Baidu";
    private String mSogouName = "Sogou";
    private String mGoogleName = "Google";

    @Bind(R.id.baidu_engine)
    LSettingItem mBaiduItem;
    @Bind(R.id.sogou_engine)
    LSettingItem mSogouItem;
    @Bind(R.id.google_engine)
    LSettingItem mGoogleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mBaiduItem.setmOnLSettingItemClick(click -> selectEngine(mBaiduIndex));
        mSogouItem.setmOnLSettingItemClick(click -> selectEngine(mSogouIndex));
        mGoogleItem.setmOnLSettingItemClick(click -> selectEngine(mGoogleIndex));
        String engine = getSavedEngine();
        if (engine.equalsIgnoreCase(mBaiduName)) {
            selectEngine(mBaiduIndex);
        } else if (engine.equalsIgnoreCase(mSogouName)) {
            selectEngine(mSogouIndex);
        } else if (engine.equalsIgnoreCase(mGoogleName)) {
            selectEngine(mGoogleIndex);
        } else {    // 安全回退，默认选百度
            selectEngine(mBaiduIndex);
        }
    }

    /**
     * Returns the stored engine name, first writing "Baidu" back when the stored value is null or
     * empty, so callers never get an empty string from it.
     */
    private String getSavedEngine() {
        String engine = mPreferences.getSearchEngine();
        if (TextUtils.isEmpty(engine)) {
            mPreferences.setSearchEngine(mBaiduName);
            engine = mBaiduName;
        }
        return engine;
    }

    /**
     * Checks the row for the given index and unchecks the other two; an index outside 0 to 2
     * changes nothing.
     */
    private void updateEngineChecks(int index) {
        switch (index) {
            case mBaiduIndex:
                mBaiduItem.setCheckedState(true);
                mSogouItem.setCheckedState(false);
                mGoogleItem.setCheckedState(false);
                break;

            case mSogouIndex:
                mBaiduItem.setCheckedState(false);
                mSogouItem.setCheckedState(true);
                mGoogleItem.setCheckedState(false);
                break;

            case mGoogleIndex:
                mBaiduItem.setCheckedState(false);
                mSogouItem.setCheckedState(false);
                mGoogleItem.setCheckedState(true);
                break;

            default:
                break;
        }
    }

    /**
     * Updates the checks before comparing, so a click on the already chosen row still re-checks
     * it. For example, with "sogou" stored, a Sogou click returns before any write, while a Google
     * click saves "Google".
     */
    private void selectEngine(int index) {
        final String engine = getSavedEngine();
        switch (index) {
            case mBaiduIndex:
                updateEngineChecks(mBaiduIndex);
                if (engine.equalsIgnoreCase(mBaiduName))
                    return;
                mPreferences.setSearchEngine(mBaiduName);
                break;

            case mSogouIndex:
                updateEngineChecks(mSogouIndex);
                if (engine.equalsIgnoreCase(mSogouName))
                    return;
                mPreferences.setSearchEngine(mSogouName);
                break;

            case mGoogleIndex:
                updateEngineChecks(mGoogleIndex);
                if (engine.equalsIgnoreCase(mGoogleName))
                    return;
                mPreferences.setSearchEngine(mGoogleName);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_searchengine_setting;
    }
}
