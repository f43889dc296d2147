/*
 * Builds a title bar entirely in code inside a RelativeLayout. The constructor sets pixel
 * defaults, getAttr overrides them from the TitleBarView styleable attributes, and initView then
 * adds a left back button, a centered title, a right confirm button and a bottom divider. Each
 * button is a FrameLayout wrapping either an ImageView or a TextView, and it is created only when
 * an image or text resource is given. Clicks go to optional listeners. The public setters work on
 * whichever child views were actually created.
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

/**
 * 标题栏控件封装
 */
public class TitleBarView extends RelativeLayout {

    private String TAG = TitleBarView.class.getSimpleName();

    /**
     * Back-button settings. Resource ids and colors of 0 mean the attribute was absent, and all
     * sizes are in pixels.
     */
    private int     backImageRes;
    private int     backImageSize;
    private int     backWidth;
    private int     backTextId;
    private int     backTextSize;
    private int     backTextColor;

    /**
     * Confirm-button settings, with the same meaning of 0 as the back-button fields.
     */
    private int     confirmImageRes;
    private int     confirmImageSize;
    private int     confirmWidth;
    private int     confirmTextId;
    private int     confirmTextSize;
    private int     confirmTextColor;

    private String  title;
    private int     titleSize;
    private int     titleColor;

    /**
     * Horizontal padding applied to both sides of each button container.
     */
    private int     btnPadding;

    /**
     * Divider thickness in pixels. It is 1 when the driverHeight attribute is absent.
     */
    private int     driverHeight;

    /**
     * Always created by initDirder, so it is non-null once construction finishes.
     */
    private View driver;

    /**
     * At most one of ivBack and tvBack, and at most one of ivConfirm and tvConfirm, is created,
     * depending on the attributes. The others stay null.
     */
    private ImageView ivBack, ivConfirm;

    private TextView tvBack, tvConfirm, tvTitle;
    /**
     * When unset, a back click falls back to the Activity's onBackPressed, while a confirm click
     * does nothing.
     */
    private OnTitleBarBackListener titleBarBackListener;
    private OnTitleBarConfirmListener titleBarConfirmListener;

    public interface OnTitleBarBackListener{
        void onBackClick();
    }

    public interface OnTitleBarConfirmListener{
        void onConfirmClick();
    }

    public void setTitleBarBackListener(OnTitleBarBackListener listener){
        this.titleBarBackListener = listener;
    }

    public void setTitleBarConfirmListener(OnTitleBarConfirmListener listener){
        this.titleBarConfirmListener = listener;
    }

