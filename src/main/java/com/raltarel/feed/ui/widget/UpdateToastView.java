/*
 * Builds a toast-style banner in code: a frame with a coloured background holding a centred
 * horizontal row of an update icon and a one-line label. All three constructors run initView, so
 * the icon and label exist before setText reaches mUpdateText. The fields are protected and
 * initView is overridable, so a subclass can reach or restyle both children.
 */
package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.player.R;

public class UpdateToastView extends FrameLayout {
    /**
     * Sits at the start of the row, kept apart from the label by an 8 dp right margin.
     */
    protected ImageView mUpdateIcon;
    /**
     * Label whose text is set only through setText; its size comes from a dimension resource
     * rather than a fixed number.
     */
    protected TextView mUpdateText;

    public UpdateToastView(Context context) {
        super(context);
        initView(context);
    }

    public UpdateToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UpdateToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.araapp_feed_top_toast_bg));
        LinearLayout mToastLayout = new LinearLayout(context);
        mToastLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content inner row with gravity CENTER, so the icon and text stay centred
        // whatever size the toast has.
        addView(mToastLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.mUpdateIcon = new ImageView(context);
        this.mUpdateIcon.setImageResource(R.drawable.araapp_feed_update_icon);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLp.gravity = Gravity.CENTER_VERTICAL;
        iconLp.rightMargin = BLDensity.dp2px(8.0f);
        mToastLayout.addView(this.mUpdateIcon, iconLp);
        this.mUpdateText = new TextView(context);
        // The unit is pixels, because the dimension is already resolved to pixels. Passing it as sp
        // would scale it a second time.
        this.mUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_top_toast));
        this.mUpdateText.setTextColor(getResources().getColor(R.color.araapp_feed_top_toast_text));
        // One line at most, so any text past the first line is not shown.
        this.mUpdateText.setMaxLines(1);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER_VERTICAL;
        mToastLayout.addView(this.mUpdateText, textLp);
    }

    /**
     * Replaces the label text. It relies on initView having created mUpdateText during
     * construction.
     */
    public void setText(String text) {
        this.mUpdateText.setText(text);
    }
}
