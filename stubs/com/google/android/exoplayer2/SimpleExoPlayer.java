/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

/** Plays a MediaSource's URI; reports states 2 buffering, 3 ready, 4 ended to its listeners. */
public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<Player.EventListener>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<VideoListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mp;
    private boolean prepared;
    private boolean playWhenReady;
    private int repeatMode;
    private float volume = 1f;
    private int bufferedPercent;
    private int state = STATE_IDLE;
    private TextureView textureView;
    private Surface surface;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener l) { listeners.add(l); }

    public void removeListener(Player.EventListener l) { listeners.remove(l); }

    public void addVideoListener(VideoListener l) { videoListeners.add(l); }

    public void removeVideoListener(VideoListener l) { videoListeners.remove(l); }

    private void setState(int s) {
        state = s;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, s);
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        release();
        mp = new MediaPlayer();
        prepared = false;
        try {
            mp.setDataSource(source.getUri().toString());
        } catch (Exception e) {
            error(e);
            return;
        }
        mp.setLooping(repeatMode != REPEAT_MODE_OFF);
        mp.setVolume(volume, volume);
        if (surface != null) mp.setSurface(surface);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                if (playWhenReady) m.start();
                setState(STATE_READY);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer m) {
                if (repeatMode == REPEAT_MODE_OFF) setState(STATE_ENDED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer m, int what, int extra) {
                error(new java.io.IOException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                bufferedPercent = percent;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer m, int w, int h) {
                for (VideoListener l : videoListeners) l.onVideoSizeChanged(w, h, 0, 1f);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (VideoListener l : videoListeners) l.onRenderedFirstFrame();
                }
                return false;
            }
        });
        setState(STATE_BUFFERING);
        mp.prepareAsync();
    }

    private void error(final Exception e) {
        handler.post(new Runnable() {
            public void run() {
                for (Player.EventListener l : listeners) l.onPlayerError(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e));
            }
        });
    }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (mp != null && prepared) {
            if (play) mp.start(); else if (mp.isPlaying()) mp.pause();
        }
    }

    public int getPlaybackState() { return state; }

    public void seekTo(long ms) {
        if (mp != null && prepared) {
            mp.seekTo((int) ms);
            for (Player.EventListener l : listeners) l.onSeekProcessed();
        }
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
        if (mp != null) mp.setLooping(mode != REPEAT_MODE_OFF);
    }

    public void setVolume(float v) {
        volume = v;
        if (mp != null) mp.setVolume(v, v);
    }

    public void setPlaybackParameters(PlaybackParameters p) {
        if (mp != null && prepared) {
            try {
                mp.setPlaybackParams(new PlaybackParams().setSpeed(p.speed).setPitch(p.pitch));
            } catch (Exception e) {
                // the platform player refused the speed
            }
        }
    }

    public long getDuration() { return mp != null && prepared ? Math.max(0, mp.getDuration()) : 0; }

    public long getCurrentPosition() { return mp != null && prepared ? mp.getCurrentPosition() : 0; }

    public int getBufferedPercentage() { return bufferedPercent; }

    public void clearVideoSurface() {
        surface = null;
        if (mp != null) mp.setSurface(null);
    }

    /** Renders into the texture view's surface once it is available. */
    public void setVideoTextureView(TextureView view) {
        textureView = view;
        if (view == null) {
            clearVideoSurface();
            return;
        }
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                setSurface(new Surface(st));
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                setSurface(null);
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        if (view.isAvailable()) {
            setSurface(new Surface(view.getSurfaceTexture()));
        }
    }

    private void setSurface(Surface s) {
        surface = s;
        if (mp != null) mp.setSurface(s);
    }

    public void stop(boolean reset) {
        if (mp != null && prepared) mp.stop();
        setState(STATE_IDLE);
    }

    public void release() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        prepared = false;
    }
}