    public TitleBarView(Context context) {
        // Passing null attributes makes getAttr resolve every value to its default.
        this(context,null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backImageRes = 0;
        backImageSize = 0;
        // Minimum width of the back button's container, so a small icon still gets a 50dp touch
        // area.
        backWidth = ScreenUtils.dp2px(50.0F);
        //默认20dp
        backImageSize = ScreenUtils.dp2px(20.0F);
        confirmImageRes = 0;
        confirmImageSize = 0;
        confirmWidth = ScreenUtils.dp2px(50.0F);
        //默认20dp
        confirmImageSize = ScreenUtils.dp2px(20.0F);
        //默认16dp
        titleSize = ScreenUtils.dp2px(16.0F);
        btnPadding = ScreenUtils.dp2px(10.0F);
        // getAttr must run after the defaults above, because they are its fallbacks. It must also
        // run before initView, because the child views are built from the fields it sets.
        getAttr(attrs);
        initView();
    }

    /**
     * 获取自定义布局参数
     */
    private void getAttr(AttributeSet attrs){
        TypedArray  a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        backTextId = a.getResourceId(R.styleable.TitleBarView_leftText,0);
        // Falls back to titleSize, which is still the 16dp default at this point. A custom
        // titleSize, read further down, therefore does not change the button text sizes.
        backTextSize = a.getDimensionPixelOffset(R.styleable.TitleBarView_leftTextSize,titleSize);
        // A color of 0 is later treated as "not set", and the TextView keeps its default color.
        backTextColor = a.getColor(R.styleable.TitleBarView_leftTextColor,0);
        backImageRes = a.getResourceId(R.styleable.TitleBarView_leftImageRes,0);
        backImageSize = a.getDimensionPixelOffset(R.styleable.TitleBarView_leftImageSize,backImageSize);

        confirmTextId = a.getResourceId(R.styleable.TitleBarView_rightText,0);
        confirmTextSize = a.getDimensionPixelOffset(R.styleable.TitleBarView_rightTextSize,titleSize);
        confirmTextColor = a.getColor(R.styleable.TitleBarView_rightTextColor,0);
        confirmImageRes = a.getResourceId(R.styleable.TitleBarView_rightImageRes,0);
        // Unlike the other dimensions, which are truncated by getDimensionPixelOffset, this one is
        // rounded to a pixel size.
        confirmImageSize = a.getDimensionPixelSize(R.styleable.TitleBarView_rightImageSize,confirmImageSize);

        title = a.getString(R.styleable.TitleBarView_title);
        titleSize = a.getDimensionPixelOffset(R.styleable.TitleBarView_titleSize,titleSize);
        titleColor = a.getColor(R.styleable.TitleBarView_titleColor,0);

        driverHeight = a.getDimensionPixelOffset(R.styleable.TitleBarView_driverHeight,1);

        // The TypedArray goes back to the shared pool and must not be read after this.
        a.recycle();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        // Children are added in this order, so the divider, added last, draws above the others
        // where they overlap.
        this.initBack();
        this.initTitle();
        this.initConfirm();
        this.initDirder();
    }

    /**
     * 初始化返回按钮
     */
    private void initBack(){
        // Without an image or text resource no back button is built at all, and ivBack and tvBack
        // stay null.
        if(backImageRes > 0 || backTextId!=0){
            LayoutParams layoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);

            FrameLayout container = new FrameLayout(getContext());
            container.setMinimumWidth(backWidth);
            container.setPadding(btnPadding,0,btnPadding,0);
            // An image takes precedence over text when both are set. It is drawn as a centered
            // square of backImageSize.
            if (backImageRes!=0){
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(backImageSize, backImageSize);
                param.gravity = Gravity.CENTER;
                ivBack = new ImageView(getContext());
                ivBack.setImageResource(backImageRes);
                container.addView(ivBack, param);
                this.addView(container, layoutParam);
            }else if (backTextId!=0){
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.CENTER;
                tvBack = new TextView(getContext());
                tvBack.setText(backTextId);
                // The unit is raw pixels because backTextSize was already converted to pixels by
                // getAttr.
                tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX,backTextSize);
                if (backTextColor!=0) tvBack.setTextColor(backTextColor);
                container.addView(tvBack, param);
                this.addView(container, layoutParam);
            }
            // The whole padded container is the touch target. With no listener set, the view's
            // context must be an Activity for the cast to succeed.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBarBackListener!=null){
                        titleBarBackListener.onBackClick();
                    }else {
                        ((Activity) v.getContext()).onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * 初始化按钮
     */
    private void initConfirm(){
        // Mirrors initBack, but the container is aligned to the parent's end edge.
        if(confirmImageRes!=0 || confirmTextId!=0){
            LayoutParams layoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);

            FrameLayout container = new FrameLayout(getContext());
            container.setMinimumWidth(confirmWidth);
            container.setPadding(btnPadding,0,btnPadding,0);
            // The image again takes precedence over text when both are configured.
            if(confirmImageRes!=0){
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(confirmImageSize,confirmImageSize);
                param.gravity = Gravity.CENTER;
                ivConfirm = new ImageView(getContext());
                ivConfirm.setImageResource(confirmImageRes);
                container.addView(ivConfirm, param);
                this.addView(container, layoutParam);
            }else if(confirmTextId!=0){
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.CENTER;
                tvConfirm = new TextView(getContext());
                tvConfirm.setText(confirmTextId);
                tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,confirmTextSize);
                if(confirmTextColor!=0) tvConfirm.setTextColor(confirmTextColor);
                container.addView(tvConfirm, param);
                this.addView(container, layoutParam);
            }
            // Clicks are ignored when no confirm listener is registered.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBarConfirmListener!=null){
                        if (v instanceof ViewGroup) {
                            View child = ((ViewGroup) v).getChildAt(0);
                            // The first child is the image or text. While it is hidden, for
                            // example by setConfirmVisiable or an empty setConfirmText, clicks are
                            // dropped even though the container stays in place.
                            if (child.getVisibility() != View.VISIBLE) return;
                        }
                        titleBarConfirmListener.onConfirmClick();
                    }
                }
            });
        }
    }

    /**
     * Acts only when the image variant exists. Otherwise the id is not stored either.
     */
    public void setConfirmImageRes(int resId) {
        if (ivConfirm != null) {
            confirmImageRes = resId;
            ivConfirm.setImageResource(confirmImageRes);
        }
    }

    /**
     * Affects only the image variant. While the image is not visible, confirm clicks are ignored.
     */
    public void setConfirmVisiable(int visibility) {
        if (ivConfirm != null) {
            ivConfirm.setVisibility(visibility);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle(){
        // The title view exists only for a non-empty title attribute, so tvTitle stays null
        // otherwise.
        if(!TextUtils.isEmpty(title)){
            LayoutParams layoutParam2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centered on the whole bar, regardless of how wide the two buttons are.
            layoutParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
            if(titleColor!=0) tvTitle.setTextColor(titleColor);
            this.addView(tvTitle, layoutParam2);
        }
    }

    /**
     * 底部分割线
     */
    private void initDirder(){
        driver = new View(getContext());
        LayoutParams layoutParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,driverHeight);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The color is resolved through the application-wide context held by AppContext, not
        // through this view's context.
        driver.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_line_color));
        this.addView(driver,layoutParam);
    }

    /**
     * Needs tvTitle, which exists only if a title attribute was set. An empty argument keeps the
     * current title.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
    }

    /**
     * Needs the text variant of the confirm button. An empty string hides the text, which also
     * makes confirm clicks be ignored, and a later non-empty string shows it again.
     */
    public void setConfirmText(String confirmText) {
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
            tvConfirm.setVisibility(VISIBLE);
        } else {
            tvConfirm.setVisibility(GONE);
        }
    }

    /**
     * 描述：设置左按钮的文字.
     */
    public void setLeftText(String leftText) {
        // Needs the text variant of the back button. An empty string hides it, and a later
        // non-empty string changes the text without making it visible again.
        if (!TextUtils.isEmpty(leftText)) {
            tvBack.setText(leftText);
        } else {
            tvBack.setVisibility(GONE);
        }
    }

    /**
     * 描述：设置底部线显示或隐藏.
     */
    public void setDriverVisibility(boolean visible){
        if (driver != null){
            driver.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Needs tvConfirm. The color is applied even when it is 0.
     */
    public void setConfirmTextColor(int color) {
        tvConfirm.setTextColor(color);
    }
}
