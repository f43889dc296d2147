/*
 * Shows the caption for one photo: an index, a "/total" count, an optional tag and a description.
 * The description sits on top of the index row and starts with enough spaces that its first line
 * begins after the row. Every constructor builds the views from an XML layout through initViews;
 * inflate(ViewGroup) is a second builder in code that reassigns the same fields. setText fills the
 * views and raises pendingScroll. The next onMeasure with a positive height, once a ScrollView has
 * been given through registerScrollView, sizes that scroll view and scrolls it back to the top.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

public class PhotoDescLayout extends RelativeLayout {
    public TextView indexText;
    public TextView totalText;
    public TextView tagText;
    public TextView descText;
    public LinearLayout preDescLayout;

    public ScrollView scrollView;
    /**
     * Raised by setText and cleared only in onMeasure, after a positive height has been measured
     * and a scroll view is registered; until then it stays raised.
     */
    public boolean pendingScroll;

    public PhotoDescLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PhotoDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PhotoDescLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public final void initViews(Context context) {
        // The three-argument static View.inflate attaches the XML children to this layout, and the
        // findViewById calls below depend on that.
        inflate(context, R.layout.araapp_feed_photos_description, this);

        indexText = (TextView) findViewById(R.id.txt_photos_index);
        descText = (TextView) findViewById(R.id.txt_photos_desc);
        totalText = (TextView) findViewById(R.id.txt_photos_sum);
        tagText = (TextView) findViewById(R.id.txt_photos_tag);
        preDescLayout = (LinearLayout) findViewById(R.id.layout_photos_preDesc);
    }


    /**
     * Adds an empty full-size RelativeLayout to parent and returns it, while the index row and the
     * description are added to this layout itself; the fields then point to these new views
     * instead of the XML ones.
     */
    public View inflate(ViewGroup parent) {
        Context context = getContext();
        RelativeLayout contentLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        parent.addView(contentLayout, layoutParams);

        preDescLayout = new LinearLayout(context);
        // The id is needed because the description's ALIGN_LEFT and ALIGN_TOP rules below refer to
        // it.
        preDescLayout.setId(R.id.layout_photos_preDesc);
        preDescLayout.setOrientation(LinearLayout.HORIZONTAL);
        preDescLayout.setPadding(BLDensity.dp2px(0), BLDensity.dp2px(0), BLDensity.dp2px(3), BLDensity.dp2px(0));
        RelativeLayout.LayoutParams preDescLayoutParam = new RelativeLayout.LayoutParams(0, 0);
        preDescLayoutParam.width = LayoutParams.WRAP_CONTENT;
        preDescLayoutParam.height = LayoutParams.WRAP_CONTENT;
        addView(preDescLayout, preDescLayoutParam);

        indexText = new TextView(context);
        indexText.setGravity(Gravity.CENTER_VERTICAL);
        indexText.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_white));
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                .araapp_feed_photos_description_text_size));
        LinearLayout.LayoutParams indexLayoutParams = new LinearLayout.LayoutParams(0, 0);
        indexLayoutParams.width = LayoutParams.WRAP_CONTENT;
        indexLayoutParams.height = LayoutParams.WRAP_CONTENT;
        preDescLayout.addView(indexText, indexLayoutParams);

        totalText = new TextView(context);
        totalText.setGravity(Gravity.CENTER_VERTICAL);
        totalText.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_white));
        totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.araapp_feed_photos_description_small_text_size));
        LinearLayout.LayoutParams totalLayoutParams = new LinearLayout.LayoutParams(0, 0);
        totalLayoutParams.width = LayoutParams.WRAP_CONTENT;
        totalLayoutParams.height = LayoutParams.WRAP_CONTENT;
        preDescLayout.addView(totalText, totalLayoutParams);

        tagText = new TextView(context);
        tagText.setBackgroundResource(R.drawable.araapp_feed_white_bound_bg);
        tagText.setGravity(Gravity.CENTER);
        tagText.setPadding(BLDensity.dp2px(5), BLDensity.dp2px(0), BLDensity.dp2px(5), BLDensity.dp2px(0));
        tagText.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_photo_dark_desc));
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.araapp_feed_photos_description_small_text_size));
        // The tag stays hidden until setText receives a non-empty tag.
        tagText.setVisibility(GONE);
        LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(0, 0);
        tagLayoutParams.width = LayoutParams.WRAP_CONTENT;
        tagLayoutParams.height = LayoutParams.WRAP_CONTENT;
        tagLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tagLayoutParams.leftMargin = BLDensity.dp2px(6);
        tagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_dp_2);
        tagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_dp_1);
        preDescLayout.addView(tagText, tagLayoutParams);

        descText = new TextView(context);
        descText.setGravity(Gravity.CENTER_VERTICAL);
        descText.setLineSpacing(getResources().getDimension(R.dimen.araapp_feed_dp_3), 1.0f);
        descText.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_photo_dark_desc));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                .araapp_feed_photos_description_text_size));
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        descLayoutParams.width = LayoutParams.MATCH_PARENT;
        descLayoutParams.height = LayoutParams.WRAP_CONTENT;
        // The description shares its top-left corner with the index row, so the two overlap; the
        // space padding in setText keeps the first line clear of the row.
        descLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.layout_photos_preDesc);
        descLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.layout_photos_preDesc);
        addView(descText, descLayoutParams);

        return contentLayout;
    }

    public void setText(int index, int total, String tag, String content) {
        indexText.setText(String.valueOf(index));
        // For example, index 3 and total 10 display "3" followed by "/10".
        totalText.setText("/" + total);

        // TextUtils.isEmpty is true for both null and "", so either one hides the tag.
        if (TextUtils.isEmpty(tag)) {
            tagText.setVisibility(GONE);
        } else {
            tagText.setVisibility(VISIBLE);
            tagText.setText(tag);
        }

        // A new caption starts scrolled to the top, not at the offset left by the previous one.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }

        if (TextUtils.isEmpty(content)) {
            descText.setVisibility(GONE);
        } else {
            // Indent the description with spaces so its first line starts after the index/tag row
            preDescLayout.measure(0, 0);
            int width = preDescLayout.getMeasuredWidth();
            float spaceWidth = descText.getPaint().measureText(" ");
            // Width divided by the width of one space, rounded to the nearest whole number: an 84
            // px row with 8 px spaces gives 84 / 8 + 0.5 = 11 spaces. A zero-width row gives none.
            int spaceNum = (int) ((float) width / spaceWidth + 0.5f);
            StringBuilder sb = new StringBuilder();
            while (spaceNum > 0) {
                sb.append(" ");
                --spaceNum;
            }
            sb.append(content);
            descText.setVisibility(VISIBLE);
            descText.setText(sb.toString());
        }

        // onMeasure picks up the flag and resizes the scroll view for the new text.
        pendingScroll = true;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pendingScroll && scrollView != null) {
            int measuredHeight = getMeasuredHeight();
            // Measure passes that report zero height leave the flag raised, so the resize waits
            // for a real height.
            if (measuredHeight > 0) {
                // This reads the same measured height as measuredHeight, so the scroll view ends
                // up min(height, MAX_ORIGINAL_HEIGHT): a 200 px caption under the cap gets 200 px,
                // and a taller one is clamped to the cap and scrolls.
                int descHeight = getMeasuredHeight();
                int maxHeight = PhotosDescScrollWrapper.MAX_ORIGINAL_HEIGHT;
                if (descHeight <= maxHeight) {
                    maxHeight = Math.min(measuredHeight, maxHeight);
                }
                scrollView.getLayoutParams().height = maxHeight;
                // Resets to the top again after the resize, in addition to the reset done in
                // setText.
                scrollView.scrollTo(0, 0);
                BLLog.d("Desc", "onMeasure: " + descText.getMeasuredHeight());
                pendingScroll = false;
            }
        }
    }

    /**
     * Both setText and onMeasure skip their scroll work until this has been called.
     */
    public void registerScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
