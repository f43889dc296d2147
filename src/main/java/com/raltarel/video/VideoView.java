/*
 * A FrameLayout that plays one video source with ExoPlayer. It stacks a poster image, a container
 * for the texture view, and a control view. start checks the source and the mobile-network tip
 * mode, then startInternal builds the texture view and the player, registers the message handler
 * and keeps the screen on. stopPlayback undoes all of that, and is reached from stop, playback
 * end, player errors, the first-frame timeout and detachment. The textureView field doubles as the
 * "session active" flag: isPlaying tests it, and start, startInternal and stopPlayback use it to
 * reject repeated calls. Setters store their values in the shared VideoItem, which initPlayer
 * reads when it builds the player.
 */
package com.raltarel.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLMeasure;
import com.raltarel.core.android.BLActivity;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.video.impl.VideoControlViewImpl;
import com.raltarel.video.preload.PreloadManager;
import com.raltarel.video.report.ReportManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.util.UUID;

public class VideoView extends FrameLayout implements VideoInterface {
    /**
     * Static, so it is shared by every VideoView. With tip mode 1 on a mobile network, true means
     * playback goes ahead with a toast instead of stopping at the network view. Nothing in this
     * class sets it.
     */
    public static boolean sMobileTipsShow = false;

    private SimpleExoPlayer player;
    private VideoTextureView textureView;
    private ImageView posterView;
    private VideoControlView controlView;
    private FrameLayout videoContainer;
    private VideoEventListener eventListener;

    /**
     * Read only when the texture view is created in initTextureView, so a change takes effect at
     * the next session.
     */
    private int resizeMode = 0;
    private boolean fullscreen;
    /**
     * setFullscreen overwrites this flag, to false on entering fullscreen and to true on leaving,
     * so a value set by the caller is lost after a fullscreen round trip.
     */
    private boolean stopWhenDetached = true;
    /**
     * Filled from measure.stop() in stopPlayback and left unchanged until the next session resets
     * it to 0.
     */
    private long playTime;
    /**
     * Captured at the first STATE_READY of a session. getDuration falls back to it once the player
     * reports 0 or has been released.
     */
    private long preparedDuration;
    private BLMeasure measure;

    /**
     * Reset at each startInternal. stopPlayback reads it to decide whether a normal stop before
     * any frame should also upload network info.
     */
    private boolean firstFrameRendered;
    private String reportKey;
    /**
     * A new UUID-based id for each reported session, cleared to "" once the stop report is sent.
     */
    private String playerId;

    @Override
    public void enableLog(String reportKey) {
        this.reportKey = reportKey;
    }

    @Override
    public void setNetworkTipMode(int mode) {
        item.mNeworkTipMode = mode;
    }

    public int getBufferPercent() {
        try {
            // Any exception from the player is logged and reported as 0 percent.
            return player != null ? player.getBufferedPercentage() : 0;
        } catch (Exception e) {
            BLLog.e(e);
        }
        return 0;
    }

    @Override
    public VideoControlView getControlView() {
        return controlView;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        long duration = player != null ? player.getDuration() : 0;
        // After stop, player is null, so duration is 0 and the value cached at the last session's
        // first READY state is returned instead.
        return duration != 0 ? duration : preparedDuration;
    }

    @Override
    public VideoItem getItem() {
        return item;
    }

