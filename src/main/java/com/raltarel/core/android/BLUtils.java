package com.raltarel.core.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.raltarel.core.BLLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

/** Toasts, assets, reflection and activity helpers. */
public class BLUtils {

    public static void show(final Context ctx, final String msg) {
        if (ctx == null || msg == null) {
            return;
        }
        Runnable r = new Runnable() {
            public void run() {
                Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void show(Context ctx, int resId) {
        if (ctx != null) {
            show(ctx, ctx.getString(resId));
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(java.util.Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static byte[] readAsset(Context ctx, String name) {
        InputStream in = null;
        try {
            in = ctx.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    public static String readAssetAsString(Context ctx, String name) {
        byte[] data = readAsset(ctx, name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean safeStartActivity(Context ctx, Intent intent) {
        try {
            if (!(ctx instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            BLLog.e(e);
            return false;
        }
    }

    /** Calls the public method of that name whose parameter count matches; null on failure. */
    public static Object invokeMethod(Object obj, String name, Object... args) {
        if (obj == null || name == null) {
            return null;
        }
        if (args == null) {
            args = new Object[0];
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(obj, args);
                    } catch (Exception e) {
                        BLLog.e(e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    public static boolean invokeBooleanMethod(Object obj, String name, boolean value) {
        try {
            Method m = obj.getClass().getMethod(name, boolean.class);
            m.invoke(obj, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getStatusBarHeight(Context ctx) {
        return BLPlatform.getStatusBarHeight(ctx);
    }

    public static int getScreenWidthPixels(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static Bundle getMetaData(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
