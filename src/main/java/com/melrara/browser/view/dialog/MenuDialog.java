/*
 * A popup menu of text rows whose width follows its widest row; it can be shown at a point, as a
 * drop-down, or above an anchor. Each show method loads the strings into the adapter and installs
 * a click wrapper. The wrapper ignores the disabled row and dismisses the menu after calling the
 * caller's listener. The position is clamped so the menu stays on screen. The disabled position
 * set through setDisable persists across shows and is used both by the adapter, which greys that
 * row, and by the wrapper.
 */
package com.melrara.browser.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends PopupWindow {

    private MenuListView mListView;
    private MenuAdapter mMenuAdapter;

    /** 第n项不可选择*/
    private int disablePostion = -1;

    public MenuDialog(Context context) {
        super(new MenuListView(context), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.MenuPopupWindowStyle);

        // The content passed to super is a new MenuListView, so this cast always holds.
        mListView = (MenuListView) getContentView();
        mListView.setBackgroundResource(R.mipmap.menu_dialog_bg);

        // Rows supply their own pressed look through base_item_selector in getView, so the list's
        // selector, cache hint and dividers are cleared.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        mMenuAdapter = new MenuAdapter();
        mListView.setAdapter(mMenuAdapter);
    }

    /**
     * 设置不可选条目
     *
     * @param positon
     */
    public void setDisable(int positon) {
        this.disablePostion = positon;
    }

    public void show(View anchor, int rawX, int rawY, List<String> listDatas,
                     final AdapterView.OnItemClickListener listener) {

        // setData must come before measuring and showing, since both read the adapter's rows.
        mMenuAdapter.setData(listDatas);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on the disabled row neither reach the listener nor close the menu.
                if (position != disablePostion) {
                    listener.onItemClick(parent, view, position, id);
                    dismiss();
                }
            }

        });
        // Only y is clamped here; x is used as given.
        showAtLocation(anchor, Gravity.NO_GRAVITY, rawX, getRealShowY(rawY, listDatas.size()));

    }

    public void showAsDropDown(View anchor, int rawX, int rawY, List<String> listDatas,
            final AdapterView.OnItemClickListener listener) {
        mMenuAdapter.setData(listDatas);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != disablePostion) {
                    listener.onItemClick(parent, view, position, id);
                    dismiss();
                }
            }
        });
        // Measured after setData so the width reflects the new rows.
        int measuredWidth = mListView.measureWidthByChild();
        // show in screen
        showAtLocation(anchor, Gravity.NO_GRAVITY, getRealShowX(rawX, measuredWidth), getRealShowY(rawY, listDatas.size()));
    }

    /**
     * On the right half of the screen the menu opens to the left of rawX; for example, screen
     * width 1080, rawX 800 and width 300 give 500.
     */
    private int getRealShowX(int rawX, int width) {
        return rawX > ScreenUtils.getScreenWidth()/2 ? rawX - width : rawX;
    }

    /**
     * If the menu would reach the bottom edge, it is moved up to end there. For example, with 120
     * px rows, 3 items and 50 dp = 150 px, the height is 510, so rawY 1600 on a 1920 px screen
     * gives 1410.
     */
    private int getRealShowY(int rawY, int itemCount) {
        int itemsTotalHeight = getItemsTotalHeight(itemCount);
        return rawY + itemsTotalHeight >= ScreenUtils.getScreenHeight() ? ScreenUtils.getScreenHeight() - itemsTotalHeight : rawY;
    }

    /**
     * The height is estimated rather than measured: the row height dimension times the count, plus
     * a fixed 50 dp.
     */
    private int getItemsTotalHeight(int itemCount) {
        int itemHeight = (int) ResourceUtils.getResources().getDimension(R.dimen.web_menu_item_height);
        return itemHeight*itemCount + ScreenUtils.dp2px(50);
    }

    /**
     * 显示在view的上边
     * @param anchor
     * @param x
     * @param y
     * @param listDatas
     * @param listener
     */
    public void showAtUpSide(View anchor, int x, int y, List<String> listDatas,
            final AdapterView.OnItemClickListener listener) {
        mMenuAdapter.setData(listDatas);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != disablePostion) {
                    listener.onItemClick(parent, view, position, id);
                    dismiss();
                }
            }
        });

        mListView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int anchorWidth = anchor.getWidth();
        int measuredWidth = mListView.getMeasuredWidth();

        // Centred horizontally on the anchor and raised by the estimated height so the menu sits
        // above y.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x + (anchorWidth / 2 - measuredWidth / 2), y - getItemsTotalHeight(listDatas.size()));
    }

    public static class MenuListView extends ListView {
        public MenuListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces an exact width equal to the widest row plus horizontal padding, whatever
            // width the parent offers.
            int widthSpec = MeasureSpec.makeMeasureSpec(measureWidthByChild() + getPaddingLeft() + getPaddingRight(),MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightMeasureSpec);
        }

        /**
         * Reuses one view as convertView between rows and returns the largest unconstrained width;
         * an empty adapter gives 0. An adapter must be set first.
         */
        public int measureWidthByChild() {
            int maxWidth = 0;
            View view = null;
            for (int i = 0; i < getAdapter().getCount(); i++) {
                view = getAdapter().getView(i, view, this);
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth();
                }
            }
            return maxWidth;
        }
    }
    public class MenuAdapter extends BaseAdapter {
        private List<String> arrayItems = new ArrayList<>();
        class ViewHolder {
            TextView tv_menu_content;
        }

        /**
         * Copies the strings into its own list, so later changes to the caller's list do not
         * affect the menu.
         */
        public void setData(List<String> listDatas) {
            arrayItems.clear();
            arrayItems.addAll(listDatas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayItems.size();
        }

        @Override
        public String getItem(int position) {
            return arrayItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = View.inflate(parent.getContext(), R.layout.dialog_menu_item, null);
                holder = new ViewHolder();
                holder.tv_menu_content = (TextView) convertView.findViewById(R.id.tv_web_menu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_menu_content.setText(getItem(position));
            // Both branches set background and text colour because rows are recycled; the disabled
            // row gets no background, so no pressed feedback, and grey text.
            if (position == disablePostion) {
                ((View) holder.tv_menu_content.getParent())
                        .setBackground(null);
                holder.tv_menu_content.setTextColor(ContextCompat.getColor(AppContext.getInstance().context,
                        R.color.base_text_grey_color));
            } else {

                ((View) holder.tv_menu_content.getParent()).setBackgroundResource(
                        R.drawable.base_item_selector);
                holder.tv_menu_content.setTextColor(
                        ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_color));
            }
            return convertView;
        }
    }
}
