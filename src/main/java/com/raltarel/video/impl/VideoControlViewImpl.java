/*
 * Builds a video overlay in code and turns taps and drags on it into playback, volume, brightness
 * and seek actions on mVideoView. init creates the child views, adds them in drawing order and
 * sends each button's clicks to the shared clickListener, which branches on which view was
 * clicked. While a video plays, a tap shows or hides the bars, and hideRunnable refreshes the
 * times once a second and hides the bars on its third tick. In fullscreen, touchListener records
 * the down point, picks one gesture mode after an 80 px drag, feeds later moves to seek, volume or
 * brightness, and applies a seek on release. Mute state is a static flag shared by all instances,
 * and a volume-change receiver registered while the view is attached clears it.
 */
package com.raltarel.video.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLLayout;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.player.R;
import com.raltarel.video.VideoControlView;
import com.raltarel.video.VideoItem;
import com.raltarel.video.VideoView;
import com.raltarel.video.widget.VideoControlNetworkView;

import java.lang.reflect.Field;

/**
 * 控制界面
 */
public class VideoControlViewImpl extends VideoControlView {
    /**
     * Touch state written on ACTION_DOWN and read by the MOVE and UP events of the same gesture;
     * the three booleans below record which single gesture mode, if any, the current drag has
     * picked.
     */
    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;
    /**
     * Brightness at gesture start on a 0 to 255 scale, read from the window or from the system
     * setting by getCurrentBright.
     */
    private float startBright;
    /**
     * seekTarget is the position in ms computed by seekByGesture on each move and passed to seekTo
     * on ACTION_UP; seekStartPos is the playback position at the moment the horizontal drag was
     * recognised.
     */
    private long seekTarget;
    private long seekStartPos;
    /**
     * Display size in pixels, read once in init; every gesture calculation divides by one of
     * these.
     */
    private int screenWidth;
    private int screenHeight;
    private boolean adjustingVolume;
    private boolean adjustingBright;
    private boolean seeking;
    /**
     * Music stream volume when a volume drag began; adjustVolume adds its delta to this starting
     * value.
     */
    private int startVolume;
    private AudioManager audioManager;
    /**
     * Static, so the mute choice is shared by every instance of this view; updateMuteIcon applies
     * it to the icon and to mVideoView.
     */
    private static boolean muted;
    /**
     * Created lazily by getVideoDialog, so it stays null until the first gesture updates a dialog.
     */
    private VideoProgressDialog progressDialog;

    public VideoControlViewImpl(Context paramContext) {
        super(paramContext);
    }