    @Override
    public long getPlayTime() {
        return playTime;
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public boolean isPaused() {
        // With no player this is false, so a stopped view is neither paused nor, per isPlaying,
        // playing.
        return player != null && !player.getPlayWhenReady();
    }

    @Override
    public boolean isPlaying() {
        // True for the whole session from startInternal to stopPlayback, including while paused or
        // buffering, because only the texture view's existence is checked.
        return textureView != null;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to leave fullscreen. Otherwise the caller handles it.
        if (isFullscreen()) {
            setFullscreen(false);
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(int type, int desc, String message, Object data) {
        if (eventListener != null) {
            eventListener.onEvent(this, type, desc, message, data);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            // Does nothing without a player. Pausing ends the play-time measure that resume
            // restarts, and switches the controls to their paused state.
            measure.end();
            player.setPlayWhenReady(false);
            if (controlView != null) {
                controlView.showPausedController();
            }
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            measure.start();
            player.setPlayWhenReady(true);
            if (controlView != null) {
                controlView.showResumedController();
            }
        }
    }

    @Override
    public void seekTo(long millis) {
        if (player != null) {
            player.seekTo(millis);
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        item.mAutoPlay = autoPlay;
    }

    @Override
    public void setControlView(VideoControlView controlView) {
        // A null argument is ignored. The view is added on top of the existing children and starts
        // hidden (GONE), and setControls switches its visibility.
        if (controlView != null) {
            this.controlView = controlView;
            this.controlView.attachVideoView(this);
            this.controlView.setVisibility(GONE);
            addView(this.controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setControls(boolean controls) {
        item.mControls = controls;
        if (controlView != null) {
            controlView.setVisibility(controls ? VISIBLE : GONE);
        }
    }

    public void setEventListener(VideoEventListener l) {
        eventListener = l;
    }

    @Override
    public void setFullscreen(boolean bFullscreen) {
        // Needs an Activity context and an active session; otherwise the call does nothing, so it
        // cannot be used before start or after stop.
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        if (textureView == null) {
            return;
        }
        Activity activity = (Activity) context;
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
        if (bFullscreen) {
            fullscreen = true;
            setStopWhenDetached(false);
            BLActivity.setFullscreen(activity);
            // Orientation is forced to landscape only for landscape video. Portrait video stays in
            // the current orientation.
            if (textureView.isLandscapeVideo()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // The video container and control view are re-parented into the decor view. The
            // control view is added second so that it draws above the video.
            removeView(videoContainer);
            if (controlView != null) {
                removeView(controlView);
            }
            content.addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            videoContainer.setBackgroundColor(Color.BLACK);
            if (controlView != null) {
                content.addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                controlView.setFullScreen(true, !textureView.isLandscapeVideo());
            }
        } else {
            fullscreen = false;
            setStopWhenDetached(true);
            BLActivity.clearFullscreen(activity);
            // Leaving fullscreen always forces portrait, whatever the orientation was before
            // entering.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            content.removeView(videoContainer);
            if (controlView != null) {
                content.removeView(controlView);
            }
            // Re-adding after the poster restores the original stacking: poster, then video, then
            // controls.
            addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (controlView != null) {
                addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                controlView.setFullScreen(false, true);
            }
        }
    }

    @Override
    public void setInfo(long size, long duration) {
        // Size and duration are only stored and shown by the controls; playback does not use them.
        item.mSize = size;
        item.mDuration = duration;
        if (controlView != null) {
            controlView.setVideoInfo(item);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        item.mLoop = loop;
        // 1 and 0 are ExoPlayer's REPEAT_MODE_ONE and REPEAT_MODE_OFF. Without a player, the
        // stored flag is applied later in initPlayer.
        if (player != null) {
            if (item.mLoop) {
                player.setRepeatMode(1);
            } else {
                player.setRepeatMode(0);
            }
        }
    }

    @Override
    public void setMuted(boolean muted) {
        item.mMuted = muted;
        // The control view's mute icon is only updated while a player exists. initPlayer calls
        // this again so that the stored value reaches both player and controls.
        if (player != null) {
            player.setVolume(item.mMuted ? 0.0F : 1.0F);
            if (controlView != null) {
                controlView.setMuted(muted);
            }
        }
    }

    @Override
    public void setPoster(String src) {
        item.mPoster = src;
        if (posterView != null) {
            BLImageLoader.getInstance().loadImage(item.mPoster, posterView);
        }
    }

    @Override
    public void setPreload(long preloadSize) {
        // Only stored. initCacheFactory reads it when setSrc runs, so the size must be set before
        // setSrc for a preload to start.
        item.mPreloadSize = preloadSize;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    @Override
    public void setSpeed(float speed) {
        // Speed is not stored in the item, so each new session starts at normal speed, and a call
        // made before start is lost.
        if (player != null) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public void setSrc(String src) {
        item.mSrc = src;
        // A non-null source builds the cache-backed data source factory at once, which may also
        // start a preload. A null source keeps any earlier factory.
        if (src != null) {
            initCacheFactory(getContext());
        }
    }

    @Override
    public void setStopWhenDetached(boolean stop) {
        stopWhenDetached = stop;
    }

    @Override
    public void setTitle(String title) {
        item.mTitle = title;
        if (controlView != null) {
            controlView.setTitle(title);
        }
    }

    @Override
    public void start() {
        BLLog.d("start:" + item.mTitle + " " + item.mSrc);
        // Event 401 means there is no source. Event 101 means the start request was accepted.
        if (item.mSrc == null) {
            BLLog.e("invalid video src");
            postEvent(401, item);
            return;
        }
        if (textureView != null) {
            BLLog.e("called start twice!!");
            return;
        }
        postEvent(101, item);
        // Tip mode 0, or a non-mobile network, starts at once. Mode 1 starts with a toast if tips
        // were already shown; otherwise it only shows the network view and leaves startInternal to
        // be called later. Mode 999 always shows the network view without starting. Any other
        // non-zero mode on a mobile network does neither.
        if (item.mNeworkTipMode != 0 && BLNetwork.isMobileNetwork(getContext())) {
            if (item.mNeworkTipMode == 1) {
                if (sMobileTipsShow) {
                    if (controlView != null) {
                        controlView.showNetworkToast(item);
                    }
                    startInternal();
                } else {
                    if (controlView != null) {
                        controlView.showNetworkView(true);
                    }
                }
            } else if (item.mNeworkTipMode == 999) {
                if (controlView != null) {
                    controlView.showNetworkView(true);
                }
            }
        } else {
            startInternal();
        }
    }

    @Override
    public void startInternal() {
        if (textureView != null) {
            BLLog.e("called startInternal twice!!");
            return;
        }
        // Each reported session gets a fresh player id and first-frame flag. Message 10000 fires
        // after 10000 ms. If the first frame has not rendered by then, handleEvent reports a
        // timeout and stops the session.
        firstFrameRendered = false;
        if (reportKey != null) {
            playerId = "player-" + UUID.randomUUID().toString();
            // Tells the report whether the preload cache already holds data for this source (1) or
            // not (0).
            int preloadStarted = PreloadManager.getSingleton().hasCache(item.mSrc) ? 1 : 0;
            ReportManager.reportPlayer(reportKey, playerId, "start", preloadStarted, null, item.mSrc);
            msgHandler.sendEmptyMessageDelayed(10000, 10000L);
        }
        // Per-session counters start from zero, so getDuration uses the live player value until
        // the first READY state.
        playTime = 0;
        preparedDuration = 0;
        measure.start();
        // The texture view must exist and be attached before initPlayer, because initPlayer hands
        // it to the player.
        initTextureView();
        addTextureView();
        initPlayer(getContext());
        // Subscribes the handler so that network-change messages reach handleEvent while the
        // session lasts. stopPlayback removes it.
        Messager.addListener(msgHandler);
        if (controlView != null) {
            controlView.showLoadingView(true);
            controlView.showIdleController(false);
        }
        Context context = getContext();
        // The screen is kept on for the session. stopPlayback clears the flag on the same window.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void stop() {
        stopPlayback(null);
    }

    private SimpleExoPlayer getPlayerInstance(Context context) {
        // 创建一个默认的 TrackSelector
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // Adaptive track selection uses the static bandwidth meter that the data sources also
        // feed. Renderers are built on the application context, with ExoPlayer's default load
        // control.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // 创建Player
        return ExoPlayerFactory.newSimpleInstance(
                new com.google.android.exoplayer2.DefaultRenderersFactory(MsgApplication.getAppContext()),
                trackSelector,
                new DefaultLoadControl());
    }

    private void initPlayer(Context context) {
        // Builds a player only when none exists, so a live player is never replaced.
        if (player == null) {
            player = getPlayerInstance(context);
            // Listeners are registered before prepare so that the first state changes and the
            // first frame are seen.
            player.addVideoListener(rendererListener);
            player.addListener(playerListener);
            player.clearVideoSurface();

            // 显示的创建一个 DataSource.Factory和MediaSource
            Uri uri = Uri.parse(item.mSrc);
            // Built lazily here for the case where setSrc never created it.
            if (cacheDataSourceFactory == null) {
                initCacheFactory(context);
            }
            // Reads go through the cache factory, so bytes already stored by PreloadManager's
            // SimpleCache are used before fetching over the network.
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
            // 设置循环
            if (item.mLoop) {
                player.setRepeatMode(1);
            } else {
                player.setRepeatMode(0);
            }
            // Loop and mute come from the item, so values set before start take effect now.
            // prepare is called with resetPosition and resetState both true.
            setMuted(item.mMuted);
            // 执行player的初始化
            player.prepare(mediaSource, true, true);

            // Set the surface.
            player.setVideoTextureView(textureView);
            Surface surface = null;
            if (textureView != null) {
                if (textureView.getSurfaceTextureListener() != null) {
                    Log.w("SimpleExoPlayer", "Replacing existing SurfaceTextureListener.");
                }
                // A TextureView holds a single listener. This call replaces
                // surfaceTextureListener, whose callbacks only log until this point.
                // A null surface is passed when the texture is not yet available.
                SurfaceTexture surfaceTexture = textureView.isAvailable() ? textureView.getSurfaceTexture() : null;
                if (surfaceTexture != null) {
                    surface = new Surface(surfaceTexture);
                }
            }
            // Playback starts as soon as enough data is buffered.
            player.setPlayWhenReady(true);
        }
    }

    private void stopPlayback(String errorMessage) {
        // 空视频地址的时候应该直接返回错误
        if (item.mSrc == null && textureView == null) {
            BLLog.e("invalid video src");
            postEvent(404, item);
            return;
        }

        // The network view is hidden even when no session is active.
        if (controlView != null) {
            controlView.showNetworkView(false);
        }
        if (textureView == null) {
            BLLog.e("called stop twice!!");
            return;
        }
        if (reportKey != null) {
            ReportManager.reportPlayer(reportKey, playerId, "stop", 0, errorMessage, null);
            // Error and timeout paths upload network info themselves, so this upload covers only a
            // normal stop before the first frame.
            if (errorMessage == null && !firstFrameRendered) {
                ReportManager.initSingleton(MsgApplication.getAppContext()).uploadNetworkInfo(reportKey, playerId);
            }
            playerId = "";
        }
        // The measure is stopped before event 104 is posted, so listeners can read getPlayTime.
        playTime = measure.stop();
        postEvent(104, item);
        // Fullscreen must be left while textureView is still set, because setFullscreen returns
        // early once it is null.
        if (fullscreen) {
            setFullscreen(false);
        }
        // video container
        videoContainer.setBackgroundResource(0);
        // Nulling the texture view is what ends the session for isPlaying.
        if (textureView != null) {
            videoContainer.removeView(textureView);
            textureView = null;
        }
        if (player != null) {
            // Listeners are removed before stop so that the player's final state changes are not
            // handled here.
            player.removeVideoListener(rendererListener);
            player.removeListener(playerListener);
            player.stop(false);
            // release is skipped for one device model. The reference is dropped in both cases, so
            // a later session builds a fresh player.
            if (!"LON-AL00".equals(android.os.Build.MODEL)) {
                player.release();
            }
            player = null;
        }
        Messager.removeListener(msgHandler);
        // Cancels a pending first-frame timeout so that it cannot fire into the next session.
        msgHandler.removeMessages(10000);
        if (controlView != null) {
            controlView.showLoadingView(false);
            controlView.showIdleController(true);
        }
        Context context = getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private ImageView createPosterView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Children are stacked with the poster lowest, the video container above it and the controls
     * on top. The measure is named per instance by class name and hash code.
     */
    public VideoView(Context context) {
        super(context);

        posterView = createPosterView(context);
        addView(posterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setControlView(new VideoControlViewImpl(context));
        measure = new BLMeasure(getClass().getSimpleName() + "-" + this.hashCode());
        // The preload singleton is created once if missing, because initCacheFactory needs its
        // SimpleCache.
        if (PreloadManager.getSingleton() == null) {
            PreloadManager.initSingleton(getContext());
        }
    }

    private void initTextureView() {
        if (textureView == null) {
            BLLog.d("initTextureView");
            // The listener set here is replaced when the player attaches to the view in
            // initPlayer.
            textureView = new VideoTextureView(getContext(), resizeMode);
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    private void addTextureView() {
        // Adds the view only when it has no parent, centred in the container.
        if (textureView != null && textureView.getParent() == null) {
            BLLog.d("addTextureView:" + textureView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            videoContainer.addView(textureView, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops only while a session is active and stopping is enabled. In fullscreen the flag is
        // false, so playback survives.
        if (stopWhenDetached && isPlaying()) {
            stop();
        }
        if (controlView != null) {
            controlView.showNetworkView(false);
        }
        super.onDetachedFromWindow();
    }

    private void postEvent(int type, Object data) {
        // Internal events always carry desc 0 and no message.
        onEvent(type, 0, null, data);
    }

    private void initCacheFactory(Context context) {
        // The user agent is derived from the package name, and the static bandwidth meter is
        // shared with track selection.
        DefaultDataSourceFactory upstreamDataSource = new DefaultDataSourceFactory(context.getApplicationContext(),
                Util.getUserAgent(context.getApplicationContext(), context.getPackageName()),
                bandwidthMeter);

        cacheDataSourceFactory = new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(
                PreloadManager.getSingleton().getSimpleCache(),
                upstreamDataSource);
        // Preloading uses the current reportKey, so enableLog must be called before setSrc for the
        // preload to carry it.
        if (item.mPreloadSize > 0) {
            PreloadManager.getSingleton().preload(this.reportKey, item.mSrc, cacheDataSourceFactory, item.mPreloadSize);
        }
    }

    private void handleNetworkTip(boolean mobileNetwork) {
        // Only a switch to a mobile network during an active session is handled. A switch away
        // from mobile does not resume playback.
        if (!mobileNetwork) {
            return;
        }

        if (!isPlaying()) {
            return;
        }

        // Mode 1 with tips already shown only toasts. Otherwise, and always in mode 999, playback
        // pauses behind the network view.
        if (item.mNeworkTipMode == 1) {
            if (sMobileTipsShow) {
                if (controlView != null) {
                    controlView.showNetworkToast(item);
                }
            } else {
                // pause
                pause();
                if (controlView != null) {
                    controlView.showNetworkView(true);
                }
            }
        } else if (item.mNeworkTipMode == 999) {
            // pause
            pause();
            if (controlView != null) {
                controlView.showNetworkView(true);
            }
        }
    }

    private void handleEvent(int what, final int arg1, final int arg2, final Object obj) {
        // arg1 == 0 is treated as a mobile network. The message is ignored when the tip mode is 0.
        if (what == 58000005) {
            if (item.mNeworkTipMode == 0) {
                return;
            }
            boolean mobile = arg1 == 0;
            handleNetworkTip(mobile);
        } else if (what == 10000 && isPlaying()) {
            if (reportKey != null) {
                int[] nets = BLNetwork.getCurrentNetworkInfo(MsgApplication.getAppContext());
                String netStatus = null;
                if (nets != null && nets.length == 2) {
                    netStatus = nets[0] + "_" + nets[1];
                }
                ReportManager.reportPlayer(reportKey, playerId, "error", 2002, null, netStatus);
                ReportManager.initSingleton(MsgApplication.getAppContext()).uploadNetworkInfo(reportKey, playerId);
            }
            stopPlayback("timeout");
        }
    }

    /**
     * The message codes the handler is constructed with. The timeout message 10000 is sent to the
     * handler directly instead.
     */
    private final static int[] networkTipCodes = new int[] {58000005};
    /**
     * Static, so bandwidth estimates are shared by every VideoView's data sources and track
     * selectors.
     */
    private static DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Initialised at declaration, before the constructor body runs, so the setters can be used
     * right after construction.
     */
    private VideoItem item = new VideoItem();
    private com.google.android.exoplayer2.upstream.DataSource.Factory cacheDataSourceFactory;

    /**
     * Only logs. Returning false from onSurfaceTextureDestroyed leaves releasing the
     * SurfaceTexture to the listener rather than to the TextureView. The player replaces this
     * listener once it attaches.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            BLLog.d("onSurfaceTextureAvailable:%s %s", width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            BLLog.d("onSurfaceTextureDestroyed");
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            BLLog.d("onSurfaceTextureSizeChanged");
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            BLLog.d("onSurfaceTextureUpdated");
        }
    };

    /**
     * Forwards both network-change messages and the delayed timeout message to handleEvent.
     */
    private MsgHandler msgHandler = new MsgHandler(networkTipCodes) {
        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    private VideoListener rendererListener = new VideoListener() {

        @Override
        public void onRenderedFirstFrame() {
            BLLog.d("onRenderedFirstFrame");
            // Acts once per session. The timeout is cancelled only in the reporting case, which is
            // the only case that schedules it. Event 601 marks the first frame.
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                if (reportKey != null) {
                    ReportManager.reportPlayer(reportKey, playerId, "first", 0, null, null);
                    msgHandler.removeMessages(10000);
                }
                postEvent(601, item);
                if (controlView != null) {
                    controlView.showLoadingView(false);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            BLLog.d("onVideoSizeChanged:width:%s height:%s pixelWidthHeightRatio:%s", width, height, pixelWidthHeightRatio);
            // Example: 1920x1080 with a pixel ratio of 1 gives 1920 / 1080 ≈ 1.78. A height of 0
            // falls back to 1 to avoid dividing by zero.
            float aspect = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            textureView.setAspectRatio(aspect);
            textureView.setVideoSize(width, height);
            if (textureView.isNeedBlackBg()) {
                BLLog.d("need set black bg");
                videoContainer.setBackgroundColor(Color.BLACK);
            }
        }
    };

    private Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            BLLog.d("onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            BLLog.d("onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            BLLog.d("onLoadingChanged:" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            BLLog.d("onPlayerStateChanged:" + playWhenReady + " " + playbackState);
            switch (playbackState) {
                // On end, stop() runs first, so event 104 precedes 302. READY posts event 301
                // every time but caches the duration only once. BUFFERING posts event 303.
                case Player.STATE_ENDED:
                    stop();
                    postEvent(302, item);
                    break;
                case Player.STATE_READY:
                    if (preparedDuration == 0) {
                        preparedDuration = player.getDuration();
                    }
                    postEvent(301, item);
                    break;
                case Player.STATE_BUFFERING:
                    postEvent(303, item);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            BLLog.e(error);
            // Errors after the session has ended are only logged.
            if (isPlaying()) {
                msgHandler.removeMessages(10000);
                if (reportKey != null) {
                    // When connected, the code is 1000 plus the error type, so type 0 reports
                    // 1000. Without a connection the code is 2001 and no network info is uploaded.
                    if (BLNetwork.isNetworkConnected(getContext())) {
                        String errorMessage = error.getCause().getMessage();
                        int[] nets = BLNetwork.getCurrentNetworkInfo(MsgApplication.getAppContext());
                        String netStatus = null;
                        if (nets != null && nets.length == 2) {
                            netStatus = nets[0] + "_" + nets[1];
                        }
                        ReportManager.reportPlayer(reportKey, playerId, "error", 1000 + error.type, errorMessage, netStatus);
                        ReportManager.initSingleton(MsgApplication.getAppContext()).uploadNetworkInfo(reportKey, playerId);
                    } else {
                        ReportManager.reportPlayer(reportKey, playerId, "error", 2001, error.getCause().getMessage(), null);
                    }
                }
                // Event 500 carries the error type as desc and the cause's message, and is posted
                // before the session is torn down.
                onEvent(500, error.type, error.getCause().getMessage(), null);
                stopPlayback("error");
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    };
}
