/*
 * Wraps the JzvdStd player so it inflates the jz_layout_std layout and keeps the context it was
 * initialised with. The back button uses that context to stop all players and close the hosting
 * activity. Clicks, finger lifts on the video surface, seeks, screen changes, errors and
 * completion are logged, and every other action is passed to the base player. Most lifecycle and
 * UI-state overrides only call super, and they are declared final.
 */
package com.melrara.browser.VideoPlay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.melrara.browser.R;

public class CustomedJzvdStd extends JzvdStd {

    /**
     * Stays null until init runs, and is read only by the back-button branch of onClick.
     */
    private Context hostContext = null;

    public CustomedJzvdStd(Context context) {
        super(context);
    }

    public CustomedJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the context after the base setup has finished, so that onClick can later finish it
     * when it is an Activity.
     */
    @Override
    public final void init(Context context) {
        super.init(context);
        hostContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            Log.i("VIDEOPLAY", "onClick: fullscreen button");
        } else if (id == R.id.start) {
            Log.i("VIDEOPLAY", "onClick: start button");
        } else if (id == R.id.back) {
            // The instanceof test also rejects null. A context that is not an Activity falls
            // through to super.onClick, so the base back handling runs instead.
            if(hostContext != null && hostContext instanceof Activity) {
                // Stops every player before the activity closes, so playback does not carry on
                // after the screen is gone.
                Jzvd.releaseAllVideos();
                ((Activity) hostContext).finish();
                // Returning here skips super.onClick, so the base back handling does not run on
                // top of finishing the activity.
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base handler runs first on every touch, so its gesture state (mChangePosition,
        // mChangeVolume) is up to date before the flags are read below.
        super.onTouch(v, event);
        int id = v.getId();
        if (id == R.id.surface_container) {
            // Only a finger lift on the surface is inspected; presses and moves return right away.
            if ((event.getAction() != MotionEvent.ACTION_UP)) {
                return false;
            }

            if(mChangePosition)
                Log.i("VIDEOPLAY", "Touch screen seek position");
            if(mChangeVolume)
                Log.i("VIDEOPLAY", "Touch screen change volume");
        }
        // Returns false whatever super.onTouch reported, so this override never reports the event
        // as consumed.
        return false;
    }

    @Override
    public final void startVideo() {
        super.startVideo();

        Log.i("VIDEOPLAY", "startVideo");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);

        Log.i("VIDEOPLAY", "Seek position ");
    }

    @Override
    public final void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        Log.i("VIDEOPLAY", "goto Fullscreen");
    }

    @Override
    public final void gotoScreenNormal() {
        super.gotoScreenNormal();
        Log.i("VIDEOPLAY", "quit Fullscreen");
    }

    @Override
    public final void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("VIDEOPLAY", "click blank");
    }

    /**
     * This and the following state and UI overrides add no behaviour of their own. Being final,
     * they cannot be overridden again by a further subclass.
     */
    @Override
    public final void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public final void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public final void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public final void onStatePause() {
        super.onStatePause();
    }

    @Override
    public final void onStateError() {
        super.onStateError();
        Log.i("VIDEOPLAY", "onStateError");
    }

    @Override
    public final void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.i("VIDEOPLAY", "Auto complete");
    }

    @Override
    public final void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public final void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public final void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public final void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public final void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public final void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public final void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public final void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public final void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public final void onError(int what, int extra) {
        super.onError(what, extra);
    }
}
