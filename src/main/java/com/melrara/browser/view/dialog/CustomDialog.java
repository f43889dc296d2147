/*
 * A dialog whose title, message, custom view, list and up to three buttons are set through Builder
 * and then applied to the layout in initView. initView reads the stored fields and sets the
 * visibility of each part, and later blocks may undo earlier ones, so the order of its blocks
 * matters. Button clicks reach onClick, which passes them to the matching listener. When list data
 * is present, a single-select adapter reports the tapped item and then dismisses, while a
 * multi-select adapter only toggles flags on the items. Apart from the listeners, which are read
 * at click time, settings only take effect if they are made before initView runs.
 */
package com.melrara.browser.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseDialog;
import com.melrara.browser.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomDialog extends BaseDialog {


    @Bind(R.id.ll_root_view)
    LinearLayout ll_root_view;
    @Bind(R.id.ll_content_container)
    LinearLayout ll_content_container;
    @Bind(R.id.tv_dialog_title)
    TextView tv_dialog_title;
    @Bind(R.id.tv_dialog_message)
    TextView tv_dialog_message;
    @Bind(R.id.fl_dialog_container)
    FrameLayout fl_dialog_container;
    @Bind(R.id.tv_recycler_title)
    TextView tv_recycler_title;
    @Bind(R.id.recycler_title_driver)
    View recycler_title_driver;
    @Bind(R.id.rv_dialog)
    RecyclerView recyclerView;
    @Bind(R.id.tv_dialog_cancle)
    TextView tv_dialog_cancle;
    @Bind(R.id.tv_dialog_neutral)
    TextView tv_dialog_neutral;
    @Bind(R.id.tv_dialog_confirm)
    TextView tv_dialog_confirm;
    @Bind(R.id.layout_dialog_button)
    LinearLayout layout_dialog_button;

    /**
     * Created again on each initView that has list data; which adapter is used depends on
     * multiselect.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Set only by the Builder constructor; show() needs it to be non-null.
     */
    private Context outContext;

    private View customView = null;                                  //自定义view
    private int layoutId;                                            //自定义界面id

    private String title;                                            //标题
    private String message;                                          //内容-文字
    private String recyclerTitle;                                    //列表标题

    private String confirmStr;                                       //确认按钮
    private String cancleStr;                                        //取消按钮
    private String neutralStr;                                       //中立按钮

    /**
     * These defaults are resolved when the dialog object is constructed, so AppContext must
     * already hold a context at that point.
     */
    private int confirmBtnColor = ContextCompat.getColor(AppContext.getInstance().context, R.color.dialog_confirm_text_color);         //确认按钮文字颜色
    /**
     * Stored in pixels, and initView applies it with COMPLEX_UNIT_PX, so setConfirmButtonSize also
     * takes pixels.
     */
    private int confirmBtnSize = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.text_size16);           //确认按钮字体大小
    private int cancleBtnColor = ContextCompat.getColor(AppContext.getInstance().context, R.color.dialog_cancel_text_color);          //取消按钮文字颜色
    /**
     * setRecyclerData stores the caller's list reference itself, so the selectId and isChecked
     * values the adapters write are visible on the caller's items after the dialog closes.
     */
    private List<DialogListItem> listItems = new ArrayList<>();                       //列表数据

    private boolean multiselect = false;                             //是否是多选Dialog

    /**
     * -1 keeps the margins from the layout; any value of 0 or more is written in pixels to the
     * left, right and bottom margins of the root view.
     */
    private int margin = -1;                                            //根布局左右及底部边距

    /**
     * Only DialogAdapter calls this; when it is null, tapping a single-select row neither marks
     * the row nor dismisses the dialog.
     */
    private OnDialogItemClickListener onDialogItemClickListener = null;                     //列表选项点击事件
    private OnDialogConfirmClickListener onDialogConfirmClickListener = null;               //确定按钮点击事件
    private OnDialogCancelClickListener onDialogCancelClickListener = null;                 //取消按钮点击事件
    private OnDialogNeutralClickListener onDialogNeutralClickListener = null;               //中立按钮点击事件
    private OnDialogDismissListener onDialogDismissListener = null;                         //对话框消失事件


    @Override
    public int getLayoutID() {
        return R.layout.dialog_custom_layout;
    }

    /**
     * Runs on the bound views and must come after binding. Example of the ordering: list data
     * first hides the message and the button row, and the final block shows the row again if any
     * button text is set.
     */
    @Override
    public void initView(View view) {
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }

        // A message hides the list here, but the list block below runs later and reverses this, so
        // non-empty list data wins over a message.
        if (!TextUtils.isEmpty(message)) {
            recyclerView.setVisibility(View.GONE);
            tv_dialog_message.setVisibility(View.VISIBLE);
            tv_dialog_message.setText(message);
        } else {
            tv_dialog_message.setVisibility(View.GONE);
            // A title with no message is drawn with the normal default typeface instead of the one
            // set by the layout.
            tv_dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // A given view takes precedence, and layoutId is inflated only when no view was set. The
        // view is detached from any earlier parent before it is added here.
        if (customView == null && layoutId == 0) {
            fl_dialog_container.setVisibility(View.GONE);
        } else {
            if (customView == null && layoutId != 0) {
                customView = View.inflate(getContext(), layoutId, null);
            }
            fl_dialog_container.setVisibility(View.VISIBLE);
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // Full width with wrap-content height; clipping is turned off so the custom view can
            // draw outside the container's bounds.
            fl_dialog_container.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fl_dialog_container.setClipChildren(false);
        }

        // TextUtils.isEmpty is true for both null and "", so a button whose text was never set
        // stays hidden.
        if (TextUtils.isEmpty(confirmStr)) {
            tv_dialog_confirm.setVisibility(View.GONE);
        } else {
            tv_dialog_confirm.setVisibility(View.VISIBLE);
            tv_dialog_confirm.setText(confirmStr);
            tv_dialog_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmBtnSize);
            // A color value of 0 is treated as unset and leaves the layout's text color in place.
            if (confirmBtnColor != 0) {
                tv_dialog_confirm.setTextColor(confirmBtnColor);
            }
        }
        if (TextUtils.isEmpty(cancleStr)) {
            tv_dialog_cancle.setVisibility(View.GONE);
        } else {
            tv_dialog_cancle.setVisibility(View.VISIBLE);
            tv_dialog_cancle.setText(cancleStr);
            if (cancleBtnColor != 0) {
                tv_dialog_cancle.setTextColor(cancleBtnColor);
            }
        }
        if (TextUtils.isEmpty(neutralStr)) {
            tv_dialog_neutral.setVisibility(View.GONE);
        } else {
            tv_dialog_neutral.setVisibility(View.VISIBLE);
            tv_dialog_neutral.setText(neutralStr);
        }
        // The cast requires the root view's parent in the layout to give it FrameLayout
        // parameters.
        if (margin >= 0) {
            ((FrameLayout.LayoutParams)ll_root_view.getLayoutParams()).leftMargin = margin;
            ((FrameLayout.LayoutParams)ll_root_view.getLayoutParams()).rightMargin = margin;
            ((FrameLayout.LayoutParams)ll_root_view.getLayoutParams()).bottomMargin = margin;
        }
        // A null list from setRecyclerData is allowed and simply skips this block.
        if (listItems != null && listItems.size() > 0) {
            // The list title and its divider are made visible only when a title string is given;
            // otherwise they keep their visibility from the layout.
            if (!TextUtils.isEmpty(recyclerTitle)) {
                tv_recycler_title.setVisibility(View.VISIBLE);
                recycler_title_driver.setVisibility(View.VISIBLE);
                tv_recycler_title.setText(recyclerTitle);
            }
            recyclerView.setVisibility(View.VISIBLE);
            tv_dialog_message.setVisibility(View.GONE);
            // Hidden for now; the button block at the end decides its final visibility.
            layout_dialog_button.setVisibility(View.GONE);
            if (multiselect) {
                mAdapter = new MultiSelectDiaglogAdapter(listItems, onDialogItemClickListener);
            } else {
                mAdapter = new DialogAdapter(listItems, onDialogItemClickListener);
            }
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false){
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (IndexOutOfBoundsException e) {
                        // 忽略数据与布局不一致时的越界异常
                    }
                }
            });
        }

        // customView is non-null here if a layoutId was inflated above, because inflation stored
        // it in the field.
        if (customView == null && TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            ll_content_container.setVisibility(View.GONE);
        } else {
            if (customView != null) {
                // Padding is removed so the custom view reaches the container's edges.
                ll_content_container.setPadding(0, 0, 0 ,0);
            }
            ll_content_container.setVisibility(View.VISIBLE);
        }

        // The row is hidden only when all three button texts are empty.
        if (TextUtils.isEmpty(confirmStr) && TextUtils.isEmpty(cancleStr) && TextUtils.isEmpty(neutralStr)) {
            layout_dialog_button.setVisibility(View.GONE);
        } else {
            layout_dialog_button.setVisibility(View.VISIBLE);
            // With a visible list, the button row gets a 10dp top gap. The list padding is removed
            // only when a title or message sits above it.
            if(recyclerView.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams)layout_dialog_button.getLayoutParams()).topMargin = ScreenUtils.dp2px(10f);
                // Changing the LayoutParams fields in place does not lay the view out again by
                // itself, so a layout is requested.
                layout_dialog_button.requestLayout();
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) {
                    recyclerView.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Passes outContext and its class name to BaseDialog's two-argument show, so the dialog must
     * have been created through Builder.
     */
    public void show () {
        show(outContext, outContext.getClass().getName());
    }

    /**
     * super runs first, then the listener gets this dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDialogDismissListener != null){
            onDialogDismissListener.onDismiss(this);
        }
    }

    /**
     * Cancel falls back to dismiss() when it has no listener, but confirm and neutral do nothing
     * by themselves, so their listeners must dismiss if the dialog should close.
     */
    @OnClick({R.id.tv_dialog_neutral, R.id.tv_dialog_confirm, R.id.tv_dialog_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancle:
                if (onDialogCancelClickListener != null) {
                    onDialogCancelClickListener.cancle(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_dialog_confirm:
                if (onDialogConfirmClickListener != null) {
                    onDialogConfirmClickListener.confirm(this);
                }
                break;
            case R.id.tv_dialog_neutral:
                if (onDialogNeutralClickListener != null) {
                    onDialogNeutralClickListener.neutral(this);
                }
                break;
        }
    }

    /**
     * Every setter writes straight into the one CustomDialog created in the constructor, and
     * create() returns that same instance, so setters called after create() still change it.
     */
    public static class Builder {

        public CustomDialog customDialog;

        public Builder(Context context) {
            customDialog = new CustomDialog();
            customDialog.outContext = context;
        }

        /**
         * 标题
         */
        public Builder setTitle(String title) {
            customDialog.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            // getString throws Resources.NotFoundException for an unknown id, as do the other int
            // overloads here.
            customDialog.title = ResourceUtils.getResources().getString(resId);
            return this;
        }

        /**
         * 内容
         */
        public Builder setMessage(String message) {
            customDialog.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            // A negative id is ignored and leaves any earlier message in place.
            if (resId >= 0) {
                customDialog.message = ResourceUtils.getResources().getString(resId);
            }
            return this;
        }

        /**
         * 列表标题
         */
        public Builder setRecyclerTitle(String recyclerTitle) {
            customDialog.recyclerTitle = recyclerTitle;
            return this;
        }

        public Builder setRecyclerTitle(int resId) {
            customDialog.recyclerTitle = ResourceUtils.getResources().getString(resId);
            return this;
        }

        /**
         * 确定按钮
         */
        public Builder setConfirmButton(String confirmString, OnDialogConfirmClickListener onClickListener) {
            customDialog.confirmStr = confirmString;
            customDialog.onDialogConfirmClickListener = onClickListener;
            return this;
        }

        public Builder setConfirmButton(int resId, OnDialogConfirmClickListener onClickListener) {
            customDialog.confirmStr = ResourceUtils.getResources().getString(resId);
            customDialog.onDialogConfirmClickListener = onClickListener;
            return this;
        }

        public Builder setConfirmButtonSize(int size) {
            // Takes pixels, not sp.
            customDialog.confirmBtnSize = size;
            return this;
        }

        /**
         * 确定按钮颜色
         */
        public Builder setConfirmButtonColor(int color) {
            // Takes a resolved color int, not a resource id; 0 keeps the layout's color.
            customDialog.confirmBtnColor = color;
            return this;
        }

        /**
         * 取消按钮颜色
         */
        public Builder setCancleButtonColor(int color) {
            customDialog.cancleBtnColor = color;
            return this;
        }

        /**
         * 取消按钮
         */
        public Builder setCancleButton(String cancleString, OnDialogCancelClickListener onClickListener) {
            customDialog.cancleStr = cancleString;
            customDialog.onDialogCancelClickListener = onClickListener;
            return this;
        }

        public Builder setCancleButton(int resId, OnDialogCancelClickListener onClickListener) {
            customDialog.cancleStr = ResourceUtils.getResources().getString(resId);
            customDialog.onDialogCancelClickListener = onClickListener;
            return this;
        }

        /**
         * 拦截返回键
         */
        public Builder setInterceptBackKey(boolean isInterceptBackKey) {
            customDialog.isInterceptBackKey = isInterceptBackKey;
            return this;
        }


        /**
         * 中立按钮
         */
        public Builder setNeutralButton(String neutralString, OnDialogNeutralClickListener onClickListener) {
            customDialog.neutralStr = neutralString;
            customDialog.onDialogNeutralClickListener = onClickListener;
            return this;
        }

        public Builder setNeutralButton(int resId, OnDialogNeutralClickListener onClickListener) {
            customDialog.neutralStr = ResourceUtils.getResources().getString(resId);
            customDialog.onDialogNeutralClickListener = onClickListener;
            return this;
        }

        /**
         * 列表数据并注册点击监听
         */
        public Builder setRecyclerData(List<DialogListItem> listItems, OnDialogItemClickListener onClickListener) {
            // The list is kept by reference; null is accepted and shows no list.
            customDialog.listItems = listItems;
            customDialog.onDialogItemClickListener = onClickListener;
            return this;
        }

        /**
         * 设置边距
         */
        public Builder setMargin(int margin) {
            // Pixels; a negative value keeps the layout's margins.
            customDialog.margin = margin;
            return this;
        }

        /**
         *  是否为多选Dialog
         */
        public Builder setIsMultiSelect(boolean isMulti) {
            // Chooses MultiSelectDiaglogAdapter instead of DialogAdapter when initView builds the
            // list.
            customDialog.multiselect = isMulti;
            return this;
        }

        /**
         * 对话框消失监听
         */
        public Builder setOnDialogDismissListener(OnDialogDismissListener onClickListener) {
            customDialog.onDialogDismissListener = onClickListener;
            return this;
        }

        /**
         * 设置自定义布局
         */
        public Builder setView (View view) {
            // Takes precedence over layoutId. The view is detached from any parent when the
            // dialog is built.
            customDialog.customView = view;
            return this;
        }

        public Builder setGravity(int gravity) {
            customDialog.gravity = gravity;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            customDialog.isCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnStopDismiss(boolean canceledOnTouchOutside) {
            customDialog.isOnStopDismiss = canceledOnTouchOutside;
            return this;
        }

        /**
         * Returns the same instance on every call rather than a copy.
         */
        public CustomDialog create() {
            return customDialog;
        }
    }

    /**
     * Single-select list: a tap marks one row, notifies the listener with that item and dismisses.
     */
    public class DialogAdapter extends RecyclerView.Adapter<DialogViewHolder> {

        private OnDialogItemClickListener onDialogItemClickListener;

        /**
         * Replaces the dialog's list with the given one, or with a new empty list for null, so
         * getItemCount always has a list to size.
         */
        public DialogAdapter(List<DialogListItem> listItems, OnDialogItemClickListener onDialogItemClickListener) {
            if (listItems != null) {
                CustomDialog.this.listItems = listItems;
            } else {
                CustomDialog.this.listItems = new ArrayList<>();
            }
            this.onDialogItemClickListener = onDialogItemClickListener;
        }

        @Override
        public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new DialogViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_item,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(final DialogViewHolder holder, final int position) {
            if (holder != null) {
                String message = listItems.get(position).content;
                holder.tv_dialog_item.setText(message);

                holder.iv_dialog_item.setVisibility(View.VISIBLE);
                // The selection is stored per item as selectId equal to its own position. Example:
                // tapping row 2 sets every selectId to -1 and then row 2's to 2, so after the
                // refresh only row 2 shows the tick.
                if (listItems.get(position).selectId == position) {
                    holder.iv_dialog_item.setVisibility(View.VISIBLE);
                    holder.iv_dialog_item.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.iv_ok));
                } else {
                    holder.iv_dialog_item.setVisibility(View.GONE);
                    holder.iv_dialog_item.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.iv_ok));
                }

                // Rows without icon bytes hide the icon view, so a recycled row does not show an
                // old icon.
                if (listItems.get(position).icon != null) {
                    holder.iv_dialog_icon.setVisibility(View.VISIBLE);
                    ImageLoader.loadBytes(holder.iv_dialog_icon, listItems.get(position).icon, 0);
                } else {
                    holder.iv_dialog_icon.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the tap is ignored, and neither the selection nor the
                        // dialog changes.
                        if (onDialogItemClickListener != null) {
                            for (DialogListItem item : listItems) {
                                item.selectId = -1;
                            }
                            listItems.get(position).selectId = position;
                            // Rebinds all rows so the tick moves to the tapped row before the
                            // posted callback runs.
                            notifyDataSetChanged();

                            //在下一次界面刷新时回调并关闭dialog
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The callback and dismiss are skipped when getActivity() is
                                    // null or finishing, so a tap made while the host is closing
                                    // reports nothing.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        onDialogItemClickListener.OnDialogItemClick(listItems.get(position));
                                        dismiss();
                                    }
                                }
                            });

                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return CustomDialog.this.listItems.size();
        }
    }

    /**
     * Multi-select list: a tap only flips the item's isChecked and its checkbox, with no callback
     * and no dismiss, so the caller reads the results from its items.
     */
    public class MultiSelectDiaglogAdapter extends RecyclerView.Adapter<MultiDialogViewHolder> {

        private OnDialogItemClickListener onDialogItemClickListener;

        public MultiSelectDiaglogAdapter(List<DialogListItem> listItems, OnDialogItemClickListener onDialogItemClickListener) {
            if (listItems != null) {
                CustomDialog.this.listItems = listItems;
            } else {
                CustomDialog.this.listItems = new ArrayList<>();
            }
            this.onDialogItemClickListener = onDialogItemClickListener;
        }

        @Override
        public MultiDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MultiDialogViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_item_multiselect,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(final MultiDialogViewHolder holder, final int position) {
            if (holder != null) {

                final DialogListItem item = listItems.get(position);

                String videoName = item.videoName;
                holder.mVideoName.setText(videoName);
                // Non-audio rows get back the drawable captured when the holder was created, so a
                // recycled row never keeps the music icon.
                if (item.mediaType.equals("audio")) {
                    holder.mMediaType.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.icon_music));
                } else {
                    holder.mMediaType.setImageDrawable(holder.mDefaultMediaType);
                }
                // The checkbox is set from isChecked on every bind, so recycled rows show their
                // own item's state.
                holder.mCheckbox.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, item.isChecked ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item changes in place, and only this holder's image is updated, with
                        // no notify call.
                        item.isChecked = !item.isChecked;
                        if(!item.isChecked){
                            holder.mCheckbox.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.checkbox_normal));
                        }else{
                            holder.mCheckbox.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.checkbox_pressed));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return CustomDialog.this.listItems.size();
        }
    }

    //List列表View Holder
    class DialogViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_dialog_icon)
        ImageView iv_dialog_icon;
        @Bind(R.id.tv_dialog_item)
        TextView tv_dialog_item;
        @Bind(R.id.iv_dialog_item)
        ImageView iv_dialog_item;

        /**
         * Binding here fills the three fields before the adapter first binds this holder.
         */
        public DialogViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MultiDialogViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.video_download_check)
        ImageView mCheckbox;
        @Bind(R.id.detect_media_type)
        ImageView mMediaType;
        @Bind(R.id.video_download_video_name)
        TextView mVideoName;
        Drawable mDefaultMediaType;

        public MultiDialogViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Captured before any bind replaces it, so it holds the layout's own media-type
            // drawable for non-audio rows.
            mDefaultMediaType = mMediaType.getDrawable();
        }
    }

    /**
     * Receives the tapped item after its selectId has been set to its position.
     */
    public interface OnDialogItemClickListener {
        void OnDialogItemClick(DialogListItem listItem);
    }

    public interface OnDialogConfirmClickListener {
        void confirm(CustomDialog dialog);
    }

    /**
     * When set, this replaces the default dismiss, so the implementation must dismiss the dialog
     * if it should close.
     */
    public interface OnDialogCancelClickListener {
        void cancle(CustomDialog dialog);
    }

    public interface OnDialogNeutralClickListener {
        void neutral(CustomDialog dialog);
    }

    public interface OnDialogDismissListener {
        void onDismiss(CustomDialog dialog);
    }
}
