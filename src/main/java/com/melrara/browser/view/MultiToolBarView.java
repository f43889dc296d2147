/*
 * A toolbar with a left icon and text, a right icon and text, and a title, switched between a
 * normal state and a selection state. setData stores the page type and title; showOrigin restores
 * the normal state with that title. updateOnItemLongClick enters selection mode, and
 * updateOnCheckDataChange swaps the left icon for a select-all label. Clicks on the four side
 * views all go to one OnChildClickListener, which tells them apart by the view it is given.
 */
package com.melrara.browser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.listener.OnChildClickListener;

public class MultiToolBarView extends FrameLayout implements View.OnClickListener {
    private String TAG = MultiToolBarView.class.getSimpleName();
    private OnChildClickListener mOnClickChildListener;
    public ImageView ivLeft;
    public TextView tvLeft;
    public ImageView ivRight;
    public TextView tvRight;
    public TextView tvTitle;

    public MultiToolBarView(Context context) {
        this(context, null);
    }

    public MultiToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When attaching, inflate returns this view itself, so the lookups below search the newly
        // attached children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_layout_muilti_toolbar, this, true);
        ivLeft = view.findViewById(R.id.iv_left);
        tvLeft = view.findViewById(R.id.tv_left);
        ivRight = view.findViewById(R.id.iv_right);
        tvRight = view.findViewById(R.id.tv_right);
        tvTitle = view.findViewById(R.id.tv_title);
        // The title is not registered, so clicks on it are not forwarded.
        ivLeft.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    private String pageType;
    private String title;

    /**
     * 监听选择数据改变 左侧文字只有2种 全选或者取消全选
     */
    public void updateOnCheckDataChange(int size) {
        // On the photo_global page the left side is left as it is.
        if (TextUtils.equals(pageType, "photo_global")) {
            return;
        }
        tvLeft.setVisibility(VISIBLE);
        // A size of exactly 2 shows the cancel label; any other value shows select-all.
        tvLeft.setText(size == 2 ? R.string.base_select_all_cancel : R.string.base_select_all);
        ivLeft.setVisibility(GONE);
    }

    /**
     * 显示普通状态
     */
    public void showOrigin() {
        tvTitle.setText(title);
        ivLeft.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        tvLeft.setVisibility(GONE);
        ivRight.setVisibility(GONE);
    }

    /**
     * 执行长按后 只有父页面才显示选取状态
     */
    public void updateOnItemLongClick() {
        // Other page types keep tvRight's current visibility.
        if (TextUtils.equals(pageType, "photo_global") || TextUtils.equals(pageType, "photo_album_detail")) {
            tvRight.setVisibility(VISIBLE);
        }
        ivRight.setVisibility(GONE);
        tvLeft.setVisibility(GONE);
        ivLeft.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (mOnClickChildListener != null) {
            mOnClickChildListener.onClickChild(v);
        }
    }

    public void setOnClickChildListener(OnChildClickListener listener) {
        mOnClickChildListener = listener;
    }

    public void setLeftTv(int resId) {
        tvLeft.setText(resId);
    }

    /**
     * Call this before showOrigin or the update methods. Until then pageType and title are null,
     * and a null pageType matches none of the photo page checks.
     */
    public void setData(String pageType, String title) {
        this.pageType = pageType;
        this.title = title;
    }
}
