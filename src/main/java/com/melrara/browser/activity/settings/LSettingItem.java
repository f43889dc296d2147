/*
 * Settings row view with a left icon and label, an optional summary, red dot and query icon, and a
 * right side chosen by its right type: a right icon, nothing, a check box, a switch or a selected
 * mark. The constructor inflates the row layout into itself, applies the XML attributes through
 * parseAttributes, then shows the right-side view for the type and wires the clicks. Taps on the
 * row, check box, switch or selected mark go through handleClick, which updates mChecked where the
 * type toggles and reports it to the OnLSettingItemClickListener. setCheckedState sets the state
 * without firing that listener.
 */
package com.melrara.browser.activity.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrara.browser.R;

public class LSettingItem extends RelativeLayout {

    /**
     * Right-side kind: 0 right icon, 1 hidden, 2 check box, 3 switch, 4 selected mark. It is set
     * only while attributes are parsed and is read by the constructor, handleClick and
     * setCheckedState.
     */
    private int mRightType = 0;
    private Drawable mLeftIconDrawable;
    private Drawable mRightIconDrawable;
    private int mLeftIconSize;
    private int mLeftTextColor;
    private int mRightTextColor;
    private int mSummaryTextColor;
    private float mRightTextSize;
    private float mSummaryTextSize;
    private int mRootBackgroundColor = 0;
    private String mLeftText;

    /**
     * Last checked state, set by setCheckedState and by check box or switch clicks; every click
     * reports this value.
     */
    private boolean mChecked;
    /**
     * This is the same object as this view, because inflating with this as root attaches the
     * layout and returns the root.
     */
    private View mRootView;
    private RelativeLayout mRootLayout;
    LinearLayout mLeftLayout;
    FrameLayout mRightLayout;
    private View mUnderline;


    private ImageView mLeftIcon;
    private ImageView mRightIcon;

    /**
     * Looked up with the same id as mRightLayout, so both fields name one view.
     */
    private FrameLayout mRightContainer;
    private CheckBox mRightCheck;
    private CheckBox mRightSwitch;
    private ImageView mSelectedIcon;
    private TextView mRightTextView;
    private TextView mSummaryView;
    TextView mLeftTextView;
    /**
     * Null until setOnLSettingItemQueryClick is called; the left layout handler checks for null
     * before calling it.
     */
    OnLSettingItemQueryClickListener mOnQueryClickListener = null;
    View mQueryIcon;
    private OnLSettingItemClickListener mOnItemClickListener;
    private View mRedDot;

