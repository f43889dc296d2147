/*
 * Builds a title bar in code inside a RelativeLayout: a back button at the start edge, a centered
 * title, a confirm button at the end edge and a divider line along the bottom. The constructor
 * sets pixel defaults, reads the TitleBarView styled attributes over them, then creates only the
 * children those attributes ask for. Each button side can hold an image container and a text
 * container anchored to the same edge, with the text ones starting GONE. showTitleBarTexts and
 * showTitleBarImages swap which pair is seen, and clicks go to four optional listener interfaces.
 */
package com.melrara.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

public class DownloadTitleBarView extends RelativeLayout {
    private String TAG = DownloadTitleBarView.class.getSimpleName();

    /**
     * Created in initView only when the matching attribute is set, so each of these stays null
     * otherwise; tvBack and tvConfirm exist only with a text id, ivBack and ivConfirm only with an
     * image resource.
     */
    private TextView tvBack,tvTitle,tvConfirm;
    private ImageView ivBack,ivConfirm;

    /**
     * Sizes are in pixels; a color of 0 means the TextView keeps its default color, because each
     * color is applied only when nonzero.
     */
    private int backTextId, backTextColor, backTextSize;
    private int backImageRes = 0;
    private int backImageSize = 0;
    private int backWidth = 0;
    private int confirmTextId,confirmTextColor,confirmTextSize;
    private int confirmImageRes = 0;
    private int confirmImageSize = 0;
    private int confirmWidth = 0;
    private String title;
    private int titleColor,titleSize;
    private int btnPadding;
    /**
     * Height in pixels of the bottom divider; 1 when the attribute is absent.
     */
    private int driverHeight;
    private View driver;

    /**
     * Both containers of one side share the same edge rule, so their visibility alone decides
     * which one is seen and receives clicks.
     */
    private FrameLayout backImageParent;
    private FrameLayout backTextParent;
    private FrameLayout confirmImageParent;
    private FrameLayout confirmTextParent;

    public DownloadTitleBarView(Context context) {
        this(context, null);
    }

    public DownloadTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These defaults must be set before getAttr, which passes them back as fallbacks when an
        // attribute is missing.
        backWidth = ScreenUtils.dp2px(50.0F);
        backImageSize = ScreenUtils.dp2px(20.0F);
        confirmWidth = ScreenUtils.dp2px(50.0F);
        confirmImageSize = ScreenUtils.dp2px(20.0F);

        titleSize = ScreenUtils.dp2px(16.0F);
        btnPadding = ScreenUtils.dp2px(10.0F);

