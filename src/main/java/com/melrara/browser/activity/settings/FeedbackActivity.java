/*
 * Runs the feedback screen, made of a title bar and one fragment container. A non-empty "detail"
 * intent extra opens the detail form directly under that title; otherwise the screen shows the
 * category list and opens the detail form when a category is chosen. The detail fragment's length
 * check drives the color of the title bar's submit text. The submit button reads that fragment's
 * fields, starts an UploadFeedbackTask and leaves the result to the fragment's callback. Back sets
 * the title from whichever fragment is current afterwards.
 */
package com.melrara.browser.activity.settings;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.elbebex.core.feedback.UploadFeedbackTask;
import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.utils.KeyboardUtils;
import com.melrara.browser.view.TitleBarView;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.tbv_feedback)
    TitleBarView tbv_feedback;

    FeedBackMainFragment mainFragment = null;
    /**
     * Points at the latest form made by createDetailFragment. The submit handler reads it, so it
     * must be set before the submit text is tapped.
     */
    FeedBackDetailFragment detailFragment = null;
    private BaseFragment currentFragment;
    private String detailExtra = null;
    /**
     * Resolved once, when the class is first loaded, rather than once per activity.
     */
    public static String webpageTitle = ResourceUtils.getResources().getString(R.string.feedback_webpage_report);

    public FeedbackActivity() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(View rootView) {
        // 判断是否显示最后一级的反馈页面
        detailExtra = getIntent().getStringExtra("detail");
        if (!TextUtils.isEmpty(detailExtra)) {
            // The submit text starts in the disabled color and turns dark only after the form
            // reports enough text.
            currentFragment = createDetailFragment(detailExtra);
            tbv_feedback.setConfirmText(ResourceUtils.getResources().getString(R.string.base_submit));
            tbv_feedback.setConfirmTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.menu_text_disable_color));
            tbv_feedback.setTitle(detailExtra);
            addFragment(R.id.feedback_main, currentFragment, currentFragment.getClass().getSimpleName());
        } else {
            tbv_feedback.setConfirmText(null);
            if (mainFragment != null) {
                mainFragment = null;
            }
            // FeedBackMainFragment的CategoryListener回调
            FeedbackCategoryListener categoryListener = new FeedbackCategoryListener() {
                @Override
                public void onCategorySelected(final String category) {
                    // 选择第一级的反馈分类，创建选择什么分类的反馈
                    currentFragment = createDetailFragment(category);
                    // The new form gets the submit text in its disabled color and is added over
                    // the list in the same container. The title bar shows the generic feedback
                    // title, while the fragment keeps the category as its own title.
                    tbv_feedback.setConfirmText(ResourceUtils.getResources().getString(R.string.base_submit));
                    tbv_feedback.setConfirmTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.menu_text_disable_color));
                    tbv_feedback.setTitle(ResourceUtils.getResources().getString(R.string.base_feedback));
                    addFragment(R.id.feedback_main, currentFragment, currentFragment.getClass().getSimpleName());
                }
            };
            mainFragment = new FeedBackMainFragment();
            mainFragment.setFragmentTitle(getString(R.string.feedback));
            FeedBackMainFragment fragment = mainFragment;
            fragment.setFragmentTitle(getString(R.string.feedback));
            fragment.categoryListener = categoryListener;
            addFragment(R.id.feedback_main, fragment, fragment.getClass().getSimpleName());
        }
        tbv_feedback.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        tbv_feedback.setTitleBarConfirmListener(new TitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                FeedBackDetailFragment fragment = detailFragment;
                // Sends only when no upload is running and the trimmed message has at least 4
                // characters, the same rule the form uses to color the button.
                if (!fragment.submitting && fragment.mFeedbackContent != null
                        && fragment.mFeedbackContent.getText() != null
                        && fragment.mFeedbackContent.getText().toString().trim().length() >= 4) {
                    Analytics.trackEvent("lsbr_feedback_submit");
                    KeyboardUtils.hideKeyboardForView(fragment.mFeedbackContent);
                    String content = fragment.mFeedbackContent.getText().toString().trim();
                    String contact = fragment.mFeedbackContact.getText().toString();
                    // Set before the task starts so that a second tap during the upload is
                    // ignored; the fragment's callback clears it on failure.
                    fragment.submitting = true;
                    // Passes three arguments: the category and the trimmed message joined by ">",
                    // the contact text as typed, and a fixed "1".
                    new UploadFeedbackTask(fragment.uploadCallback).execute(new String[]{fragment.getFragmentTitle() + ">" + content, contact, "1"});
                }
            }
        });
        //跳转统计，快捷方式，简单的反馈
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shortcut"))) {
            Analytics.trackEvent("lsbr_desktop_feedback");
            //7：反馈
            Analytics.trackEvent("lsbr_app_open", "openstyle", "7");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling. When getCurrentFragment returns a fragment, the
        // title bar takes that fragment's title, and the submit text is cleared unless that title
        // equals the generic feedback string.
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            tbv_feedback.setTitle(currentFragment.getFragmentTitle());
            if (!TextUtils.equals(currentFragment.getFragmentTitle(), ResourceUtils.getResources().getString(R.string.base_feedback))) {
                tbv_feedback.setConfirmText(null);
            }
        }
        startMainActivity();
    }

    public interface FeedbackCategoryListener {
        void onCategorySelected(String category);
    }

    /**
     * 反馈二级页面创建
     *
     * @param category 反馈的问题分类
     */
    private FeedBackDetailFragment createDetailFragment(String category) {
        if (detailFragment != null) {
            detailFragment = null;
        }
        detailFragment = new FeedBackDetailFragment();
        // Uses the darker text color when the message is long enough and the disabled color
        // otherwise.
        detailFragment.confirmListener = new ConfirmStateListener() {
            @Override
            public void onConfirmStateChanged(final boolean enabled) {
                tbv_feedback.setConfirmTextColor(ContextCompat.getColor(AppContext.getInstance().context, enabled?R.color.black_242424:R.color.menu_text_disable_color));
            }
        };
        detailFragment.setFragmentTitle(category);
        return detailFragment;
    }

    public interface ConfirmStateListener {
        void onConfirmStateChanged(boolean enabled);
    }

    @Override
    public void onEvent(EventInfo event) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNightMode() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
