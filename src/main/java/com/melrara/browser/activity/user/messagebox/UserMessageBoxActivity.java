/*
 * Hosts the message box as two swipeable tabs, commented and liked. initView builds both
 * fragments, hands them to a UserMessageAdaptor on the support fragment manager, sets that adapter
 * on the pager and then links the tab strip to the pager. Each resume logs one analytics event,
 * and the back image finishes the screen through onBackPressed.
 */
package com.melrara.browser.activity.user.messagebox;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.PagerSlidingTabStrip;

public class UserMessageBoxActivity extends BaseActivity {

    @Bind(R.id.user_message_pager)
    ViewPager mViewPager;

    @Bind(R.id.user_message_pager_sliding_tab)
    PagerSlidingTabStrip mCustomHorizontalScrollView;

    private UserMessageAdaptor pagerAdapter;
    private CommentedPage commentedPage;
    private LikedPage likedPage;

    @Override
    public int getLayoutID() {
        return R.layout.activity_user_login_messagebox;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, including a return from another screen, not only the first open.
        Analytics.onEvent("lsbr_message_detail");
    }

    @OnClick({R.id.user_message_back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_message_back_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View contentView) {
        // New fragment instances are made on each initView and held here for the adapter to
        // return.
        commentedPage = new CommentedPage();
        likedPage = new LikedPage();
        // The application context is used only to read the two tab titles from resources.
        pagerAdapter = new UserMessageAdaptor(getApplicationContext(),
                getSupportFragmentManager(), commentedPage, likedPage);
        // The adapter is set before the tab strip is linked, so the strip is attached to a pager
        // that already has its pages.
        mViewPager.setAdapter(pagerAdapter);

        // assign view pager to the sliding tab
        mCustomHorizontalScrollView.setViewPager(mViewPager);
    }
}
