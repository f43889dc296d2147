/*
 * Draws one quick-link tile from an image child filling the tile and a centered one-letter text
 * child, with one of them visible at a time. loadUrl tries the icon string as a bundled asset
 * under HOME_ICON, then as a base64 data URI, then as an http URL, and loads each with Glide.
 * Anything else, or any exception, falls back to showCustomView. showCustomView shows a fixed
 * drawable, a colored first-letter tile or the default browser icon.
 */
package com.melrara.browser.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.melrara.api.utils.FileUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.recommend.RecommendUtils;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.preference.SettingsPreferences;

import java.io.File;

public class RecommendImageView extends FrameLayout {
    /**
     * Asset folder in which icon names are checked for and loaded from.
     */
    public static final String HOME_ICON = "home_conf/app";
    /** 图标 */
    private ImageView mImageView;
    /** 没有图标时的替代 */
    private TextView  mTextView;
    private int       textSize;
    private int       textColor;

    public RecommendImageView(Context context) {
        this(context, null);
    }

    public RecommendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructor casts its context to Activity, so the view must be created with an
        // Activity context.
        ScreenUtils.adaptWidth((Activity) context, BrowserApp.getInstance());
        getAttr(attrs);
        initView();
    }

    private void getAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.RecommendImageView
        );
        // Styleable index 1 is the letter size, defaulting to 15 dp converted to pixels.
        textSize = typedArray.getDimensionPixelOffset(
                1,
                ScreenUtils.dp2px(15.0F)
        );
        // Styleable index 0 is the letter color, defaulting to opaque white.
        textColor = typedArray.getColor(0, 0xffffffff);
        typedArray.recycle();
    }

    public void initView() {
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same 2 dp is used as image padding and as text margins, so both children are inset
        // equally.
        int padding = ScreenUtils.dp2px(2.0F);
        mImageView.setPadding(padding, padding, padding, padding);
        // Both children fill the tile.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setLines(1);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(textColor);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = padding;
        layoutParams.rightMargin = padding;
        layoutParams.topMargin = padding;
        layoutParams.leftMargin = padding;
        addView(mTextView, layoutParams);
    }

    public void loadUrl(RecommendItem item) {
        if (item == null) return;
        try {
            // Each call first resets to showing the image, so a tile that last showed a letter
            // shows the image again.
            mTextView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(item.getIcon()) &&
                    FileUtils.assetExists(HOME_ICON, item.getIcon())) {
                // The asset request is signed with the recommend version, so Glide's cache is
                // refreshed when that version changes; white is the placeholder and the browser
                // icon the error image.
                Glide.with(getContext())
                        .load("file:///android_asset/" + HOME_ICON + File.separator + item.getIcon())
                        .signature(new StringSignature(String.valueOf(SettingsPreferences.peekInstance().getRecommendVersion())))
                        .error(R.drawable.app_web_browser)
                        .placeholder(R.color.white)
                        .into(mImageView);
            } else if (!TextUtils.isEmpty(item.getIcon()) && item.getIcon().startsWith("data:image")) {
                // The payload after the first comma of a data URI is base64-decoded; a URI without
                // a comma throws, and the catch routes it to showCustomView.
                byte[] decode = Base64.decode(item.getIcon().split(",")[1], Base64.DEFAULT);
                Glide.with(getContext())
                        .load(decode)
                        .asBitmap()
                        .error(R.drawable.app_web_browser)
                        .placeholder(R.color.white)
                        .into(mImageView);
            } else if (!TextUtils.isEmpty(item.getIcon()) && item.getIcon().startsWith("http")) {
                // Any other http or https icon string is fetched by Glide as a remote URL, with
                // the same placeholder and error image.
                Glide.with(getContext())
                        .load(item.getIcon())
                        .error(R.drawable.app_web_browser)
                        .placeholder(R.color.white)
                        .into(mImageView);
            } else {
                showCustomView(item);
            }
        } catch (Exception e) {
            showCustomView(item);
        }
    }

    private void showCustomView(RecommendItem item) {
        // The three fixed entries (add, search, net nav) carry their drawable id as the item id
        // and are drawn from it directly, leaving the image child visible.
        if (item.getId() == R.drawable.mine_add_url ||
                item.getId() == R.drawable.mine_search ||
                item.getId() == R.drawable.mine_net_nav) {
            mImageView.setImageResource(item.getId());
            return;
        }
        mImageView.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        // The letter tile shows the first character of the title.
        String firstText = item.getTitle().substring(0, 1);
        mTextView.setText(firstText);
        // A non-zero color marks a styled link, whose letter takes that color over the background
        // mapped from iconRes; a color of 0 reverts to the default browser icon.
        if (item.getColor() != 0) {
            mTextView.setTextColor(item.getColor());
            int drawableRes = RecommendUtils.getDrawableRes(item.getIconRes());
            mTextView.setBackgroundResource(drawableRes);
        } else {
            mTextView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            mImageView.setImageResource(R.drawable.app_web_browser);
        }
    }

}
