/*
 * Shows up to six related gallery items in a two-column grid that fills the page below the status
 * bar. setData refills the shared items list, and PhotoAdapter reads that list both for the cell
 * count and for binding. Each cell is built in code by inflateItem and bound by ItemHolder, which
 * loads the picture at the fixed itemWidth by itemHeight and opens the item on tap. After the
 * first layout, a posted task adds up the row heights and, if the grid is shorter than the page,
 * raises the top padding so the rows sit vertically centred.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;
import com.raltarel.feed.model.GalleyItem;

import java.util.ArrayList;

public class PhotoRelatedPage extends PhotoAbsPage {

    public final String TAG = PhotoRelatedPage.class.getSimpleName();
    /**
     * Screen height minus status bar height; the area the grid is centred in.
     */
    public int pageHeight;
    /**
     * Shared with PhotoAdapter and ItemHolder binding; setData clears and refills it in place, so
     * the adapter always reads this same list.
     */
    public ArrayList<GalleyItem> items = new ArrayList<>();
    public PhotoAdapter adapter;
    /**
     * Each grid column is half the screen and each cell has 1dp of padding on its inner edge, so
     * the image width equals the content width left in a column.
     */
    public int itemWidth = BLDensity.getScreenWidth() / 2 - BLDensity.dp2px(1); // 每个 item 的宽
    public int itemHeight = (int)(itemWidth * .65363127f); // 每个 item 的高

    public PhotoRelatedPage(Context context) {
        super(context);

        final RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.addView(recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        pageHeight = BLDensity.getScreenHeight() - BLPlatform.getStatusBarHeight(getContext());
        // Keeps the first row below the status bar; the centring task adds to this padding rather
        // than replacing it.
        recyclerView.setPadding(0, BLPlatform.getStatusBarHeight(getContext()), 0, 0);

        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);

        // Runs once after the RecyclerView is laid out, so it measures only the rows present at
        // that moment; later setData calls do not re-centre.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                BLLog.d(TAG, "PhotoRelatedPage: " + recyclerView.getMeasuredHeight() + "," + pageHeight);
                int height = 0;
                // Steps by two because there are two columns: children 0, 2 and 4 each start a
                // row, so one height per row is added. Example: three rows of 400px give 1200px.
                for (int i = 0 ; i < recyclerView.getChildCount(); i += 2) {
                    int h = recyclerView.getChildAt(i).getMeasuredHeight();
                    height += h;
                    BLLog.d(TAG, "PhotoRelatedPage: " + h);
                }

                // Takes off 13dp, the same amount as the title's bottom margin in inflateItem.
                height -= BLDensity.dp2px(13);

                // 内容不足一页时垂直居中
                if (height < pageHeight) {
                    // Example: a pageHeight of 1800 and a summed height of 1161 leave 639 spare,
                    // so 319 is added to the existing status-bar padding.
                    int top = recyclerView.getPaddingTop() + (pageHeight - height) / 2;
                    recyclerView.setPadding(0, top, 0, 0);
                    recyclerView.requestLayout();
                }
            }
        });
    }

    /**
     * A null or empty list leaves the grid empty; the elements are copied into items rather than
     * the passed list being kept.
     */
    public void setData(ArrayList<GalleyItem> items) {
        this.items.clear();
        if (!BLUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one cell: the image on top, then a padded frame that stacks the tag label and the
     * two-line title in the same spot. ItemHolder looks views up by the ids set here, so the ids
     * in both places must match.
     */
    public static View inflateItem(Context context) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView img = new ImageView(context);
        img.setId(R.id.img_photo_related_item);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imgLay = new LinearLayout.LayoutParams(0, 0);
        imgLay.width = FrameLayout.LayoutParams.MATCH_PARENT;
        imgLay.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imgLay.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.addView(img, imgLay);

        FrameLayout m = new FrameLayout(context);
        m.setPadding(BLDensity.dp2px(8), 0, BLDensity.dp2px(8), 0);
        LinearLayout.LayoutParams mLay = new LinearLayout.LayoutParams(0, 0);
        mLay.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mLay.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mLay.topMargin = BLDensity.dp2px(9);
        rootLayout.addView(m, mLay);

        TextView adTxt = new TextView(context);
        adTxt.setId(R.id.txt_photo_related_item_tag);
        adTxt.setBackgroundResource(R.drawable.araapp_feed_white_78_bound_bg);
        adTxt.setGravity(Gravity.CENTER);
        adTxt.setText(R.string.appara_feed_ad);
        adTxt.setTextColor(Color.parseColor("#cacaca"));
        adTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.dp2px(10));
        // Hidden by default; bind shows it only for items of type 4, where it covers the start of
        // the title.
        adTxt.setVisibility(View.GONE);
        FrameLayout.LayoutParams tLay = new FrameLayout.LayoutParams(0, 0);
        tLay.width = BLDensity.dp2px(25);
        tLay.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        m.addView(adTxt, tLay);

        TextView title = new TextView(context);
        title.setId(R.id.txt_photo_related_item);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setLineSpacing(BLDensity.dp2px(2), title.getLineSpacingMultiplier());
        title.setMaxLines(2);
        // A fixed two lines keep every cell's text block the same height, whatever the title
        // length.
        title.setMinLines(2);
        title.setTextColor(Color.parseColor("#cacaca"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.dp2px(12));
        FrameLayout.LayoutParams titleLay = new FrameLayout.LayoutParams(0, 0);
        titleLay.width = FrameLayout.LayoutParams.MATCH_PARENT;
        titleLay.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        titleLay.bottomMargin = BLDensity.dp2px(13);
        m.addView(title, titleLay);

        return rootLayout;
    }

    /**
     * 相关页 rv adapter 封装
     */
    public class PhotoAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Caps the grid at six cells, three rows, however many items are set.
            return Math.min(6, items.size());
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions are left-column cells (type 1) and odd positions are right-column
            // cells (type 2); the type only decides which inner edge gets the 1dp padding.
            return position % 2 == 0 ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GalleyItem item = items.get(position);
            ((ItemHolder)holder).bind(item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflateItem(getContext());
            if (viewType == 1) {
                view.setPadding(0, 0, BLDensity.dp2px(1), 0);
            } else {
                view.setPadding(BLDensity.dp2px(1), 0, 0, 0);
            }
            return new ItemHolder(view);
        }

    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the first bind; the click listener ignores taps before then.
         */
        public GalleyItem item;
        public TextView titleView;
        public TextView tagView;
        public ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_photo_related_item);
            tagView = (TextView) itemView.findViewById(R.id.txt_photo_related_item_tag);
            imageView = (ImageView) itemView.findViewById(R.id.img_photo_related_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) return;
                    // A tap both opens the item and reports the click to the host app, passing the
                    // same 2000 value to each.
                    OpenHelper.open(PhotoRelatedPage.this.getContext(), 2000, item);
                    FeedApp.callHostApp("reportItemClick", item, 2000);
                }
            });
        }

        public final void bind(GalleyItem item) {
            this.item = item;

            // bind title
            StringBuilder titleBuilder = new StringBuilder(item.getTitle());
            // For type 4 the tag label sits over the title's first characters, so leading spaces
            // about 32dp wide push the text past it. The loop adds one space for each whole or
            // partial space width: a 96px target with 10px spaces gives 9.6, so ten spaces. A zero
            // space width skips the padding, which avoids dividing by zero.
            if (item.getType() == 4) {
                tagView.setVisibility(View.VISIBLE);
                float spaceWidth = titleView.getPaint().measureText(" ");
                if (spaceWidth > 0) {
                    float spaceCount = BLDensity.dp2px(32) / spaceWidth;
                    while (spaceCount > 0) {
                        titleBuilder.insert(0, " ");
                        spaceCount--;
                    }
                }

            } else {
                // Holders are reused, so the tag must be hidden again for other types.
                tagView.setVisibility(View.GONE);
            }
            titleView.setText(titleBuilder);

            // bind img
            imageView.getLayoutParams().height = itemHeight;
            imageView.getLayoutParams().width = itemWidth;
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, imageView, itemWidth, itemHeight, null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

}
