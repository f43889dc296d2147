/*
 * Builds, entirely in code, an overlay for the end of a video. A translucent full-size background
 * holds a replay strip in the bottom-left corner and, centered, a title flanked by two short lines
 * above a row of two share buttons. Every clickable child routes to the single onClick. It either
 * calls the listener set through setOnReplayClick or passes the item stored by bindItem to the
 * share implementation held by FeedApp. bindItem should be called before a share button can be
 * tapped, since onClick passes feedItem exactly as stored.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.share.IShare;

/**
 * 分享结束页
 * 
 */
public class VideoFinishShareView extends FrameLayout implements View.OnClickListener {

    /**
     * Item handed to the share implementation; set only through bindItem.
     */
    public FeedItem feedItem;
    public LinearLayout replayButton;
    /**
     * Optional; replay taps are ignored while it is null.
     */
    public OnReplayClickListener replayListener;
    public TextView momentButton;
    public TextView wechatButton;

    public VideoFinishShareView(Context context) {
        super(context);
        initView(context);
    }

    public VideoFinishShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public VideoFinishShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The RelativeLayout rules refer to the title and the share row by id, and RelativeLayout
     * resolves those ids at layout time, so the lines can be added before the views they are
     * anchored to.
     */
    public final void initView(Context context) {
        RelativeLayout backLay = new RelativeLayout(context);
        // Color strings are #AARRGGBB, so this background and the text colors below carry partial
        // opacity.
        backLay.setBackgroundColor(Color.parseColor("#99000000"));
        ViewGroup.LayoutParams backLayLp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backLay, backLayLp);

