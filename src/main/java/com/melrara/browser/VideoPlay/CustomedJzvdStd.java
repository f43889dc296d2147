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

    private Context hostContext = null;

    public CustomedJzvdStd(Context context) {
        super(context);
    }

    public CustomedJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void a(Context context) {
        super.a(context);
        hostContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            Log.i("VIDEOPLAY", "onClick: fullscreen button");
        } else if (i == R.id.start) {
            Log.i("VIDEOPLAY", "onClick: start button");
        } else if (i == R.id.back) {
            if(hostContext != null && hostContext instanceof Activity) {
                Jzvd.x();
                ((Activity) hostContext).finish();
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        int i = v.getId();
        if (i == R.id.surface_container) {
            if ((event.getAction() != MotionEvent.ACTION_UP)) {
                return false;
            }

            if(O)
                Log.i("VIDEOPLAY", "Touch screen seek position");
            if(N)
                Log.i("VIDEOPLAY", "Touch screen change volume");
        }
        return false;
    }

    @Override
    public final void i() {
        super.i();

        Log.i("VIDEOPLAY", "startVideo");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);

        Log.i("VIDEOPLAY", "Seek position ");
    }

    @Override
    public final void m() {
        super.m();
        Log.i("VIDEOPLAY", "goto Fullscreen");
    }

    @Override
    public final void n() {
        super.n();
        Log.i("VIDEOPLAY", "quit Fullscreen");
    }

    @Override
    public final void z() {
        super.z();
        Log.i("VIDEOPLAY", "click blank");
    }

    @Override
    public final void a() {
        super.a();
    }

    @Override
    public final void b() {
        super.b();
    }

    @Override
    public final void c() {
        super.c();
    }

    @Override
    public final void d() {
        super.d();
    }

    @Override
    public final void e() {
        super.e();
        Log.i("VIDEOPLAY", "onStateError");
    }

    @Override
    public final void f() {
        super.f();
        Log.i("VIDEOPLAY", "Auto complete");
    }

    @Override
    public final void B() {
        super.B();
    }

    @Override
    public final void C() {
        super.C();
    }

    @Override
    public final void D() {
        super.D();
    }

    @Override
    public final void E() {
        super.E();
    }

    @Override
    public final void F() {
        super.F();
    }

    @Override
    public final void G() {
        super.G();
    }

    @Override
    public final void H() {
        super.H();
    }

    @Override
    public final void I() {
        super.I();
    }

    @Override
    public final void a(int i, int i2) {
        super.a(i, i2);
    }

    @Override
    public final void b(int i, int i2) {
        super.b(i, i2);
    }
}
