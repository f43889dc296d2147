package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.componets.HotSmallVideoPage;

/**
 * Full-width block that hosts a HotSmallVideoPage, with a header overlay, a tappable title row and
 * grey 10dp strips above and below.
 */
public class HotSmallVideoCell extends BaseCell {

    private HotSmallVideoPage mView;
    private RelativeLayout mTitleArea;

    public HotSmallVideoCell(Context context) {
        super(context);
        // INVISIBLE hides the divider but still keeps its space in the layout.
        setDividerVisibility(INVISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setClickable(false);
        // Drops any cell-level click listener each time the view is attached, so a listener set
        // earlier on the cell is not kept.
        setOnClickListener(null);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Clears any padding set by the base so the grey strips and the white content reach the
        // cell edges.
        setPadding(0,0,0,0);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        contentView.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        addView(contentView, contentLp);

        View topView = new View(context);
        LinearLayout.LayoutParams topViewParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(10f));
        topView.setBackgroundColor(Color.parseColor("#F4F5F6"));
        contentView.addView(topView, topViewParams);

        RelativeLayout hotVideoView = new RelativeLayout(context);
        LinearLayout.LayoutParams hotVideoLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        contentView.addView(hotVideoView, hotVideoLp);


        RelativeLayout mCenterLayout = new RelativeLayout(context);
        // The title row below is placed with BELOW on this id, so the id must stay set.
        mCenterLayout.setId(R.id.araapp_mid_content_layout);
        RelativeLayout.LayoutParams rllp21 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rllp21.setMargins(BLDensity.dp2px(0), BLDensity.dp2px(14), BLDensity.dp2px(0), BLDensity.dp2px(0));
        hotVideoView.addView(mCenterLayout,rllp21);

        mView = new HotSmallVideoPage(context);
        LinearLayout.LayoutParams titleArea2Lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        mCenterLayout.addView(mView,titleArea2Lp);

        LinearLayout hotVideoTextLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams rllp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllp3.setMargins(BLDensity.dp2px(24.5f), BLDensity.dp2px(10f), BLDensity.dp2px(0f), BLDensity.dp2px(0f));
        // Added after the page, so the RelativeLayout draws it on top of the page, 24.5dp from the
        // left and 10dp from the top.
        mCenterLayout.addView(hotVideoTextLayout, rllp3);

        ImageView hotVideoImg =new ImageView(context);
        hotVideoImg.setImageResource(R.drawable.araapp_icon_hotnews);
        LinearLayout.LayoutParams rllp31 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hotVideoTextLayout.addView(hotVideoImg, rllp31);

        TextView mHotVideoTitle = new TextView(context);
        // White bold text with a shadow, because it is drawn over the page content rather than on
        // a plain background.
        mHotVideoTitle.setShadowLayer(5, 2, 2, Color.parseColor("#66000000"));
        mHotVideoTitle.setText(R.string.araapp_feed_hot_smallvideo_view_title);
        mHotVideoTitle.setTypeface(null,Typeface.BOLD);
        mHotVideoTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
        mHotVideoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(14f));
        LinearLayout.LayoutParams rllp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hotVideoTextLayout.addView(mHotVideoTitle, rllp5);


        mTitleArea=new RelativeLayout(context);
        mTitleArea.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleAreaLp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Keeps the title row under the page whatever height the page takes.
        titleAreaLp2.addRule(RelativeLayout.BELOW, R.id.araapp_mid_content_layout);
        titleAreaLp2.setMargins(BLDensity.dp2px(0), BLDensity.dp2px(5), BLDensity.dp2px(0), BLDensity.dp2px(10));
        hotVideoView.addView(mTitleArea,titleAreaLp2);

        LinearLayout titleAreaLayout = new LinearLayout(context);
        titleAreaLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleAreaLp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleAreaLp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleArea.addView(titleAreaLayout,titleAreaLp3);

        TextView hotVideoViewTitle = new TextView(context);
        hotVideoViewTitle.setText(R.string.araapp_feed_hotsoonvideo_view_title_new);
        hotVideoViewTitle.setTextColor(Color.parseColor("#FF333333"));
        hotVideoViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(14f));
        LinearLayout.LayoutParams rllp4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleAreaLayout.addView(hotVideoViewTitle,rllp4);

        ImageView rightImageView = new ImageView(context);
        rightImageView.setImageResource(R.drawable.araapp_feed_hotsoon_arrow_new);
        LinearLayout.LayoutParams rllp10 = new LinearLayout.LayoutParams(BLDensity.dp2px(13), BLDensity.dp2px(13));
        rllp10.setMargins(BLDensity.dp2px(5), BLDensity.dp2px(0), BLDensity.dp2px(0), BLDensity.dp2px(0));
        titleAreaLayout.addView(rightImageView, rllp10);


        LinearLayout mDislikeLayout = new LinearLayout(context);
        mDislikeLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rllp.addRule(RelativeLayout.CENTER_VERTICAL);
        mDislike.setPadding(0,0,BLDensity.dp2px(15),0);
        mDislikeLayout.addView(mDislike);
        // The dislike button sits at the right edge of the title row, apart from the centred title
        // and arrow.
        mTitleArea.addView(mDislikeLayout, rllp);


        View bottomView = new View(context);
        LinearLayout.LayoutParams bottomViewParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(10f));
        bottomView.setBackgroundColor(Color.parseColor("#F4F5F6"));
        contentView.addView(bottomView, bottomViewParams);
        // Must run after mTitleArea and mView exist, which is why it comes last.
        init();
    }

    /**
     * Tapping anywhere in the title row opens the small-video channel through the page. Calling
     * this again only replaces the listener.
     */
    public void init(){
        mTitleArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.start2SmallVideoChannel();
            }
        });
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        // A null item skips setData, so the page keeps its previous data.
        if (item!=null) {
            mView.setData(item);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // keep an enclosing ViewPager from stealing horizontal swipes
        ViewParent parent = this;
        // Stops at the nearest ViewPager. The request is sent on every event because a ViewGroup
        // clears it when a new gesture starts.
        do {
            parent = parent.getParent();
            if (parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
        } while (parent != null);
        return super.dispatchTouchEvent(ev);
    }
}