        // getAttr must run before initView, because initView decides from the values read which
        // children to create.
        getAttr(attrs);
        initView();
    }

    /**
     * Resource ids default to 0, and 0 later means the child is not created.
     */
    private void getAttr(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.TitleBarView);
        backTextId = ta.getResourceId(R.styleable.TitleBarView_leftText,0);
        backTextSize = ta.getDimensionPixelOffset(R.styleable.TitleBarView_leftTextSize,titleSize);
        backTextColor = ta.getColor(R.styleable.TitleBarView_leftTextColor,0);

        backImageRes = ta.getResourceId(R.styleable.TitleBarView_leftImageRes,0);
        backImageSize = ta.getDimensionPixelOffset(R.styleable.TitleBarView_leftImageSize,backImageSize);

        confirmTextId = ta.getResourceId(R.styleable.TitleBarView_rightText,0);
        confirmTextSize = ta.getDimensionPixelOffset(R.styleable.TitleBarView_rightTextSize,titleSize);
        confirmTextColor = ta.getColor(R.styleable.TitleBarView_rightTextColor,0);

        confirmImageRes = ta.getResourceId(R.styleable.TitleBarView_rightImageRes,0);
        confirmImageSize = ta.getDimensionPixelSize(R.styleable.TitleBarView_rightImageSize,confirmImageSize);

        title = ta.getString(R.styleable.TitleBarView_title);
        // titleSize is replaced only after both button text sizes have used it as their fallback,
        // so an unset leftTextSize gets the built-in default and not the styled title size.
        titleSize = ta.getDimensionPixelOffset(R.styleable.TitleBarView_titleSize,titleSize);
        titleColor = ta.getColor(R.styleable.TitleBarView_titleColor,0);

        driverHeight = ta.getDimensionPixelOffset(R.styleable.TitleBarView_driverHeight,1);

        // The TypedArray is released here, so every attribute has to be read above this call.
        ta.recycle();
    }

    /**
     * Children are added in this order; the divider goes in last and is created regardless of
     * attributes.
     */
    private void initView() {
        initBack();
        initTitle();
        initConfirm();
        initDirder();
    }

    private void initBack() {
        // With neither an image nor a text configured, the back side gets no views at all.
        if(backImageRes <= 0 && backTextId == 0) {
            return;
        }

        if(backImageRes != 0) {
            backImageParent = new FrameLayout(getContext());
            backImageParent.setMinimumWidth(backWidth);
            backImageParent.setPadding(btnPadding,0,btnPadding,0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(backImageSize,backImageSize);
            lp.gravity = Gravity.CENTER;
            ivBack = new ImageView(getContext());
            ivBack.setImageResource(backImageRes);
            backImageParent.addView(ivBack,lp);
            LayoutParams rl_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            rl_lp.addRule(ALIGN_PARENT_START);
            addView(backImageParent,rl_lp);
            // With no back listener set, the click falls back to onBackPressed on the view's
            // context, which therefore has to be an Activity.
            backImageParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(titleBarBackListener != null) {
                        titleBarBackListener.onBackClick();
                    }else {
                        // use the system default process onBackPressed
                        Activity activity = (Activity)v.getContext();
                        activity.onBackPressed();
                    }

                }
            });
        }

        if(backTextId != 0) {
            backTextParent = new FrameLayout(getContext());
            backTextParent.setMinimumWidth(backWidth);
            backTextParent.setPadding(btnPadding,0,btnPadding,0);
            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            llp.gravity = Gravity.CENTER;
            tvBack = new TextView(getContext());
            tvBack.setText(backTextId);
            tvBack.setSingleLine(true);
            tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX,backTextSize);
            tvBack.setGravity(Gravity.CENTER);
            if(backTextColor != 0) {
                tvBack.setTextColor(backTextColor);
            }
            backTextParent.addView(tvBack,llp);
            // Starts hidden so it does not cover the back image on the same edge;
            // showTitleBarTexts makes it visible.
            backTextParent.setVisibility(GONE);
            LayoutParams lp_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            lp_lp.addRule(ALIGN_PARENT_START);
            addView(backTextParent,lp_lp);

            backTextParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the inner TextView, not the clicked container.
                    if(titleBarBackTextListener != null) {
                        titleBarBackTextListener.onBackTextClick(tvBack);
                    }
                }
            });
        }
    }

    /**
     * set the back text; tvBack only exists when a back text id was configured
     */
    public void addBackTextView(String text) {
        tvBack.setText(text);
    }

    private void initConfirm() {
        // As on the back side, nothing is created when neither confirm attribute is set.
        if(confirmImageRes == 0 && confirmTextId == 0) {
            return;
        }

        if(confirmImageRes != 0) {
            confirmImageParent = new FrameLayout(getContext());
            confirmImageParent.setMinimumWidth(confirmWidth);
            // Unlike the other containers, padding sits only on the end side and is doubled: with
            // the default btnPadding of 10dp converted to pixels, the icon sits 20dp in from the
            // end.
            confirmImageParent.setPadding(0,0,btnPadding+btnPadding,0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(confirmImageSize,confirmImageSize);
            lp.gravity = Gravity.CENTER;
            ivConfirm = new ImageView(getContext());
            ivConfirm.setImageResource(confirmImageRes);
            confirmImageParent.addView(ivConfirm,lp);
            LayoutParams rl_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            rl_lp.addRule(ALIGN_PARENT_END);
            addView(confirmImageParent,rl_lp);
            confirmImageParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(titleBarConfirmListener != null) {
                        // The click is dropped while the icon, the container's first child, is not
                        // VISIBLE, so setConfirmVisiable also turns off the confirm action even
                        // though the container stays clickable.
                        if(v instanceof ViewGroup) {
                            View child = ((ViewGroup) v).getChildAt(0);
                            if(child.getVisibility() != View.VISIBLE) {
                                return;
                            }
                        }
                        titleBarConfirmListener.onConfirmClick();
                    }

                }
            });
        }

        if(confirmTextId != 0) {
            confirmTextParent = new FrameLayout(getContext());
            confirmTextParent.setMinimumWidth(confirmWidth);
            confirmTextParent.setPadding(btnPadding,0,btnPadding,0);
            // The text fills the container width, while its vertical position is centered by the
            // gravity below.
            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER;
            tvConfirm = new TextView(getContext());
            tvConfirm.setText(confirmTextId);
            tvConfirm.setSingleLine(true);
            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,confirmTextSize);
            if(confirmTextColor != 0) {
                tvConfirm.setTextColor(confirmTextColor);
            }
            confirmTextParent.addView(tvConfirm,llp);
            // Starts hidden like the back text, leaving the confirm image visible by default.
            confirmTextParent.setVisibility(GONE);
            LayoutParams lp_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            lp_lp.addRule(ALIGN_PARENT_END);
            addView(confirmTextParent,lp_lp);

            confirmTextParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(titleBarConfirmTextListener != null) {
                        // Unlike the back text listener, this one receives the clicked container
                        // view.
                        titleBarConfirmTextListener.onConfirmTextClick(v);
                    }
                }
            });
        }
    }

    /**
     * show title bar's text
     */
    public void showTitleBarTexts() {
        // The null checks skip sides that were never created; images are hidden before texts are
        // shown.
        if(backImageParent != null) {
            backImageParent.setVisibility(GONE);
        }
        if(confirmImageParent != null) {
            confirmImageParent.setVisibility(GONE);
        }
        if(backTextParent != null) {
            backTextParent.setVisibility(VISIBLE);
        }
        if(confirmTextParent != null) {
            confirmTextParent.setVisibility(VISIBLE);
        }
    }

    /**
     * show title bar's image
     */
    public void showTitleBarImages() {
        if(backTextParent != null) {
            backTextParent.setVisibility(GONE);
        }
        if(confirmTextParent != null) {
            confirmTextParent.setVisibility(GONE);
        }
        if(backImageParent != null) {
            backImageParent.setVisibility(VISIBLE);
        }
        if(confirmImageParent != null) {
            confirmImageParent.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing when no confirm image was configured; resId is then discarded and
     * confirmImageRes stays unchanged.
     */
    public void setConfirmImageRes(int resId) {
        if(ivConfirm != null) {
            this.confirmImageRes = resId;
            ivConfirm.setImageResource(confirmImageRes);
        }
    }

    /**
     * Expects a View visibility constant and changes only the icon, not its container.
     */
    public void setConfirmVisiable(int visiable){
        if (ivConfirm != null){
            ivConfirm.setVisibility(visiable);
        }
    }

    private void initTitle() {
        // A null or empty title attribute creates no title view, so tvTitle stays null.
        if(TextUtils.isEmpty(title)) {
            return;
        }

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Centered on the whole bar, not on the space between the two buttons.
        lp.addRule(CENTER_IN_PARENT);
        tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        if(titleColor != 0) {
            tvTitle.setTextColor(titleColor);
        }
        addView(tvTitle,lp);
    }

    private void initDirder() {
        driver = new View(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,driverHeight);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // The divider color is resolved through AppContext's context rather than this view's own
        // context.
        driver.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance().context,R.color.base_line_color));
        addView(driver,lp);
    }

    /**
     * Four callbacks, one for each clickable container; the text variants receive a view, the
     * image variants receive nothing.
     */
    public interface OnTitleBarBackListener {
        void onBackClick();
    }

    public interface OnTitleBarConfirmListener {
        void onConfirmClick();
    }

    public interface OnTitleBarBackTextListener {
        void onBackTextClick(View view);
    }

    public interface OnTitleBarConfirmTextListener {
        void onConfirmTextClick(View view);
    }

    /**
     * Each listener is optional; when one is null its click does nothing, except the back image,
     * which then calls onBackPressed.
     */
    private OnTitleBarBackListener titleBarBackListener;
    private OnTitleBarConfirmListener titleBarConfirmListener;
    private OnTitleBarBackTextListener titleBarBackTextListener;
    private OnTitleBarConfirmTextListener titleBarConfirmTextListener;

    public void setTitleBarBackListener(OnTitleBarBackListener listener) {
        this.titleBarBackListener = listener;
    }

    public void setTitleBarConfirmListener(OnTitleBarConfirmListener listener) {
        this.titleBarConfirmListener = listener;
    }

    public void setTitleBarBackTextListener(OnTitleBarBackTextListener listener) {
        this.titleBarBackTextListener = listener;
    }

    public void setTitleBarConfirmTextListener(OnTitleBarConfirmTextListener listener) {
        this.titleBarConfirmTextListener = listener;
    }

    public void setTitle(String str) {
        // A null or empty string leaves the current title unchanged.
        if(!TextUtils.isEmpty(str)) {
            tvTitle.setText(str);
        }
    }

    public void setConfirmText(String str){
        // A null or empty string hides only the TextView; its container stays in place and still
        // reacts to clicks.
        if(!TextUtils.isEmpty(str)) {
            tvConfirm.setText(str);
        }else {
            tvConfirm.setVisibility(GONE);
        }
    }

    /**
     * true shows the divider and false removes it from layout with GONE.
     */
    public void setDriverVisibility(boolean visible) {
        if(driver != null) {
            driver.setVisibility(visible ? VISIBLE:GONE);
        }
    }

    /**
     * The value goes straight to setTextColor, so it has to be a color value rather than a
     * resource id.
     */
    public void setConfirmTextColor(int textColor_id){
        tvConfirm.setTextColor(textColor_id);
    }
}