        replayButton = new LinearLayout(context);
        replayButton.setOnClickListener(this);
        // Fixed 40 dp tall strip pinned to the bottom-left corner; its icon and label are centered
        // vertically inside it.
        RelativeLayout.LayoutParams replayArealp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, BLDensity.dp2px(40));
        replayArealp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        replayArealp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backLay.addView(replayButton, replayArealp);

        ImageView replayIcon = new ImageView(context);
        replayIcon.setImageResource(R.drawable.araapp_feed_video_replay);
        LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconlp.gravity = Gravity.CENTER_VERTICAL;
        iconlp.setMargins(BLDensity.dp2px(16), BLDensity.dp2px(0), BLDensity.dp2px(0), BLDensity.dp2px(0));
        replayButton.addView(replayIcon, iconlp);

        TextView replayText = new TextView(context);
        replayText.setText(R.string.appara_replay_text);
        replayText.setTextColor(Color.parseColor("#b3ffffff"));
        // The 12 sp size is converted to pixels first and applied with COMPLEX_UNIT_PX, so the
        // TextView does not scale it a second time.
        replayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(12));
        LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textlp.gravity = Gravity.CENTER_VERTICAL;
        textlp.setMargins(BLDensity.dp2px(4), BLDensity.dp2px(0), BLDensity.dp2px(0), BLDensity.dp2px(0));
        replayButton.addView(replayText, textlp);

        View leftLine = new View(context);
        leftLine.setBackgroundColor(Color.parseColor("#4Dffffff"));
        // A 32 dp by 0.7 dp rule, aligned to the title's top and pushed down 8 dp so it sits
        // beside the title text, left of it here and right of it below.
        RelativeLayout.LayoutParams lLinelp = new RelativeLayout.LayoutParams(BLDensity.dp2px(32), BLDensity.dp2px(0.7f));
        lLinelp.addRule(RelativeLayout.ALIGN_TOP, R.id.araapp_center_title);
        lLinelp.setMargins(BLDensity.dp2px(0), BLDensity.dp2px(8), BLDensity.dp2px(0), BLDensity.dp2px(0));
        lLinelp.addRule(RelativeLayout.LEFT_OF, R.id.araapp_center_title);
        backLay.addView(leftLine, lLinelp);

        View rightLine = new View(context);
        rightLine.setBackgroundColor(Color.parseColor("#4Dffffff"));
        RelativeLayout.LayoutParams rightlp = new RelativeLayout.LayoutParams(BLDensity.dp2px(32), BLDensity.dp2px(0.7f));
        rightlp.addRule(RelativeLayout.ALIGN_TOP, R.id.araapp_center_title);
        rightlp.setMargins(BLDensity.dp2px(0), BLDensity.dp2px(8), BLDensity.dp2px(0), BLDensity.dp2px(0));
        rightlp.addRule(RelativeLayout.RIGHT_OF, R.id.araapp_center_title);
        backLay.addView(rightLine, rightlp);

        TextView textTitle = new TextView(context);
        textTitle.setId(R.id.araapp_center_title);
        textTitle.setText(R.string.appara_finish_share_title);
        textTitle.setTextColor(Color.parseColor("#b3ffffff"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(12));
        RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sits centered above the share row with 13 dp between them; the 12 dp side margins keep
        // the flanking lines off the text.
        textLP.addRule(RelativeLayout.ABOVE, R.id.araapp_center_share_lay);
        textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLP.setMargins(BLDensity.dp2px(12), BLDensity.dp2px(0), BLDensity.dp2px(12), BLDensity.dp2px(13));
        backLay.addView(textTitle, textLP);

        LinearLayout shareLay = new LinearLayout(context);
        shareLay.setId(R.id.araapp_center_share_lay);
        shareLay.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams shareLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT anchors the whole group, since the title and both lines are positioned
        // relative to this row.
        shareLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        backLay.addView(shareLay, shareLp);

        momentButton = new TextView(context);
        // The selector drawable goes on top of the label, so the icon and text stack vertically,
        // 3.5 dp apart.
        momentButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.araapp_feed_icon_moment_selector), null,
                null);
        momentButton.setCompoundDrawablePadding(BLDensity.dp2px(3.5f));
        momentButton.setGravity(Gravity.CENTER_HORIZONTAL);
        momentButton.setText(R.string.appara_share_timeline);
        momentButton.setTextColor(Color.parseColor("#b3ffffff"));
        momentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(12));
        momentButton.setOnClickListener(this);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shareLay.addView(momentButton, mParams);

        wechatButton = new TextView(context);
        wechatButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.araapp_feed_icon_wechat_selector), null,
                null);
        wechatButton.setCompoundDrawablePadding(BLDensity.dp2px(3.5f));
        wechatButton.setGravity(Gravity.CENTER_HORIZONTAL);
        wechatButton.setText(R.string.appara_share_wxchat);
        wechatButton.setTextColor(Color.parseColor("#b3ffffff"));
        wechatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(12));
        wechatButton.setOnClickListener(this);

        LinearLayout.LayoutParams wParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wParams.gravity = Gravity.CENTER_HORIZONTAL;
        // An 18 dp left margin separates the second share button from the first.
        wParams.setMargins(BLDensity.dp2px(18), BLDensity.dp2px(0), BLDensity.dp2px(0), BLDensity.dp2px(0));
        shareLay.addView(wechatButton, wParams);
    }

    public void bindItem(FeedItem item) {
        this.feedItem = item;
    }


    @Override
    public void onClick(View v) {
        // Dispatch by identity against the stored child references; the two share buttons differ
        // only in the first argument to shareTo, 1 for momentButton and 0 for wechatButton.
        if (v == replayButton) {
            if (replayListener != null) {
                replayListener.onReplayClick();
            }
        } else if (v == momentButton) {
            FeedApp app = FeedApp.getSingleton();
            IShare shareImpl = app.getShareManger().getShareImpl();
            // Without a share implementation the tap does nothing.
            if (shareImpl != null) {
                shareImpl.shareTo(1, feedItem);
            }
        } else if (v == wechatButton) {
            FeedApp app = FeedApp.getSingleton();
            IShare shareImpl = app.getShareManger().getShareImpl();
            if (shareImpl != null) {
                shareImpl.shareTo(0, feedItem);
            }
        }
    }

    public void setOnReplayClick(OnReplayClickListener listener) {
        this.replayListener = listener;
    }

    /**
     * Callback for the replay strip, registered through setOnReplayClick.
     */
    public interface OnReplayClickListener {
        void onReplayClick();
    }
}