    public LSettingItem(Context context) {
        this(context ,null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LSettingItem(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = View.inflate(context, R.layout.settingitem, this);
        mRootLayout = (RelativeLayout) mRootView.findViewById(R.id.rootLayout);
        mLeftLayout = (LinearLayout) mRootView.findViewById(R.id.leftlayout);
        mRightLayout = (FrameLayout) mRootView.findViewById(R.id.rightlayout);
        mUnderline = mRootView.findViewById(R.id.underline);
        mLeftTextView = (TextView) mRootView.findViewById(R.id.tv_lefttext);
        mRightTextView = (TextView) mRootView.findViewById(R.id.tv_righttext);
        mLeftIcon = (ImageView) mRootView.findViewById(R.id.iv_lefticon);
        mRightIcon = (ImageView) mRootView.findViewById(R.id.iv_righticon);
        mRightContainer = (FrameLayout) mRootView.findViewById(R.id.rightlayout);
        mRightCheck = (CheckBox) mRootView.findViewById(R.id.rightcheck);
        mRightSwitch = (CheckBox) mRootView.findViewById(R.id.rightswitch);
        mSelectedIcon = (ImageView) mRootView.findViewById(R.id.iv_righticon_selected);
        mSummaryView = (TextView) mRootView.findViewById(R.id.tv_summary);
        mQueryIcon = (ImageView) mRootView.findViewById(R.id.iv_query_icon);
        mRedDot = mRootView.findViewById(R.id.iv_red_dot);
        // This must run before the switch below, which reads the mRightType it sets, and before
        // the query icon check, which reads the visibility it sets.
        parseAttributes(context, attrs);
        // Type 1 hides the whole right container but keeps its space with INVISIBLE. The other
        // types show one child and hide the rest. A value outside 0 to 4 leaves the layout's own
        // visibilities.
        switch (mRightType) {
            case 0:
                mRightIcon.setVisibility(VISIBLE);
                mRightCheck.setVisibility(GONE);
                mRightSwitch.setVisibility(GONE);
                mSelectedIcon.setVisibility(GONE);
                break;
            case 1:
                mRightContainer.setVisibility(INVISIBLE);
                break;
            case 2:
                mRightIcon.setVisibility(GONE);
                mRightCheck.setVisibility(VISIBLE);
                mRightSwitch.setVisibility(GONE);
                mSelectedIcon.setVisibility(GONE);
                break;
            case 3:
                mRightIcon.setVisibility(GONE);
                mRightCheck.setVisibility(GONE);
                mRightSwitch.setVisibility(VISIBLE);
                mSelectedIcon.setVisibility(GONE);
                break;
            case 4:
                mRightIcon.setVisibility(GONE);
                mRightCheck.setVisibility(GONE);
                mRightSwitch.setVisibility(GONE);
                mSelectedIcon.setVisibility(VISIBLE);
                break;
        }
        // The visibility is checked only once, here, so a query icon made visible later gets no
        // left layout handler. Once the handler is set, the left layout is clickable, and taps on
        // it go to the query listener instead of reaching mRootLayout's handler.
        if (mQueryIcon.getVisibility() == View.VISIBLE){
            mLeftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnQueryClickListener != null){
                        mOnQueryClickListener.onQueryClick(mLeftTextView);
                    }
                }
            });
        }
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap passes false, so for a check box or switch handleClick inverts the
                // current state.
                handleClick(false);
            }
        });

        mRightCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this runs the CheckBox has already toggled itself, so true tells
                // handleClick to keep that new state instead of inverting it again.
                handleClick(true);
            }
        });

        mRightSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(true);
            }
        });

        mSelectedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(false);
            }
        });
    }


    public void setmOnLSettingItemClick(OnLSettingItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 查询按钮点击事件
     */
    public void setOnLSettingItemQueryClick(OnLSettingItemQueryClickListener onLSettingItemQueryClickListener) {
        this.mOnQueryClickListener = onLSettingItemQueryClickListener;
    }

    public interface OnLSettingItemClickListener {
        void click(boolean checked);
    }

    /**
     * 查询按钮点击事件
     */
    public interface OnLSettingItemQueryClickListener{
        void onQueryClick(View v);
    }

    private void parseAttributes(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LSettingView);
        int count = ta.getIndexCount();
        // indices into R.styleable.LSettingView
        for (int i = 0; i < count; i++){
            // getIndex yields only attributes present in the XML, so absent ones keep the inflated
            // layout's values. The defaults passed to the getters apply only when a present value
            // can't be read.
            int internal = ta.getIndex(i);
            if (internal == 9){
                mLeftText = ta.getString(internal);
                mLeftTextView.setText(mLeftText);
            }
            else if (internal == 7){
                mLeftIconDrawable = ta.getDrawable(internal);
                if (mLeftIconDrawable != null){
                    mLeftIcon.setImageDrawable(mLeftIconDrawable);
                    mLeftIcon.setVisibility(VISIBLE);
                }
            }else if (internal == 8){
                // The pixel dimension is truncated by the cast, so 24.75 becomes 24, and it is
                // used for both width and height.
                mLeftIconSize =(int) ta.getDimension(internal, 16.0f);
                // LayoutParams here resolves to RelativeLayout's, so the icon's parent must be a
                // RelativeLayout for this cast to succeed.
                LayoutParams params = (LayoutParams) mLeftIcon.getLayoutParams();
                params.width =params.height =mLeftIconSize;
                mLeftIcon.setLayoutParams(params);
            }else if (internal == 10){
                int margin = (int) ta.getDimension(internal, 8.0f);
                LayoutParams params = (LayoutParams) mLeftTextView.getLayoutParams();
                params.leftMargin = margin;
                mLeftTextView.setLayoutParams(params);
            }else if (internal == 12){
                mRightIconDrawable = ta.getDrawable(internal);
                mRightIcon.setImageDrawable(mRightIconDrawable);
            }else if (internal == 1){
                // Text sizes are read as plain floats, and setTextSize(float) treats them as sp.
                float leftTextSize = ta.getFloat(internal, 16.0f);
                mLeftTextView.setTextSize(leftTextSize);
            }else if (internal == 0){
                mLeftTextColor = ta.getColor(internal, 0xff000000);
                mLeftTextView.setTextColor(mLeftTextColor);
            }else if (internal == 13){
                // Only stored here; the constructor applies it after the loop, so setting it
                // changes no views by itself.
                mRightType = ta.getInt(internal, 0);
            }else if (internal == 6){
                boolean showUnderline = ta.getBoolean(internal, true);
                if (!showUnderline){
                    mUnderline.setVisibility(GONE);
                }
            }else if (internal == 4){
                boolean showRightText = ta.getBoolean(internal, false);
                if (showRightText){
                    mRightTextView.setVisibility(VISIBLE);
                }
            }else if (internal == 14){
                mRightTextView.setText(ta.getString(internal));
            }else if (internal == 16){
                mRightTextSize = ta.getFloat(internal, 14.0f);
                mRightTextView.setTextSize(mRightTextSize);
            }else if (internal == 15){
                mRightTextColor = ta.getColor(internal, 0xff888888);
                mRightTextView.setTextColor(mRightTextColor);
            }else if (internal == 5){
                boolean showSummary = ta.getBoolean(internal, false);
                if (showSummary){
                    mSummaryView.setVisibility(VISIBLE);
                }
            }else if (internal == 17){
                mSummaryView.setText(ta.getString(internal));
            }else if (internal == 19){
                mSummaryTextSize = ta.getFloat(internal, 12.0f);
                mSummaryView.setTextSize( mSummaryTextSize);
            }else if (internal == 18){
                mSummaryTextColor = ta.getColor(internal, 0xff888888);
                mSummaryView.setTextColor(mSummaryTextColor);
            }else if (internal == 2){
                mRootBackgroundColor = ta.getColor(internal, 0xffffffff);
                mRootLayout.setBackgroundColor(mRootBackgroundColor);
            }else if (internal == 3){
                // An absent or false value hides the query icon. The constructor attaches the left
                // layout handler only if this leaves the icon visible.
                if (!ta.getBoolean(internal, false)){
                    mQueryIcon.setVisibility(View.GONE);
                }else {
                    mQueryIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        // Returns the array to the framework; it must not be read after this.
        ta.recycle();
    }

    /**
     * byCheckBox is true only from the check box and switch listeners. Types 0, 1 and 4 report
     * mChecked unchanged, so for them only setCheckedState alters the reported value.
     */
    public final void handleClick(boolean byCheckBox) {
        switch (mRightType) {
            case 0://0 => ImageView
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(mChecked);
                }
                break;
            case 2://2 => CheckBox
                // From a row tap, b is the inverse of the box, so an unchecked box becomes
                // checked. From the box itself, b keeps the state the box has already toggled to.
                boolean b = false;
                if (!mRightCheck.isChecked()) {
                    b = true;
                }
                if (byCheckBox) {
                    b = mRightCheck.isChecked();
                }
                mRightCheck.setChecked(b);
                // mChecked is read back from the widget after setting it, so it matches what is
                // shown.
                mChecked = mRightCheck.isChecked();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(mChecked);
                }
                break;
            case 3://3 => Switch
                // Same rule as the check box case, applied to the switch.
                boolean newChecked = false;
                if (!mRightSwitch.isChecked()) {
                    newChecked = true;
                }
                if (byCheckBox) {
                    newChecked = mRightSwitch.isChecked();
                }
                mRightSwitch.setChecked(newChecked);
                mChecked = mRightSwitch.isChecked();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(mChecked);
                }

                break;
            case 4: // 4 => selected
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(mChecked);
                }
                break;
            case 1://1 => nothing
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(mChecked);
                }
                break;

        }
    }

    /**
     * Sets the shown state without calling the click listener; for types 0 and 1 only mChecked
     * changes.
     */
    public void setCheckedState(boolean isChecked){
        if (mRightType == 2){
            mRightCheck.setChecked(isChecked);
        }else if (mRightType ==3){
            mRightSwitch.setChecked(isChecked);
        } else if (mRightType == 4){
            if (isChecked) {
                mSelectedIcon.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the mark's space, unlike the GONE that other types get at
                // construction.
                mSelectedIcon.setVisibility(INVISIBLE);
            }
        }
        if (isChecked)
            mChecked = true;
        else
            mChecked = false;
    }

    /**
     * Returns the last state from setCheckedState or from a check box or switch click, not a fresh
     * read of the widget.
     */
    public boolean getCheckedState(){
        return mChecked;
    }

    public RelativeLayout getmRootLayout() {
        return mRootLayout;
    }

    public void setLeftText(String left) {
        this.mLeftTextView.setText(left);
    }

    public void setRightText(String right) {
        this.mRightTextView.setText(right);
    }

    public void setSummaryText(String summary) {
        this.mSummaryView.setText(summary);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRedDotVisivle(int visible) {
        mRedDot.setVisibility(visible);
    }

}
