/*
 * Holds the form for one feedback category: a heading, the message box and a contact box. The
 * hosting FeedbackActivity sets confirmListener, and when its submit button is pressed it reads
 * the text, the submitting flag and uploadCallback. Every edit of the message reports whether the
 * text is long enough to submit. The callback ends the flow on success or allows another try on
 * failure.
 */
package com.melrara.browser.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.belvodor.net.TaskCallback;
import com.belvodor.util.ToastHelper;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.utils.KeyboardUtils;

public class FeedBackDetailFragment extends BaseFragment {

    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.feedback_content)
    EditText mFeedbackContent;
    @Bind(R.id.feedback_contact)
    EditText mFeedbackContact;

    /**
     * The activity sets this before an upload starts, and only a failed upload clears it, so
     * repeated taps cannot send twice.
     */
    boolean submitting;

    FeedbackActivity.ConfirmStateListener confirmListener;

    public FeedBackDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_feedback_detail;
    }

    @Override
    public void initView(View rootView) {
        tvCategory.setText(getFragmentTitle() + ">" + ResourceUtils.getResources().getString(R.string.product_suggestion));
        Analytics.trackEvent("lsbr_feedback_detail");

        mFeedbackContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "  ab c " trims to "ab c", which has length 4, so the listener is told
                // that submitting is allowed; "abc" gives false. The activity checks the same
                // threshold again on submit.
                FeedbackActivity.ConfirmStateListener l = confirmListener;
                if (l != null) {
                    l.onConfirmStateChanged(mFeedbackContent != null
                            && mFeedbackContent.getText() != null
                            && mFeedbackContent.getText().toString().trim().length() >= 4);
                }
            }
        });
    }

    TaskCallback uploadCallback = new TaskCallback() {
        @Override
        public void run(int status, String msg, Object t) {
            // Skips all UI work once the activity is gone, because the upload can finish after the
            // screen has closed.
            if (!ViewUtils.isContextAlive((Context) getActivity())) {
                return;
            }
            // Status 1 counts as success and closes the whole activity; any other status shows the
            // failure toast and clears submitting so the user can retry.
            if (status == 1) {
                ToastHelper.show(R.string.feedback_send_ok);
                getActivity().finish();

            } else {
                ToastHelper.show(R.string.feedback_send_failed);
                submitting = false;
            }
        }
    };

    @Override
    public void onNightMode() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboardForView(mFeedbackContent);
    }
}