    // Controller contents
    private LinearLayout bottomBar;
    private View shadowView;
    private VideoControlTopView topView;
    private ImageView loadingView;
    private ImageView idlePlayIcon;
    private TextView timeBadge;
    private ImageView playBtn;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView hiddenText;
    private SeekBar seekBar;
    private ImageView fullscreenBtn;
    private ImageView muteBtn;

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is
     * zero; non-positive values and values of 24 hours or more give "00:00". For example 65,000 ms
     * gives "01:05" and 3,725,000 ms gives "1:02:05".
     */
    private static String formatTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00"; 
        }
        long totalSeconds = timeMs / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        return (hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds)).toString();
    }

    /**
     * Creates the dialog on first use and returns the same instance afterwards, so volume,
     * brightness and seek updates all share one dialog.
     */
    private VideoProgressDialog getVideoDialog() {
        if (progressDialog == null) {
            progressDialog = VideoProgressDialog.createDialog(getContext());
        }
        return progressDialog;
    }

    /**
     * Mirrors the last setControllerVisible call and decides which branch toggleController takes.
     */
    private boolean controllerShown;

    /**
     * Counts hideRunnable ticks since the bars were shown; hideController and showPausedController
     * reset it to 0.
     */
    private int hideCounter = 0;
    // Refreshes the progress every second and hides the controller after a few ticks
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            hideCounter++;
            // The first run is posted one second after the bars are shown, so the counter reaches
            // 3 and the bars hide after about three seconds; ticks 1 and 2 repost themselves for
            // another second.
            if (hideCounter > 2) {
                hideController();
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void init(Context context) {
        super.init(context);
        // Read once here; volume and brightness scaling divide by the width, seek scaling and
        // gesture regions use the height.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Surface shadow
        shadowView = new View(context);
        shadowView.setBackgroundResource(R.drawable.araapp_video_cover_shadow);
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Children are added in drawing order, so the shadow lies under every later child and the
        // network alert, added last, covers the rest.
        addView(shadowView, shadowParams);

        // Loading view
        loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.araapp_video_loading_roate);
        // On 4.1 or later the loading drawable is configured by method name through
        // BLUtils.invokeMethod, with 36 for setFramesCount and 20 for setFramesDuration.
        if (BLPlatform.isJellyBean4_1OrLater()) {
            Drawable drawable = loadingView.getDrawable();
            BLUtils.invokeMethod(drawable, "setFramesCount", 36);
            BLUtils.invokeMethod(drawable, "setFramesDuration", 20);
        }
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(BLDensity.dp2px(44),
                BLDensity.dp2px(44));
        loadingParams.gravity = Gravity.CENTER;
        loadingView.setVisibility(GONE);
        addView(loadingView, loadingParams);

        // idle play icon
        idlePlayIcon = new ImageView(context);
        idlePlayIcon.setImageResource(R.drawable.araapp_video_click_play_selector);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        addView(idlePlayIcon, p);

        // Badge in the bottom right corner that shows the item's duration; setVideoInfo fills it
        // and showIdleController shows it only in idle mode.
        timeBadge = new TextView(context);
        timeBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_video_text_size_video_time));
        timeBadge.setTextColor(getResources().getColor(R.color.araapp_framework_white_color));
        timeBadge.setGravity(Gravity.CENTER);
        timeBadge.setVisibility(GONE);
        timeBadge.setBackgroundResource(R.drawable.araapp_video_time_bg);
        timeBadge.setPadding(getResources().getDimensionPixelSize(R.dimen.araapp_video_padding_time_left_right), 0,
                getResources().getDimensionPixelSize(R.dimen.araapp_video_padding_time_left_right), 0);
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_video_height_time));
        p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        p.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_video_margin_time);
        p.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_video_margin_time);
        addView(timeBadge, p);
      
        // Top bar
        addTopView(context);
        // Center play button(when playing)
        addPlayButton(context);
        // Bottom bar
        addBottomBar(context);

        // Network alert view
        networkView = new VideoControlNetworkView(context);
        networkView.setVisibility(GONE);
        // The alert's play button goes through clickListener, where pressing it records that the
        // mobile-data alert was accepted.
        networkView.getPlayBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        addView(networkView, BLLayout.createFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
      
        // Show a preview controller at first
        showIdleController(true);
        // Runs after every child exists, because this call and showIdleController just above use
        // topView, bottomBar, fullscreenBtn and the other children; the view starts in the
        // non-fullscreen layout.
        setFullScreen(false, true);
        // surface container
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // The delegate returns false, so the view's own touch handling still runs and a completed
        // tap still reaches the click listener set above.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    return touchListener.onTouch(v, event);
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister call on detach, so the volume receiver is only registered
        // while the view is in a window.
        registVolumeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregistVolumeReceiver();
    }

    /**
     * Handles only events whose view is this overlay; it returns false in every case, so gestures
     * never consume the touch and a tap still produces a click.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	BLLog.d("onTouch v:" + v);
        	
            if (v == VideoControlViewImpl.this) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        BLLog.d("onTouch surfaceContainer actionDown [" + hashCode() + "] ");
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        adjustingVolume = false;
                        seeking = false;
                        adjustingBright = false;
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        BLLog.d("onTouch surfaceContainer actionUp [" + hashCode() + "] ");
                        // Release dismisses the dialog if one was ever created and commits a
                        // horizontal seek; volume and brightness were already applied during the
                        // moves, so they need nothing here.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (seeking) {
                            mVideoView.seekTo(seekTarget);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        BLLog.d("onTouch surfaceContainer actionMove [" + hashCode() + "] ");
                        float deltaX = event.getX() - touchDownX;
                        float deltaY = event.getY() - touchDownY;
                        // Decide if it's possible to adjust progress, volume or brightness
                        if (mVideoView.isFullscreen() && !seeking && !adjustingVolume && !adjustingBright) {
                            // A mode is chosen only in fullscreen and only while none is set;
                            // after that, later moves keep the same mode until the next
                            // ACTION_DOWN clears all three flags.
                            decideGestureMode(Math.abs(deltaX), Math.abs(deltaY));
                        }
                        // Moves within 200 ms of touch down adjust nothing, even if a mode was
                        // just chosen on this move.
                        if (System.currentTimeMillis() - touchDownTime < 200) {
                            return false;
                        }
                        // deltaX and deltaY are measured from the down point, not from the
                        // previous move, so each adjustment is recomputed from the starting value
                        // instead of accumulating.
                        if (seeking) {
                            seekByGesture(deltaX);
                        }
                        if (adjustingVolume) {
                            // y axis works in reverse
                            adjustVolume(-deltaY);
                        }
                        if (adjustingBright) {
                            // y axis works in reverse
                            adjustBrightness(-deltaY);
                        }
                        break;
                }
            }
            return false;
        }
    };

    /**
     * One dispatcher for every clickable child and for this view itself; it branches on the
     * identity of v and ignores all clicks until mVideoView is set.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoView == null) {
                return;
            }
            // The center button pauses a video that is not paused and resumes one that is; each
            // branch reports an event code through onEvent before acting.
            if (v == playBtn && !mVideoView.isPaused()) {
                // click pause
                mVideoView.onEvent(2, 0, null, null);
                mVideoView.pause();
            } else if (v == playBtn && mVideoView.isPaused()) {
                // click resume
                mVideoView.onEvent(3, 0, null, null);
                mVideoView.resume();
            } else if (v == fullscreenBtn) {
                // click fullscreen
                mVideoView.onEvent(5, 0, null, null);
                // Toggles, so the same button enters and leaves fullscreen, while the back button
                // below can only leave it.
                mVideoView.setFullscreen(!mVideoView.isFullscreen());
            } else if (v == topView.getBackBtn()) {
                // click back
            	mVideoView.onEvent(6, 0, null, null);
                mVideoView.setFullscreen(false);
            } else if (v == VideoControlViewImpl.this) {
                // While the video plays, a tap on the surface only shows or hides the bars;
                // otherwise the tap starts playback.
                if (mVideoView.isPlaying()) {
                    toggleController();
                } else {
                	// Reapplies the shared mute flag to the icon and mVideoView before playback
                	// starts.
                	updateMuteIcon();
                	// click start
                	mVideoView.onEvent(1, 0, null, null);
                	// network tip mode: 0 none, 1 toast after the alert was shown once, 999 always alert
                	if (mVideoView.getItem().mNeworkTipMode != 0
                			&& BLNetwork.isMobileNetwork(getContext())) {
                			// In mode 1, the first start on mobile data shows the alert and stops
                			// here; once the alert's button has set sMobileTipsShow, later starts
                			// show a toast with the file size and then reach startInternal.
                			if (mVideoView.getItem().mNeworkTipMode == 1) {
                				if (!VideoView.sMobileTipsShow) {
                					showNetworkView(true);
                					return;
                				}
                				String tips = getContext().getString(R.string.appara_video_wifi_tip) + " "
                						+ BLFile.getHumanFileSize(mVideoView.getItem().mSize);
                				BLUtils.show(MsgApplication.getAppContext(), tips);
                				
                			} else if (mVideoView.getItem().mNeworkTipMode == 999) {
                				// Mode 999 shows the alert on every start over mobile data; any
                				// other nonzero mode, and every mode on a non-mobile network, goes
                				// straight to startInternal.
                				showNetworkView(true);
                				return;
                			}
                	}
                	mVideoView.startInternal();
                }
            } else if (v == networkView.getPlayBtn()) {
            	// Marks the alert as accepted for the whole VideoView class, then resumes a paused
            	// video or starts one that is not playing; a video already playing is left as it
            	// is.
            	VideoView.sMobileTipsShow = true;
            	showNetworkView(false);
            	if (mVideoView.isPaused()) {
            		mVideoView.resume();
            		
            	} else if (!mVideoView.isPlaying()) {
            		mVideoView.startInternal();
            	}
            
            } else if (v == muteBtn) {
            	// Flips the static flag, so the change also applies to every other instance, then
            	// pushes it to the icon and mVideoView.
            	muted = !muted;
            	updateMuteIcon();
            }
        }
    };

    /**
     * Builds the bottom bar left to right: mute button, current time, a seek bar that takes the
     * remaining width through weight 1, total time, a hidden text view and the fullscreen button,
     * then pins the 50 dp bar to the bottom.
     */
    private void addBottomBar(Context context) {
    	bottomBar = new LinearLayout(context);
    	bottomBar.setOrientation(LinearLayout.HORIZONTAL);
    	bottomBar.setBackgroundResource(R.drawable.araapp_video_bottom_bg);
    	bottomBar.setGravity(Gravity.CENTER_VERTICAL);
      
    	LinearLayout.LayoutParams mLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	muteBtn = new ImageView(context);
    	mLayout.setMargins(BLDensity.dp2px(10), 0, 0, 0);
        muteBtn.setLayoutParams(mLayout);
      
        // Sets the icon from the static flag; at this point mVideoView may still be null, and then
        // only the icon changes.
        updateMuteIcon();
      
        muteBtn.setPadding(BLDensity.dp2px(4), 0, BLDensity.dp2px(4), 0);
        muteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        bottomBar.addView(muteBtn);

        // Current time view
        currentTimeView = new TextView(context);
        currentTimeView.setText("00:00");
        currentTimeView.setTextSize(12.3F);
        currentTimeView.setIncludeFontPadding(false);
        currentTimeView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(BLDensity.dp2px(13), 0, 0, 0);
        bottomBar.addView(currentTimeView, params);
      
        // Progress bar
        seekBar = new SeekBar(context);
        int paddingWidth = BLDensity.dp2px(10);
        int paddingHeight = BLDensity.dp2px(8);
        
        // Thin progress track via ProgressBar.mMaxHeight
        try {
            // SeekBar's superclass chain is AbsSeekBar and then ProgressBar, whose private
            // mMaxHeight caps the track height; setting it to 1 dp draws a thin track. If the
            // reflection fails, the error is logged and the default height stays.
            Field field = seekBar.getClass().getSuperclass().getSuperclass().getDeclaredField("mMaxHeight");
            field.setAccessible(true);
            field.set(seekBar, BLDensity.dp2px(1));
        } catch (Exception e) {
        	BLLog.e(e);
        }
        
        seekBar.setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);
        // Transparent background
        seekBar.setBackgroundResource(0);
        seekBar.setMinimumHeight(BLDensity.dp2px(1));
        // A maximum of 100 makes progress a percentage; refreshProgress and the change listener
        // below both convert on this scale.
        seekBar.setMax(100);
        // progress drawable
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.araapp_video_bottom_seek_progress));
        // thumb
        seekBar.setThumb(getResources().getDrawable(R.drawable.araapp_video_bottom_seek_thumb));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; refreshProgress calls setProgress as well, but with
                // fromUser false. For example, progress 25 on a 200,000 ms video seeks to 25 *
                // 200,000 / 100 = 50,000 ms.
                if (fromUser) {
                    long duration = mVideoView.getDuration();
                    mVideoView.seekTo(progress * duration / 100);
                }
            }
        });
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0F;
        
        bottomBar.addView(seekBar, params);
      
        // Total time view
        totalTimeView = new TextView(context);
        totalTimeView.setTextSize(12.3F);
        totalTimeView.setIncludeFontPadding(false);
        totalTimeView.setText("00:00");
        totalTimeView.setTextColor(Color.WHITE);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        bottomBar.addView(totalTimeView, params);

        // hidden item
        hiddenText = new TextView(context);
        hiddenText.setVisibility(GONE);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomBar.addView(hiddenText, params);
      
        // Fullscreen button
        fullscreenBtn = new ImageView(context);
        fullscreenBtn.setImageResource(R.drawable.araapp_video_enlarge);
        fullscreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = BLDensity.dp2px(18);
        params.rightMargin = BLDensity.dp2px(18);
        bottomBar.addView(fullscreenBtn, params);
        // No fullscreen button on API 26
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            fullscreenBtn.setVisibility(View.GONE);
        }
      
        // bottom bar
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                BLDensity.dp2px(50));
        p.gravity = Gravity.BOTTOM;
        addView(bottomBar, p);
    }

    /**
     * Center button shown together with the bars; updatePlayIcon swaps its image between play and
     * pause.
     */
    private void addPlayButton(Context context) {
      playBtn = new ImageView(context);
      playBtn.setImageResource(R.drawable.araapp_video_click_play_selector);
      FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      p.gravity = Gravity.CENTER;
      playBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (clickListener != null) {
                  clickListener.onClick(v);
              }
          }
      });
      addView(playBtn, p);
    }

    /**
     * Removes any pending tick first, so only one tick chain is queued from here, then shows the
     * bars, refreshes the times at once and starts the one-second ticks that later hide the bars.
     */
    private void showController() {
        removeCallbacks(hideRunnable);
        setControllerVisible(true);
        refreshProgress();
        postDelayed(hideRunnable, 1000);
    }

    /**
     * Resets the tick count and cancels the pending tick, so the next showController starts a
     * fresh three-second countdown.
     */
    private void hideController() {
        setControllerVisible(false);
        hideCounter = 0;
        removeCallbacks(hideRunnable);
    }
    
    /**
     * Any volume-change broadcast clears the shared mute flag and reapplies it, so changing the
     * system volume unmutes the video and updates the icon.
     */
    class VolumeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (muted)
            {
                muted = false;
            }
            updateMuteIcon();
        }
    }

  private void addTopView(Context context) {
      topView = new VideoControlTopView(context);
      topView.getBackBtn().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (clickListener != null) {
                  clickListener.onClick(v);
              }
          }
      });
      FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      p.gravity = Gravity.TOP;
      addView(topView, p);
  }


  /**
   * Shows or hides the shadow, top bar, bottom bar and center button together and records the
   * state; the center icon is set to pause whenever mVideoView exists and is not paused.
   */
  private void setControllerVisible(boolean paramBoolean) {
      shadowView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
      topView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
      bottomBar.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
      playBtn.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
      if (mVideoView != null) {
          updatePlayIcon(!mVideoView.isPaused());
      }
      controllerShown = paramBoolean;
  }

  /**
   * Keeps the receiver from being registered twice across repeated attach calls.
   */
  private boolean volumeReceiverRegistered = false;
  private VolumeReceiver volumeReceiver;

  private void updatePlayIcon(boolean paramBoolean) {
      playBtn.setImageResource(paramBoolean ? R.drawable.araapp_video_click_pause_selector
              : R.drawable.araapp_video_click_play_selector);
  }

  private void toggleController() {
      if (controllerShown) { // showing
          hideController();
      } else {
          showController();
      }
  }
  
  /**
   * Updates both time labels and the seek bar from mVideoView's position and duration, using 1 as
   * the divisor when the duration is 0. For example, 30,000 ms of 120,000 ms gives progress 25. It
   * also updates the buffer mark and the top bar's battery level, and it needs mVideoView to be
   * set.
   */
  private void refreshProgress() {
      long pos = mVideoView.getCurrentPosition();
      long duration = mVideoView.getDuration();
      currentTimeView.setText(formatTime(pos));
      totalTimeView.setText(formatTime(duration));
      seekBar.setProgress((int) (pos * 100 / (duration == 0 ? 1 : duration)));
      setBufferProgress(mVideoView.getBufferPercent());
      setBatteryLevel(BLPlatform.getBatteryCapacity(getContext()));
  }
  
  /**
   * Follows the getBaseContext chain of ContextWrapper objects until it finds an Activity; returns
   * null for a null context or when the chain ends without one.
   */
  private static Activity getActivity(Context context) {
      while (context != null) {
          if (context instanceof Activity) {
              return (Activity) context;
          }
          if (!(context instanceof ContextWrapper)) {
              break;
          }
          context = ((ContextWrapper) context).getBaseContext();
      }
      return null;
  }


  /**
   * A drag of one third of the screen width moves the volume by the full stream range. For
   * example, with a maximum of 15, a width of 1080 and a drag of 360, the delta is 15 * 360 * 3 /
   * 1080 = 15. The dialog percent is the start percent plus 3 * drag * 100 / width; with start
   * volume 5 that is 500 / 15 = 33 by integer division, plus 100, giving 133.
   */
  private void adjustVolume(float deltaDistance) {
      int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      int detal = (int) (maxVolume * deltaDistance * 3 / screenWidth);
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + detal, 0);
      int currProgress = (int) (startVolume * 100 / maxVolume + 3 * deltaDistance * 100 / screenWidth);
      updateVolumeDialog(currProgress);
  }

  /**
   * Uses the same one-third-width scale on 0 to 255, then clamps the window fraction to between
   * 0.01 and 1.0. For example, a width of 1080 and a drag of 180 give a delta of 127 after
   * truncation, so start 100 becomes 227 / 255, about 0.89.
   */
  private void adjustBrightness(float deltaDistance) {
      int deltaProgress = (int) ((255 * deltaDistance * 3) / screenWidth);
      // The context chain must lead to an Activity, because the result of getActivity is
      // dereferenced here and below without a null check.
      WindowManager.LayoutParams params = getActivity(getContext()).getWindow().getAttributes();
      if ((startBright + deltaProgress) / 255.0f >= 1.0f) {
          params.screenBrightness = 1.0f;
      } else if ((startBright + deltaProgress) / 255.0f <= 0) {
          params.screenBrightness = 0.01F;
      } else {
          params.screenBrightness = (startBright + deltaProgress) / 255.0f;
      }
      getActivity(getContext()).getWindow().setAttributes(params);
      int currProgress = (int) ((startBright * 100) / 255 + (3 * deltaDistance * 100) / screenWidth);
      updateBrightDialog(currProgress);
  }

  /**
   * Sends the percent to the shared dialog and hides the bars while the gesture is in progress.
   */
  private void updateVolumeDialog(int currProgress) {
      getVideoDialog().setVolume(currProgress);
      hideController();
  }

  /**
   * Both targets are null-checked, because this method runs from addBottomBar before mVideoView is
   * set and from the receiver on any volume broadcast.
   */
  private void updateMuteIcon() {
      if (muteBtn != null) {
          muteBtn.setImageResource(muted ? R.drawable.araapp_feed_video_volume_mute : R.drawable.araapp_feed_video_volume_open);
      }
      if (mVideoView != null) {
          mVideoView.setMuted(muted);
      }
  }
  
  /**
   * Does nothing until the drag passes 80 px on either axis. A horizontal move of at least 80 px
   * selects seeking and records the start position. Otherwise the drag is vertical and picks
   * brightness or volume depending on where it began.
   */
  private void decideGestureMode(float xDistance, float yDistance) {
      if (xDistance > 80 || yDistance > 80) {
          if (xDistance >= 80) { // x movement
              seeking = true;
              seekStartPos = mVideoView.getCurrentPosition();
          } else {
              // Vertical drags that begin within the top tenth of screenHeight pick no mode, so
              // later moves of that gesture test again.
              if (touchDownY < 0.1 *screenHeight) {
                  return;
              }
              else {
                  // The side is chosen by comparing the down X coordinate with half of
                  // screenHeight, and the matching start value is captured for later moves.
                  if (touchDownX < 0.5F * screenHeight) { // left side
                      adjustingBright = true;
                      getCurrentBright();
                  } else { // right side
                      adjustingVolume = true;
                      getCurrentVolume();
                  }
              }
          }
      }
  }

  private void updateBrightDialog(int currProgress) {
      getVideoDialog().setBright(currProgress);
      hideController();
  }

  private void setBatteryLevel(int level) {
      topView.setBatteryLevel(level);
  }

  /**
   * The dialog's percent is newPosition as a share of duration, or 0 when the duration is not
   * positive. For example, 150,000 of 600,000 ms gives 25.
   */
  private void updateSeekDialog(float xDistance, String currentTimeString, long newPosition,
                                String durationString, long duration) {
      int newProgress = duration <= 0 ? 0 : (int) (newPosition * 100 / duration);
      getVideoDialog().setProgress(xDistance, currentTimeString, durationString, newProgress);
      hideController();
  }

    private void seekByGesture(float deltaX) {
        long maxPosition = mVideoView.getDuration();
        // A drag as long as screenHeight spans the whole duration. For example, a 600,000 ms
        // video, screenHeight 1920 and deltaX 480 give seekStartPos + 150,000 ms. The result is
        // clamped to the range from 0 to the duration.
        seekTarget = (int) (seekStartPos + (maxPosition * deltaX / screenHeight));
        if (seekTarget > maxPosition) {
            seekTarget = maxPosition;
        }
        if (seekTarget < 0) {
            seekTarget = 0;
        }
        String currentTimeString = formatTime(seekTarget);
        String durationString = formatTime(maxPosition);
        updateSeekDialog(deltaX, currentTimeString, seekTarget, durationString, maxPosition);
    }

    /**
     * A negative window brightness means the window follows the system setting, so the start value
     * is read from Settings.System on its 0 to 255 scale. Otherwise the window's 0 to 1 fraction
     * is scaled by 255. If the setting is missing, startBright keeps its previous value.
     */
    private void getCurrentBright() {
      WindowManager.LayoutParams params = getActivity(getContext()).getWindow().getAttributes();
      if (params.screenBrightness < 0) {
          try {
              startBright = Settings.System.getInt(
                      getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
              BLLog.d("current system brightness: " + startBright);
          } catch (Settings.SettingNotFoundException e) {
              e.printStackTrace();
          }

      } else {
          startBright = params.screenBrightness * 255f;
          BLLog.d("current activity brightness: " + startBright);
      }
    }

    private void getCurrentVolume() {
      startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * A value of 0 is ignored, so the previous secondary progress remains until a nonzero value
     * arrives.
     */
    public void setBufferProgress(int bufferProgress){
        if (bufferProgress != 0) {
            seekBar.setSecondaryProgress(bufferProgress);        	
        }
    }
    
    @Override
    public void setTitle(CharSequence title) {
        topView.setText(title);
    }

    /**
     * In fullscreen with immerse, the status bar height becomes the top padding of the top bar and
     * the bottom padding of the bottom bar; without immerse it pads the left and right sides
     * instead. When not fullscreen, only the top bar keeps a 12 dp top padding. The fullscreen
     * button's image always matches the requested state.
     */
    @Override
    public void setFullScreen(boolean fullScreen, boolean immerse) {
        if (fullScreen) {
            if (immerse) {
            	int padding = BLUtils.getStatusBarHeight(getContext());
                topView.setPadding(0, padding, 0, 0);
                bottomBar.setPadding(0, 0, 0, padding);
            } else {
            	int padding = BLUtils.getStatusBarHeight(getContext());
                topView.setPadding(padding, BLDensity.dp2px(12), padding, 0);
                bottomBar.setPadding(padding, 0, padding, 0);
            }
        } else {
        	topView.setPadding(0, BLDensity.dp2px(12), 0, 0);
        	bottomBar.setPadding(0, 0, 0, 0);
        }
        topView.setPortrait(!fullScreen);
        fullscreenBtn.setImageResource(fullScreen ? R.drawable.araapp_video_shrink : R.drawable.araapp_video_enlarge);
    }
    
    @Override
    public void setListMode(boolean listMode) {
        topView.setListMode(listMode);
    }

    /**
     * Registers a new receiver on the application context for the system volume-change broadcast,
     * at most once until it is unregistered.
     */
    public void registVolumeReceiver() {
        if (!volumeReceiverRegistered) {
            volumeReceiver = new VolumeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            MsgApplication.getAppContext().registerReceiver(volumeReceiver, filter);
            volumeReceiverRegistered = true;
        }
    }

    /**
     * Clears the flag only when unregistering succeeds; if it throws, the error is printed and the
     * flag stays set, so later register calls do nothing.
     */
    public void unregistVolumeReceiver() {
        if (volumeReceiverRegistered && volumeReceiver != null) {
            try {
                MsgApplication.getAppContext().unregisterReceiver(volumeReceiver);
                volumeReceiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoadingView(boolean show){
        loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The alert text combines the human-readable size with the duration converted from ms to
     * seconds for DateUtils; the badge shows the same duration through formatTime.
     */
    @Override
    public void setVideoInfo(VideoItem itemInfo) {
        CharSequence info = getResources().getString(R.string.appara_video_play_info,
                BLFile.getHumanFileSize(itemInfo.mSize),
                DateUtils.formatElapsedTime(itemInfo.mDuration / 1000));
        networkView.getVideoInfo().setText(info);
        timeBadge.setText(formatTime(itemInfo.mDuration));
    }

    /**
     * Changes only the icon; neither the static muted flag nor mVideoView is changed.
     */
    @Override
  	public void setMuted(boolean isMuted) {
      if (muteBtn != null) {
      	muteBtn.setImageResource(isMuted ? R.drawable.araapp_feed_video_volume_mute : R.drawable.araapp_feed_video_volume_open);
      }
  }
    
    /**
     * Shows the same toast that a mode-1 start shows: the Wi-Fi tip string followed by the item's
     * human-readable size.
     */
    @Override
  	public void showNetworkToast(VideoItem itemInfo) {
    		String info = getContext().getString(R.string.appara_video_wifi_tip) + " "
    				+ BLFile.getHumanFileSize(itemInfo.mSize);
    		BLUtils.show(MsgApplication.getAppContext(), info);
  }

  @Override
  public void showNetworkView(boolean show) {
      networkView.setVisibility(show ? VISIBLE : GONE);
  }

    private VideoControlNetworkView networkView;

    /**
     * With true, it hides the bars and then shows the shadow, top bar, idle icon and time badge.
     * With false, it hides those four without changing controllerShown.
     */
    @Override
    public void showIdleController(boolean isIdle) {
        if (isIdle) {
            setControllerVisible(false);
        }
        shadowView.setVisibility(isIdle ? VISIBLE : GONE);
        idlePlayIcon.setVisibility(isIdle ? VISIBLE : GONE);
        topView.setVisibility(isIdle ? VISIBLE : GONE);
        timeBadge.setVisibility(isIdle ? VISIBLE : GONE);
  }

    /**
     * Cancels the hide countdown and leaves the bars visible with current times, so a paused video
     * keeps its controls on screen.
     */
    @Override
    public void showPausedController() {
        removeCallbacks(hideRunnable);
        hideCounter = 0;
        setControllerVisible(true);
        refreshProgress();
    }

    /**
     * Restarts the one-second ticks so the bars hide about three seconds later, and switches the
     * center icon to pause.
     */
    @Override
    public void showResumedController() {
        postDelayed(hideRunnable, 1000);
        updatePlayIcon(true);
    }
}
