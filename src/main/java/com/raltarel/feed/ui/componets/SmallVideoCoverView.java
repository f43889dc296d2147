/*
 * Builds, in code, the overlay drawn over a full-screen short video: a close button at the top, a
 * right-hand column of loop, speed, like and share controls, an author, title and ad area at the
 * bottom, and a thin progress bar. setData binds a FeedItem. It first resets what the previous
 * item changed, then, for an AdItem, switches to ad mode through setUpAdView, which hides share
 * and like and shows open or download buttons. Taps on controls arrive in onClick, which flips
 * loopPlay or speedPlay and forwards the new state to the attached VideoInterface. Double taps on
 * the overlay pass through onTouch to the GestureDetector and showLikeBurstAt. Like state lives in
 * liked and likeCount, is changed only by like and unlike, and is redrawn by refreshLikeState.
 */
package com.raltarel.feed.ui.componets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.core.ui.widget.RoundImageView;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.util.FeedDownloadHelper;
import com.raltarel.video.VideoInterface;

import java.util.Random;

public class SmallVideoCoverView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Posted by changeButtonBgDelay and runs 3000 ms later. If a button was marked, it gets the
	 * blue background; otherwise the open button gets the white background and dark text. It does
	 * nothing once the hosting Activity is finishing, and it requires the view's context to be an
	 * Activity because the cast is unconditional.
	 */
	public Runnable hideButtonRunnable = new Runnable() {
		@Override
		public void run() {
			if (!((Activity) getContext()).isFinishing()) {
				if (pendingButton != null) {
					pendingButton.setBackgroundResource(R.drawable.araapp_feed_ad_button_blue_bg);
				} else {
					mAdOpenButton.setBackgroundResource(R.drawable.araapp_feed_ad_button_white_bg);
					mAdOpenButton.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui1));
				}
			}
		}
	};
	/**
	 * Button that changeButtonBgDelay put in the gray state and that hideButtonRunnable will later
	 * turn blue; null selects the open-button branch of the runnable.
	 */
	public TextView pendingButton;

	public LinearLayout mRightLay;
	public TextView mAdDownButton;
	public TextView mAdOpenButton;
	public LinearLayout mAdButtonLay;
	public ImageView closeButton;
	public RoundImageView avatarImage;
	public ProgressBar progressBar;
	public TextView userNameText;
	public TextView contentText;
	public RelativeLayout shareLayout;
	public ImageView loopButton;
	public ImageView speedButton;
	public RelativeLayout likeLayout;
	public TextView likeAnimText;
	public ImageView likeIcon;
	public TextView likeCountText;
	/**
	 * Speed passed to setSpeed when fast play is switched on; it is static and mutable, so a
	 * change applies to every instance.
	 */
	public static float FAST_PLAY_SPEED = 2f;
	public FeedItem feedItem;
	public VideoInterface videoInterface;
	public ImageView coverImage;
	public TextView adTagText;

	/**
	 * loopPlay and speedPlay track which icon the loop and speed buttons show; onClick and
	 * setLoopPlay/setSpeedPlay keep flag and icon in step.
	 */
	public boolean loopPlay;
	public boolean speedPlay;
	/**
	 * Guard for pulseView, true from the start of a pulse until 300 ms later.
	 */
	public boolean animating = false;
	public boolean liked; // 是否已点赞
	/**
	 * Counter shown in likeCountText; starts at 0 and only like and unlike change it.
	 */
	public int likeCount = 0;
	/**
	 * When false, onTouch lets touches pass without feeding the double-tap detector; setEnableLike
	 * also hides the like button at the same time.
	 */
	public boolean likeEnabled = true;
	public GestureDetector gestureDetector;
	/**
	 * The "+1" fade, built once in initAnimation and restarted on each like.
	 */
	public AnimatorSet likeAnimSet;

	/**
	 * Every constructor ends in init, so the full view tree exists before any setter can be
	 * called.
	 */
	public SmallVideoCoverView(Context context) {
		super(context);
		init(context);
	}

	public SmallVideoCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SmallVideoCoverView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Children are added to this FrameLayout in drawing order, so the cover image added first sits
	 * underneath and the progress bar added last is drawn on top.
	 */
	public void init(Context context) {
		// Touches not consumed by a child control come to onTouch, which feeds the double-tap
		// detector.
		setOnTouchListener(this);
		coverImage = new ImageView(context);
		coverImage.setId(R.id.feed_item_image1);
		coverImage.setScaleType(ScaleType.CENTER_CROP);
		// Hidden until setData shows it for ads that are not video ads.
		coverImage.setVisibility(View.GONE);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Height is derived from screen width: a 1080 px wide screen gives (int)(1080 / 1.78f) =
		// 606 px, centred vertically.
		FrameLayout.LayoutParams lpItemImage1 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (dm.widthPixels / 1.78f));
		lpItemImage1.gravity = Gravity.CENTER;
		addView(coverImage, lpItemImage1);

		LinearLayout titleContainer = new LinearLayout(getContext());
		titleContainer.setBackgroundResource(R.drawable.araapp_small_video_title_bg);
		titleContainer.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams titleContainerLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleContainerLp.width = LayoutParams.MATCH_PARENT;
		titleContainerLp.height = LayoutParams.WRAP_CONTENT;
		addView(titleContainer, titleContainerLp);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setPadding(BLDensity.dp2px(15), BLDensity.dp2px(14),
				BLDensity.dp2px(15), BLDensity.dp2px(15));
		LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerLp.width = LayoutParams.MATCH_PARENT;
		headerLp.height = LayoutParams.WRAP_CONTENT;
		titleContainer.addView(titleLayout, headerLp);

		closeButton = new ImageView(context);
		closeButton.setBackgroundResource(R.drawable.araapp_feed_transparent);
		closeButton.setScaleType(ScaleType.CENTER);
		closeButton.setImageResource(R.drawable.araapp_feed_small_video_close_selector);
		closeButton.setOnClickListener(this);
		RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pushes the close button down by the status bar height so it is not drawn under the
		// status bar.
		closeLp.topMargin = BLUtils.getStatusBarHeight(context);
		closeLp.width = LayoutParams.WRAP_CONTENT;
		closeLp.height = LayoutParams.WRAP_CONTENT;
		closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(closeButton, closeLp);
		// Kept GONE, so it takes no room even though it shares closeLp with the close button.
		ImageView backButton = new ImageView(context);
		backButton.setVisibility(View.GONE);
		titleLayout.addView(backButton, closeLp);

		// Fixed 265 dp tall area pinned to the bottom whose background sits behind the author,
		// title and ad buttons.
		RelativeLayout bottomLayout = new RelativeLayout(context);
		bottomLayout.setBackgroundResource(R.drawable.araapp_small_video_user_bg);
		FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bottomLp.width = LayoutParams.MATCH_PARENT;
		bottomLp.height = BLDensity.dp2px(265);
		bottomLp.gravity = Gravity.BOTTOM;
		addView(bottomLayout, bottomLp);

		/****************************** right *************************************/
		//右下角的分享点赞
		mRightLay = new LinearLayout(context);
		FrameLayout.LayoutParams rightLayoutLp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightLayoutLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		rightLayoutLp.bottomMargin = BLDensity.dp2px(100);
		rightLayoutLp.rightMargin = BLDensity.dp2px(12);
		addView(mRightLay, rightLayoutLp);
		mRightLay.setOrientation(LinearLayout.VERTICAL);

		loopButton = new ImageView(context);
		loopButton.setOnClickListener(this);
		loopButton.setImageResource(R.drawable.araapp_small_video_vertical_mode_playnormal_selector);
		LinearLayout.LayoutParams loopButtonLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loopButtonLp.bottomMargin = BLDensity.dp2px(18);
		mRightLay.addView(loopButton, loopButtonLp);

		speedButton = new ImageView(context);
		speedButton.setOnClickListener(this);
		speedButton.setImageResource(R.drawable.araapp_small_video_vertical_mode_speed1x_selector);
		LinearLayout.LayoutParams speedButtonLp = new LinearLayout.LayoutParams(
				BLDensity.dp2px(36), BLDensity.dp2px(36));
		speedButtonLp.bottomMargin = BLDensity.dp2px(4);
		mRightLay.addView(speedButton, speedButtonLp);

		likeLayout = new RelativeLayout(context);
		likeLayout.setId(R.id.small_video_like_layout);
		likeLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams likeLayoutLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeLayoutLp.bottomMargin = BLDensity.dp2px(12);
		likeLayout.setOnClickListener(this);
		mRightLay.addView(likeLayout, likeLayoutLp);

		// Starts fully transparent; only likeAnimSet makes it visible.
		likeAnimText = new TextView(context);
		likeAnimText.setId(R.id.small_video_like_anim);
		likeAnimText.setAlpha(0f);
		likeAnimText.setMaxLines(1);
		likeAnimText.setPadding(BLDensity.dp2px(4), BLDensity.dp2px(4), BLDensity.dp2px(4), BLDensity.dp2px(4));
		likeAnimText.setText("+1");
		likeAnimText.setTextColor(Color.parseColor("#FE3232"));
		likeAnimText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(16));
		likeAnimText.setTypeface(null, Typeface.BOLD);
		RelativeLayout.LayoutParams likeAnimTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeAnimTextLp.width = LayoutParams.WRAP_CONTENT;
		likeAnimTextLp.height = LayoutParams.WRAP_CONTENT;
		likeAnimTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// RelativeLayout places a BELOW sibling after the anchor's bottom margin, so this negative
		// margin pulls the like icon up to overlap the "+1" by 10 dp.
		likeAnimTextLp.bottomMargin = BLDensity.dp2px(-10);
		likeLayout.addView(likeAnimText, likeAnimTextLp);

		likeIcon = new ImageView(context);
		likeIcon.setId(R.id.small_video_like_icon);
		likeIcon.setImageResource(R.drawable.araapp_small_video_like_selector);
		RelativeLayout.LayoutParams likeIconLp = new RelativeLayout.LayoutParams(
				BLDensity.sp2px(36), BLDensity.sp2px(36));
		// The BELOW rules read ids set a few lines earlier, so each setId must stay ahead of the
		// rule that uses it.
		likeIconLp.addRule(RelativeLayout.BELOW, likeAnimText.getId());
		likeIconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		likeLayout.addView(likeIcon, likeIconLp);

		likeCountText = new TextView(context);
		likeCountText.setMaxLines(1);
		likeCountText.setTextColor(Color.parseColor("#ffffff"));
		likeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(11));
		RelativeLayout.LayoutParams likeCountTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeCountTextLp.width = LayoutParams.WRAP_CONTENT;
		likeCountTextLp.height = LayoutParams.WRAP_CONTENT;
		likeCountTextLp.addRule(RelativeLayout.BELOW, likeIcon.getId());
		likeCountTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		likeLayout.addView(likeCountText, likeCountTextLp);

		shareLayout = new RelativeLayout(context);
		shareLayout.setOnClickListener(this);
		LinearLayout.LayoutParams shareLayoutLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareLayoutLp.width = LayoutParams.WRAP_CONTENT;
		shareLayoutLp.height = LayoutParams.WRAP_CONTENT;
		mRightLay.addView(shareLayout, shareLayoutLp);

		ImageView shareIcon = new ImageView(context);
		shareIcon.setId(R.id.small_video_share_icon);
		shareIcon.setImageResource(R.drawable.araapp_small_video_vertical_mode_share_selector);
		RelativeLayout.LayoutParams shareIconLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareIconLp.width = LayoutParams.WRAP_CONTENT;
		shareIconLp.height = LayoutParams.WRAP_CONTENT;
		shareIconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareLayout.addView(shareIcon, shareIconLp);

		TextView shareTextView = new TextView(context);
		shareTextView.setText(R.string.appara_feed_share);
		shareTextView.setTextColor(Color.parseColor("#ffffff"));
		shareTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(10));
		RelativeLayout.LayoutParams shareTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareTextLp.width = LayoutParams.WRAP_CONTENT;
		shareTextLp.height = LayoutParams.WRAP_CONTENT;
		shareTextLp.addRule(RelativeLayout.BELOW, shareIcon.getId());
		shareTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareLayout.addView(shareTextView, shareTextLp);

		/**************************** right ***************************************/
		/**************************** bottom ***************************************/
		RelativeLayout bottomContainerl = new RelativeLayout(context);
		bottomContainerl.setId(R.id.bottom_layout);
		bottomContainerl.setPadding(BLDensity.dp2px(15), BLDensity.dp2px(0),
				BLDensity.dp2px(15), BLDensity.dp2px(16));
		RelativeLayout.LayoutParams bottomContainerLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomContainerLp.width = LayoutParams.MATCH_PARENT;
		bottomContainerLp.height = LayoutParams.WRAP_CONTENT;
		bottomContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.addView(bottomContainerl, bottomContainerLp);

		RelativeLayout userInfoLayout = new RelativeLayout(context);
		userInfoLayout.setId(R.id.user_info_layout);
		RelativeLayout.LayoutParams userInfoLayoutLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userInfoLayoutLp.width = LayoutParams.MATCH_PARENT;
		userInfoLayoutLp.height = LayoutParams.WRAP_CONTENT;
		bottomContainerl.addView(userInfoLayout, userInfoLayoutLp);

		// 作者头像布局
		avatarImage = new RoundImageView(context);
		avatarImage.setId(R.id.small_video_user_img);
		avatarImage.setBackgroundResource(R.drawable.araapp_small_video_defaultavatar);
		RelativeLayout.LayoutParams authorImgLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		authorImgLp.width = BLDensity.dp2px(40);
		authorImgLp.height = BLDensity.dp2px(40);
		authorImgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		authorImgLp.rightMargin = BLDensity.dp2px(9);
		userInfoLayout.addView(avatarImage, authorImgLp);

		// 用户名布局
		userNameText = new TextView(context);
		userNameText.setId(R.id.small_video_user_name);
		userNameText.setTextColor(ContextCompat.getColor(context,
				R.color.araapp_feed_white));
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(17));
		userNameText.setTypeface(null, Typeface.BOLD);
		RelativeLayout.LayoutParams authorLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		authorLp.width = LayoutParams.WRAP_CONTENT;
		authorLp.height = LayoutParams.WRAP_CONTENT;
		authorLp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Refers to the id given to avatarImage, which is a sibling in the same RelativeLayout, so
		// the rule resolves.
		authorLp.addRule(RelativeLayout.RIGHT_OF, R.id.small_video_user_img);
		userInfoLayout.addView(userNameText, authorLp);

		//广告标识
		adTagText = new TextView(context);
		adTagText.setText(R.string.appara_feed_ad);
		adTagText.setBackgroundResource(R.drawable.araapp_feed_ad_tag_bg);
		adTagText.setTextColor(getResources().getColor(R.color.araapp_feed_video_ad_tag_text));
		adTagText.setVisibility(View.GONE);
		// setTextSize without a unit takes sp, while the other text sizes here are given in px
		// through sp2px.
		adTagText.setTextSize(10);
		adTagText.setPadding(BLDensity.dp2px(4), BLDensity.dp2px(1),
				BLDensity.dp2px(4), BLDensity.dp2px(1));

		RelativeLayout.LayoutParams adTagTextViewParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adTagTextViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
		adTagTextViewParam.addRule(RelativeLayout.RIGHT_OF, R.id.small_video_user_name);
		adTagTextViewParam.leftMargin = BLDensity.dp2px(8);

		userInfoLayout.addView(adTagText, adTagTextViewParam);

		contentText = new TextView(context);
		contentText.setId(R.id.small_video_content);
		contentText.setMaxLines(2);
		contentText.setTextColor(ContextCompat.getColor(context,
				R.color.araapp_feed_white));
		RelativeLayout.LayoutParams contentTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentTextLp.addRule(RelativeLayout.BELOW, R.id.user_info_layout);
		contentTextLp.width = LayoutParams.WRAP_CONTENT;
		contentTextLp.height = LayoutParams.WRAP_CONTENT;
		contentTextLp.topMargin = BLDensity.dp2px(8);
		bottomContainerl.addView(contentText, contentTextLp);

		//广告按钮
		mAdButtonLay = new LinearLayout(context);
		RelativeLayout.LayoutParams adButtonLayoutLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adButtonLayoutLp.addRule(RelativeLayout.BELOW, R.id.small_video_content);
		adButtonLayoutLp.topMargin = BLDensity.dp2px(16);
		bottomContainerl.addView(mAdButtonLay, adButtonLayoutLp);

		//进入详情按钮
		mAdOpenButton = new TextView(context);
		mAdOpenButton.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_white));
		// Initial gray style; setUpAdView applies the same background again on each ad bind.
		mAdOpenButton.setBackgroundResource(R.drawable.araapp_feed_ad_button_gray_bg);
		mAdOpenButton.setTextSize(15);
		mAdOpenButton.setText(R.string.araapp_feed_attach_web);
		mAdOpenButton.setGravity(Gravity.CENTER);
		mAdOpenButton.setVisibility(View.GONE);
		mAdOpenButton.setPadding(0, BLDensity.dp2px(5), 0, BLDensity.dp2px(5));
		mAdOpenButton.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_white));

		LinearLayout.LayoutParams openLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		openLayoutParams.weight = 1;
		mAdButtonLay.addView(mAdOpenButton, openLayoutParams);

		//下载按钮
		mAdDownButton = new TextView(context);
		mAdDownButton.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_white));
		mAdDownButton.setBackgroundResource(R.drawable.araapp_feed_ad_download_bg);
		mAdDownButton.setTextSize(15);
		mAdDownButton.setText(R.string.araapp_feed_attach_download);
		mAdDownButton.setGravity(Gravity.CENTER);
		mAdDownButton.setVisibility(View.GONE);
		mAdDownButton.setPadding(0, BLDensity.dp2px(5), 0, BLDensity.dp2px(5));
		mAdDownButton.setTextColor(ContextCompat.getColor(context, R.color.araapp_feed_white));
		LinearLayout.LayoutParams downLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		downLayoutParams.weight = 1;
		mAdButtonLay.addView(mAdDownButton, downLayoutParams);
		/**************************** bottom ***************************************/

		//进度条
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.araapp_feed_small_video_progressbar));
		FrameLayout.LayoutParams progressBarLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(2));
		progressBarLp.gravity = Gravity.BOTTOM;
		addView(progressBar, progressBarLp);

		// Must run after likeAnimText is created, because the animators target it.
		initAnimation();
	}

	/**
	 * Both alpha animators start together: the first fades "+1" in from 0 to 1 over 800 ms, and
	 * the second waits 1000 ms and then fades out over 300 ms. The text therefore holds at full
	 * opacity for about 200 ms and is gone at 1300 ms.
	 */
	public final void initAnimation() {
		likeAnimSet = new AnimatorSet();
		ObjectAnimator alpha1 = ObjectAnimator.ofFloat(likeAnimText, "alpha", 0f, 1f);
		alpha1.setDuration(800);
		ObjectAnimator alpha2 = ObjectAnimator.ofFloat(likeAnimText, "alpha", 1f, 0f);
		alpha2.setDuration(300);
		alpha2.setStartDelay(1000);
		likeAnimSet.play(alpha1).with(alpha2);

		/****set touch listener****/
		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {

					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {

					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						return false;
					}
				});
		gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return false;
			}

			// Receives the down event of the second tap, so the burst is centred where the user
			// tapped.
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				showLikeBurstAt(e);
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}
		});
	}

	public TextView getDownButton() {
		return mAdDownButton;
	}

	public TextView getOpenButton() {
		return mAdOpenButton;
	}

	/**
	 * Dispatches by view identity. Every control here registered this as its listener in init; the
	 * open ad button gets its own listener in setUpAdView.
	 */
	@Override
	public void onClick(View v) {
		if (v == likeLayout) {
			// Shrinks the like icon to 30 % and back; the like toggle itself happens midway, when
			// the shrink ends in pulseView.
			pulseView(likeIcon, 0.3f);
		} else if (v == shareLayout) {
			if (feedItem != null) {
				ShareDialog.showShareDialog(getContext(), feedItem);
			}
		} else if (v == loopButton) {
			// The flag and icon flip even without a videoInterface. When one is attached, it gets
			// setLoop plus an onEvent carrying 7 and the new state as 0 or 1.
			if (loopPlay) {
				loopPlay = false;
				if (videoInterface != null) {
					videoInterface.setLoop(false);
					videoInterface.onEvent(7, 0, null, null);
				}
				loopButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.araapp_small_video_vertical_mode_playnormal_selector));
				// The toast is a format string filled with the name of the newly chosen mode.
				BLUtils.show(getContext(), String.format(
						getResources().getString(R.string.araapp_feed_smallvideo_play_mode_tip),
						getResources().getString(R.string.araapp_feed_smallvideo_play_mode_1)));
			} else {
				loopPlay = true;
				if (videoInterface != null) {
					videoInterface.setLoop(true);
					videoInterface.onEvent(7, 1, null, null);
				}
				loopButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.araapp_small_video_vertical_mode_playcircle_selector));
				BLUtils.show(getContext(), String.format(
						getResources().getString(R.string.araapp_feed_smallvideo_play_mode_tip),
						getResources().getString(R.string.araapp_feed_smallvideo_play_mode_2)));
			}
		} else if (v == speedButton) {
			// Same pattern as the loop button: 1x versus FAST_PLAY_SPEED, onEvent with 8 and 0 or
			// 1, and a matching icon and toast.
			if (speedPlay) {
				speedPlay = false;
				if (videoInterface != null) {
					videoInterface.setSpeed(1f);
					videoInterface.onEvent(8, 0, null, null);
				}
				speedButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.araapp_small_video_vertical_mode_speed1x_selector));
				BLUtils.show(getContext(), String.format(
						getResources().getString(R.string.araapp_feed_smallvideo_play_speed_tip), "1"));
			} else {
				speedPlay = true;
				if (videoInterface != null) {
					videoInterface.setSpeed(FAST_PLAY_SPEED);
					videoInterface.onEvent(8, 1, null, null);
				}
				speedButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.araapp_small_video_vertical_mode_speed2x_selector));
				BLUtils.show(getContext(), String.format(
						getResources().getString(R.string.araapp_feed_smallvideo_play_speed_tip), "2"));
			}
		} else if (v == closeButton) {
			// Leaves the screen through the hosting Activity's back handling; with a non-Activity
			// context the tap does nothing.
			if (getContext() != null && getContext() instanceof Activity) {
				((Activity) getContext()).onBackPressed();
			}
		}
	}

	/**
	 * Called only at the end of setData, after its resets. Three layouts can result. With both
	 * URLs, the buttons get 10 dp inner margins (a 20 dp gap) and the open button turns white
	 * after 3 s. With only an open URL, that button goes gray and then blue after 3 s. With only a
	 * download URL, the same happens if the download status is 1.
	 */
	private void setUpAdView(AdItem itemAd) {
		adTagText.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.GONE);
		setEnableLike(false);
		boolean hasOpenButton = !TextUtils.isEmpty(itemAd.getURL());
		boolean hasDownloadButton = !TextUtils.isEmpty(itemAd.getDownloadUrl());
		// The row is shown when at least one URL is non-empty; with neither, it stays GONE from
		// setData.
		if (hasDownloadButton || hasOpenButton) {
			mAdButtonLay.setVisibility(View.VISIBLE);
		}
		if (hasOpenButton) {
			mAdOpenButton.setVisibility(View.VISIBLE);

			// A new listener is attached on each bind and replaces the one from the previous item.
			mAdOpenButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openAdDetail();
				}
			});

			// Restores the starting style, because a delayed runnable from an earlier bind may
			// have recoloured this same button.
			mAdOpenButton.setBackgroundResource(R.drawable.araapp_feed_ad_button_gray_bg);
			mAdOpenButton.setTextColor(getResources().getColor(R.color.araapp_feed_white));

			if (!hasDownloadButton) {
				changeButtonBgDelay(mAdOpenButton);
			}
		}

		if (hasDownloadButton) {
			mAdDownButton.setVisibility(View.VISIBLE);

			if (!hasOpenButton && itemAd.getDownloadStatus() == 1) {
				changeButtonBgDelay(mAdDownButton);
			}
		}

		if (hasDownloadButton && hasOpenButton) {
			LinearLayout.LayoutParams openAdLp = (LinearLayout.LayoutParams) mAdOpenButton.getLayoutParams();
			openAdLp.setMargins(0, 0, BLDensity.dp2px(10), 0);
			mAdOpenButton.setLayoutParams(openAdLp);

			LinearLayout.LayoutParams downloadLp = (LinearLayout.LayoutParams) mAdDownButton.getLayoutParams();
			downloadLp.setMargins(BLDensity.dp2px(10), 0, 0, 0);
			mAdDownButton.setLayoutParams(downloadLp);

			// Null schedules the runnable without marking a button; while pendingButton is null,
			// the runnable restyles the open button white.
			changeButtonBgDelay(null);
		}
	}

	/**
	 * Marks the given button with the gray normal background at once and schedules
	 * hideButtonRunnable 3000 ms later. Every call posts the same Runnable instance.
	 */
	public void changeButtonBgDelay(TextView btn) {
		if (null != btn) {
			pendingButton = btn;
			btn.setBackgroundResource(R.drawable.araapp_feed_ad_button_gray_normal_bg);
		}
		postDelayed(hideButtonRunnable, 3000);
	}

	/**
	 * Reports a click with code 3003 for the bound feedItem, then opens its URL through OpenHelper
	 * if it is non-empty. Requires setData to have run first, since feedItem is read directly.
	 */
	public void openAdDetail() {
		ReportManager.getSingleton().reportItemClick(feedItem, 3003);
		String targetUrl = feedItem.getURL();
		if (!TextUtils.isEmpty(targetUrl)) {
			OpenHelper.openUrl(getContext(), targetUrl, false);
		}
	}

	/**
	 * Ad-only views and the cover are hidden, and likes, loop and speed restored, first; the ad
	 * branch and setUpAdView change them again for ads. An empty title, author or avatar leaves
	 * the previous text or image in place.
	 */
	public void setData(FeedItem item) {
		if (!TextUtils.isEmpty(item.getTitle())) {
			contentText.setText(item.getTitle());
		}

		// Share is shown only when the item has a URL and FeedConfig allows sharing; setUpAdView
		// hides it again for ads.
		if (!TextUtils.isEmpty(item.getURL()) && FeedConfig.isShareEnable()) {
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.GONE);
		}

		// Undoes the ad-mode changes a previous bind may have made, so a plain item shown after an
		// ad gets the normal controls.
		adTagText.setVisibility(View.GONE);
		mAdButtonLay.setVisibility(View.GONE);
		mAdOpenButton.setVisibility(View.GONE);
		mAdDownButton.setVisibility(View.GONE);
		setEnableLike(true);
		loopButton.setVisibility(VISIBLE);
		speedButton.setVisibility(VISIBLE);
		coverImage.setVisibility(View.GONE);

		// Stored before ad setup because openAdDetail and the share button read it.
		feedItem = item;
		String logoUrl = getAvatarUrl(item);
		if (!TextUtils.isEmpty(logoUrl)) {
			// The default avatar serves as the placeholder while the image loads.
			BLImageLoader.getInstance().loadImage(logoUrl, R.drawable.araapp_small_video_defaultavatar, avatarImage);
		}
		String authorName = getAuthorName(item);
		if (!TextUtils.isEmpty(authorName)) {
			userNameText.setText(authorName);
		}

		if (item instanceof AdItem) {
			AdItem adItem = (AdItem) item;
			// Ads that are not video ads get no loop or speed controls and show the first picture
			// in the cover image; 0 is passed as the placeholder id.
			if (!(item instanceof AdVideoItem)) {
				loopButton.setVisibility(GONE);
				speedButton.setVisibility(GONE);

				coverImage.setVisibility(View.VISIBLE);
				if (item.getPicCount() > 0) {
					BLImageLoader.getInstance().loadImage(item.getPicUrl(0), 0, coverImage);
				}
			}
			// Ads with a download URL are registered with FeedDownloadHelper under their channel
			// id before their buttons are built.
			if (!TextUtils.isEmpty(adItem.getDownloadUrl())) {
				FeedDownloadHelper.getSingleton().initDownloadItem(
						((AdItem) item).mChannelId, (AdItem) item);
			}
			setUpAdView(adItem);
		}
		// Only progress is reset; max keeps its last value until setProgress sets it again.
		progressBar.setProgress(0);
	}

	/**
	 * The bar fills in proportion to progress over max: 30 of 120 fills a quarter of the width.
	 */
	public void setProgress(int progress, int max) {
		progressBar.setProgress(progress);
		progressBar.setMax(max);
	}

	/**
	 * Updates only the flag and icon, with no call to videoInterface and no toast, for bringing
	 * the UI in line with the player's state.
	 */
	public void setLoopPlay(boolean loop) {
		loopPlay = loop;
		if (loop) {
			loopButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.araapp_small_video_vertical_mode_playcircle_selector));
		} else {
			loopButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.araapp_small_video_vertical_mode_playnormal_selector));
		}
	}

	/**
	 * Same as setLoopPlay for the speed button: flag and icon only.
	 */
	public void setSpeedPlay(boolean speed) {
		speedPlay = speed;
		if (speed) {
			speedButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.araapp_small_video_vertical_mode_speed2x_selector));
		} else {
			speedButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.araapp_small_video_vertical_mode_speed1x_selector));
		}
	}

	public void setVideoInterface(VideoInterface videoInterface) {
		this.videoInterface = videoInterface;
	}

	/**
	 * A null event does nothing. Otherwise it adds a temporary 48 dp heart at the touch point,
	 * animates it in two phases, and removes it at the end.
	 */
	public final void showLikeBurstAt(MotionEvent event) {
		if (event != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			final ImageView likeImage = new ImageView(getContext());
			// nextInt() may be negative, so the remainder ranges from -2 to 2. Negative values
			// fall to the default branch, which gives like01 about two thirds of the time and
			// like02 and like03 about one sixth each.
			int idx = new Random().nextInt() % 3;
			int resId;
			switch (idx) {
				case 0:
					resId = R.drawable.araapp_small_video_like01;
					break;
				case 1:
					resId = R.drawable.araapp_small_video_like02;
					break;
				case 2:
					resId = R.drawable.araapp_small_video_like03;
					break;
				default:
					resId = R.drawable.araapp_small_video_like01;
					break;
			}

			likeImage.setImageResource(resId);
			int imageSize = BLDensity.dp2px(48);
			FrameLayout.LayoutParams larp = new FrameLayout.LayoutParams(imageSize, imageSize);
			// Centres the image on the touch: at 3x density imageSize is 144 px, so a tap at x =
			// 300 gives leftMargin 228.
			larp.leftMargin = x - imageSize / 2;
			larp.topMargin = y - imageSize / 2;
			addView(likeImage, larp);
			AnimatorSet as = new AnimatorSet();
			ObjectAnimator alpha1 = ObjectAnimator.ofFloat(likeImage, "alpha", 0.4f, 1f);
			alpha1.setDuration(300);
			ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.5f, 1f);
			scaleX1.setDuration(300);
			ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.5f, 1f);
			scaleY1.setDuration(300);
			// The interpolator set on the AnimatorSet is applied to each child animator.
			as.setInterpolator(new AccelerateInterpolator());

			final ObjectAnimator alpha2 = ObjectAnimator.ofFloat(likeImage, "alpha", 1f, 0.1f);
			alpha2.setDuration(200);
			ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(likeImage, "scaleX", 1f, 1.6f);
			scaleX2.setDuration(200);
			ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(likeImage, "scaleY", 1f, 1.6f);
			scaleY2.setDuration(200);
			ObjectAnimator transitionY2 = ObjectAnimator.ofFloat(likeImage, "translationY", 0f, -imageSize * 1.5f);
			transitionY2.setDuration(200);
			as.playTogether(alpha1, scaleX1, scaleY1);

			as.start();
			// A double tap only ever likes. A second double tap while liked still shows a burst
			// but leaves the count unchanged.
			if (!liked) {
				startLikeAnim();
				like();
			}

			// Runs 200 ms after the first phase ends: the heart fades to 0.1, grows to 1.6x and
			// rises 1.5 image heights over 200 ms.
			final AnimatorSet endAs = new AnimatorSet();
			endAs.setInterpolator(new AccelerateInterpolator());
			endAs.playTogether(alpha2, scaleX2, scaleY2, transitionY2);
			as.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							endAs.start();
						}
					}, 200);

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			endAs.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Removing the view on end keeps each burst from leaving a child behind in the
					// layout.
					removeView(likeImage);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

		}

	}

	/**
	 * Returning true keeps the following move and up events coming, which the detector needs to
	 * recognise a double tap. With likes disabled it returns false and the events are not consumed
	 * here.
	 */
	@Override
	public boolean onTouch(View view, final MotionEvent event) {
		if (likeEnabled) {
			gestureDetector.onTouchEvent(event);
			return true;
		}
		return false;
	}

	/**
	 * Calls within 300 ms of an earlier pulse are dropped, which covers both 150 ms halves. The
	 * view shrinks to the given scale, the like toggles when the shrink ends, and then the view
	 * grows back to 1.
	 */
	public final void pulseView(final View view, final float pulse) {
		if (animating) {
			return;
		}
		animating = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				animating = false;
			}
		}, 300);
		AnimatorSet as1 = new AnimatorSet();
		ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, pulse);
		scaleX1.setDuration(150);
		ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, pulse);
		scaleY1.setDuration(150);
		as1.setInterpolator(new AccelerateInterpolator());
		as1.playTogether(scaleX1, scaleY1);
		as1.start();
		AnimatorSet as2 = new AnimatorSet();
		ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", pulse, 1f);
		scaleX2.setDuration(150);
		ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", pulse, 1f);
		scaleY2.setDuration(150);
		as2.setInterpolator(new AccelerateInterpolator());
		as2.playTogether(scaleX2, scaleY2);
		as1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Toggles the like: liked turns into unlike plus stopping the "+1" fade; otherwise
				// the fade starts and like() runs.
				if (liked) {
					unlike();
					stopLikeAnim();
				} else {
					startLikeAnim();
					like();
				}
				as2.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/**
	 * end() first jumps a running fade to its final values, so a restart always begins again from
	 * alpha 0.
	 */
	public final void startLikeAnim() {
		if (likeAnimSet.isRunning()) {
			likeAnimSet.end();
		}
		likeAnimSet.start();
	}

	/**
	 * end() jumps to the final values, leaving the "+1" text transparent.
	 */
	public final void stopLikeAnim() {
		if (likeAnimSet.isRunning()) {
			likeAnimSet.end();
		}
	}

	/**
	 * Not idempotent, since each call adds one; every caller checks liked first.
	 */
	public final void like() {
		liked = true;
		likeCount++;
		refreshLikeState();
	}

	public final void unlike() {
		liked = false;
		likeCount--;
		refreshLikeState();
	}

	/**
	 * The count text, icon and text colour all follow from liked and likeCount alone, so calling
	 * this again is harmless.
	 */
	public final void refreshLikeState() {
		likeCountText.setText(formatCount(likeCount));
		if (liked) {
			likeIcon.setImageResource(R.drawable.araapp_small_video_vertical_mode_liked_selector);
			likeCountText.setTextColor(Color.parseColor("#F94F4F"));
		} else {
			likeIcon.setImageResource(R.drawable.araapp_small_video_like_selector);
			likeCountText.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Uses the item's author name when non-empty and falls back to the app name for ads; null
	 * otherwise, which setData treats as keeping the previous text.
	 */
	public final String getAuthorName(FeedItem item) {
		String name = null;
		if (!TextUtils.isEmpty(item.getAutherName())) {
			name = item.getAutherName();
		} else if (item instanceof AdItem) {
			name = ((AdItem) item).getAppName();
		}
		return name;
	}

	/**
	 * Same fallback order as getAuthorName, applied to the author icon and the ad's app icon.
	 */
	public final String getAvatarUrl(FeedItem item) {
		String url = null;
		if (!TextUtils.isEmpty(item.getAutherIcon())) {
			url = item.getAutherIcon();
		} else if (item instanceof AdItem) {
			url = ((AdItem) item).getAppIcon();
		}
		return url;
	}

	/**
	 * Below 10000 the count is shown as plain digits. From 10000 up, integer division feeds the
	 * format string: 25000 passes 2, and 19999 passes 1.
	 */
	public final String formatCount(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		} else {
			return getContext().getResources()
					.getString(R.string.appara_feed_comment_count_format1, count / 10000);
		}
	}

	/**
	 * Hides the like button and turns off double-tap likes together, because onTouch reads
	 * likeEnabled.
	 */
	public void setEnableLike(boolean bl) {
		likeEnabled = bl;
		likeLayout.setVisibility(bl ? View.VISIBLE : View.GONE);
	}
}
