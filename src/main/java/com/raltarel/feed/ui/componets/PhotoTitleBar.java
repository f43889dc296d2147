/*
 * Builds a dark title bar in code with a back button, an author avatar and name on the left, a
 * hidden more button on the right, and a centred title. The bar switches between showing the
 * author and showing the centred title. setData runs PhotoUserInfoTask on the master executor,
 * passing the handler's name and the user-info message id. The reply comes back as a message on
 * messageHandler, which is registered with Messager in onCreate and removed in onDestroy.
 * handleAuthorMessage stores the author and fills in the name and avatar, while showCenterTtile
 * and hideCenterTtile decide which of the two groups is visible.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.ui.Activity;
import com.raltarel.core.ui.widget.RoundImageView;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.model.AuthorItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.task.PhotoUserInfoTask;

public class PhotoTitleBar extends FrameLayout {

    public TextView centerTitleView;
    public RoundImageView avatarView;
    public TextView nameView;

    /**
     * Receives messages through Messager and passes every one to handleAuthorMessage, which
     * ignores all ids except the user-info one.
     */
    public MsgHandler messageHandler = new MsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            PhotoTitleBar.dispatchMessage(PhotoTitleBar.this, msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };
    /**
     * The last author received; hideCenterTtile checks it before showing the author views again.
     */
    public AuthorItem author;

    public PhotoTitleBar(Context context) {
        super(context);

        inflate(this);
    }

    /**
     * A static bridge from the anonymous handler to the instance method; it adds no logic of its
     * own.
     */
    public static void dispatchMessage(PhotoTitleBar titleBar, int what, int arg1, int arg2, Object obj) {
        titleBar.handleAuthorMessage(what, arg1, arg2, obj);
    }

    public final void handleAuthorMessage(int what, int arg1, int arg2, Object obj) {
        if (what == MsgId.ID_FEED_LOAD_PHOTO_USER_INFO) {
            // The reply carries the GalleyItem, which now holds the author; a null item or a null
            // author leaves the bar unchanged.
            GalleyItem item = (GalleyItem) obj;
            if (item == null) return;
            AuthorItem author = item.getAuther();
            if (author == null) return;

            this.author = author;

            if (!TextUtils.isEmpty(author.getName())) {
                nameView.setText(author.getName());
                // The name text is always updated, but the name and avatar appear only while the
                // centred title is not showing; hideCenterTtile reveals them later.
                if (centerTitleView.getVisibility() != VISIBLE) {
                    nameView.setVisibility(VISIBLE);
                    avatarView.setVisibility(VISIBLE);
                }
            } else {
                // An empty name clears the text, which also keeps hideCenterTtile from showing the
                // author views.
                nameView.setText("");
                nameView.setVisibility(GONE);
                avatarView.setVisibility(GONE);
            }
            // Without a head URL the avatar keeps the image it already has, which at first is the
            // default user icon.
            if (!TextUtils.isEmpty(author.getHead())) {
                BLImageLoader.getInstance().loadImage(author.getHead(), R.drawable.araapp_feed_focus_user_icon, avatarView);
            }
        }
    }

    public final void requestAuthor(GalleyItem item) {
        // The item goes to the task along with the handler's name and the message id;
        // handleAuthorMessage picks out the reply by that id.
        MsgApplication.getMasterExecutor().execute(new PhotoUserInfoTask(messageHandler.getName(), MsgId.ID_FEED_LOAD_PHOTO_USER_INFO, item));
    }

    public void hideCenterTtile() {
        // The author views come back only if an author has arrived and the name text is not empty;
        // the centred title is hidden either way.
        if (author != null && !TextUtils.isEmpty(nameView.getText())) {
            nameView.setVisibility(VISIBLE);
            avatarView.setVisibility(VISIBLE);
        }
        centerTitleView.setVisibility(GONE);
    }

    /**
     * Adds a RelativeLayout that fills parentView and builds every child inside it. The
     * constructor passes this bar itself, so the background and the children end up on the same
     * view. Views named in RIGHT_OF rules get ids so those rules can resolve.
     */
    public View inflate(ViewGroup parentView) {
        this.setBackgroundResource(R.drawable.araapp_feed_title_dark_bg);

        Context context = parentView.getContext();

        RelativeLayout rootLay = new RelativeLayout(context);
        ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(0, 0);
        lay.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lay.height = FrameLayout.LayoutParams.MATCH_PARENT;
        parentView.addView(rootLay, lay);

        ImageView backImageView = new ImageView(context);
        backImageView.setId(R.id.img_title_left);
        backImageView.setBackgroundResource(R.drawable.araapp_feed_transparent);
        backImageView.setMinimumWidth(BLDensity.dp2px(13));
        backImageView.setMinimumHeight(BLDensity.dp2px(13));
        backImageView.setPadding(BLDensity.dp2px(5), BLDensity.dp2px(0), BLDensity.dp2px(5), BLDensity.dp2px(0));
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back works only when the bar is hosted in a com.raltarel.core.ui.Activity;
                // otherwise the tap does nothing.
                if (getContext() == null || !(getContext() instanceof Activity)) return;
                ((Activity) getContext()).onBackPressed();
            }
        });
        backImageView.setScaleType(ImageView.ScaleType.CENTER);
        backImageView.setImageResource(R.drawable.araapp_feed_title_close_pic_selector);
        RelativeLayout.LayoutParams backImgLayout = new RelativeLayout.LayoutParams(0, 0);
        backImgLayout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        backImgLayout.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        backImgLayout.leftMargin = BLDensity.dp2px(10);
        rootLay.addView(backImageView, backImgLayout);

        // Placed right of the back button; hidden until an author name arrives.
        avatarView = new RoundImageView(context);
        avatarView.setId(R.id.user_icon);
        avatarView.setImageResource(R.drawable.araapp_feed_focus_user_icon);
        avatarView.setVisibility(GONE);
        RelativeLayout.LayoutParams usLay = new RelativeLayout.LayoutParams(0, 0);
        usLay.width = BLDensity.dp2px(36);
        usLay.height = BLDensity.dp2px(36);
        usLay.addRule(RelativeLayout.CENTER_VERTICAL);
        usLay.leftMargin = BLDensity.dp2px(10);
        usLay.rightMargin = BLDensity.dp2px(10);
        usLay.addRule(RelativeLayout.RIGHT_OF, R.id.img_title_left);
        rootLay.addView(avatarView, usLay);

        nameView = new TextView(context);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        nameView.setMaxLines(1);
        nameView.setTextColor(Color.parseColor("#ffffff"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(16));
        nameView.setVisibility(GONE);
        RelativeLayout.LayoutParams txtLay = new RelativeLayout.LayoutParams(0, 0);
        txtLay.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        txtLay.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Replaces the CENTER gravity set a few lines above; the later call wins.
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        txtLay.addRule(RelativeLayout.RIGHT_OF, R.id.user_icon);
        rootLay.addView(nameView, txtLay);


        RelativeLayout rightItemLay = new RelativeLayout(context);
        RelativeLayout.LayoutParams rLay = new RelativeLayout.LayoutParams(0, 0);
        rLay.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rLay.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLay.addView(rightItemLay, rLay);

        ImageView moreImgView = new ImageView(context);
        moreImgView.setBackgroundResource(R.drawable.araapp_feed_transparent);
        moreImgView.setMinimumWidth(BLDensity.dp2px(13));
        moreImgView.setMinimumHeight(BLDensity.dp2px(13));
        moreImgView.setPadding(BLDensity.dp2px(5), BLDensity.dp2px(0), BLDensity.dp2px(5), BLDensity.dp2px(0));
        moreImgView.setScaleType(ImageView.ScaleType.CENTER);
        moreImgView.setImageResource(R.drawable.araapp_feed_more_pic_selector);
        moreImgView.setVisibility(GONE);
        RelativeLayout.LayoutParams moreLay = new RelativeLayout.LayoutParams(0, 0);
        moreLay.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        moreLay.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        moreLay.rightMargin = BLDensity.dp2px(10);
        rightItemLay.addView(moreImgView, moreLay);

        centerTitleView = new TextView(context);
        centerTitleView.setEllipsize(TextUtils.TruncateAt.END);
        centerTitleView.setGravity(Gravity.CENTER);
        centerTitleView.setMaxLines(1);
        centerTitleView.setTextColor(Color.parseColor("#ffffff"));
        centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(16));
        centerTitleView.setVisibility(GONE);
        RelativeLayout.LayoutParams cLay = new RelativeLayout.LayoutParams(0, 0);
        cLay.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        cLay.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        centerTitleView.setGravity(Gravity.CENTER);
        // Centred in the whole bar, regardless of the views on the left and right.
        cLay.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLay.addView(centerTitleView, cLay);

        return rootLay;
    }

    public void onCreate() {
        // Registers the handler so user-info replies reach handleAuthorMessage; onDestroy removes
        // it.
        Messager.addListener(messageHandler);
    }

    public void onDestroy() {
        Messager.removeListener(messageHandler);
    }

    public void setCenterTitle(String title) {
        centerTitleView.setText(title);
    }

    /**
     * A null item skips the request, leaving any earlier author on screen.
     */
    public void setData(GalleyItem item) {
        if (item == null) return;
        requestAuthor(item);
    }

    public void showCenterTtile() {
        // Hides the author views without clearing them, so hideCenterTtile can bring them back.
        centerTitleView.setVisibility(VISIBLE);
        nameView.setVisibility(GONE);
        avatarView.setVisibility(GONE);
    }

}
