/*
 * Reads screen size, density and system bar heights from the application context. It also rewrites
 * DisplayMetrics so that layouts scale to a design width of 360 or a design height of 640 density
 * units. adaptWidth and adaptHeight share the static designDensity and designScaledDensity fields.
 * They capture the original values once and register a font-scale callback. applyDesignDensity
 * only has an effect after one of the adapt methods has stored those values. isNavigationBarHidden
 * computes its answer once and caches it in two volatile flags.
 */
package com.melrara.api.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melrara.api.AppContext;

public final class ScreenUtils {
  private static String TAG = "ScreenUtils";

  public static int getScreenWidth() {
    return AppContext.getInstance().context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight() {
    return AppContext.getInstance().context.getResources().getDisplayMetrics().heightPixels;
  }

  public static float getDensity() {
    return AppContext.getInstance().context.getResources().getDisplayMetrics().density;
  }

  public static int getStatusBarHeight() {
    Resources res = AppContext.getInstance().context.getResources();
    // Looks up the framework dimension by name. When it is absent the id is 0, and the height
    // stays 0.
    int id = res.getIdentifier("status_bar_height", "dimen", "android");
    int height = 0;
    if (id > 0) {
      height = AppContext.getInstance().context.getResources().getDimensionPixelSize(id);
    }
    return height;
  }

  public static int dp2px(final float dp) {
    // Adding 0.5 before truncating rounds to the nearest pixel, for example 10dp at density 2.75
    // gives 27.5 + 0.5 = 28.
    return (int) (dp * AppContext.getInstance().context.getResources()
            .getDisplayMetrics().density + 0.5f);
  }

  public static int getNavigationBarHeight(){
    Resources resources = ResourceUtils.getResources();
    // Reads the framework navigation_bar_height dimension in pixels through the application
    // resources.
    int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    return resources.getDimensionPixelSize(id);
  }

  // 首次适配前的原始像素密度和字体缩放像素密度
  private static float designDensity;
  /**
   * Both fields stay 0 until adaptWidth or adaptHeight first runs, and that zero marks the values
   * as not yet captured.
   */
  private static float designScaledDensity;

  public static void applyDesignDensity(Activity activity) {
    // Before any capture this does nothing. densityDpi is rebuilt on the 160 dpi baseline, so a
    // density of 3.0 gives 480.
    if (designDensity > 0 && designScaledDensity > 0) {
      DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

      displayMetrics.density = designDensity;
      displayMetrics.densityDpi = (int) (160 * displayMetrics.density);
      displayMetrics.scaledDensity = designScaledDensity;
    }
  }

  /**
   * 以宽为基准
   */
  public static void adaptWidth(final Activity activity, final Application application) {
    final DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
    // The original density is captured only on the first call, because later calls would otherwise
    // read the already overwritten application metrics. The callback is registered only once for
    // the same reason.
    if (designDensity == 0) {
      designDensity = displayMetrics.density;
      designScaledDensity = displayMetrics.scaledDensity;
      application.registerComponentCallbacks(new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
          // After a font-size change the system recomputes scaledDensity, so the new value is
          // stored for the ratio used by later adapt calls.
          if (configuration != null && configuration.fontScale > 0) {
            designScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
          }
        }

        @Override
        public void onLowMemory() {
        }
      });
    }

    //以宽为基准缩放比例
    float targetDensity = displayMetrics.widthPixels / 360f;
    // Example: a width of 1080 gives 3.0. With an original density of 2.75 and scaledDensity of
    // 3.3, the scaled density becomes 3.0 × 1.2 = 3.6, and densityDpi becomes 480.
    float targetScaledDensity = targetDensity * (designScaledDensity / designDensity);
    int targetDensityDpi = (int) (160 * targetDensity);

    // Both the application and activity metrics are overwritten, so resources resolved from either
    // context agree on the scale.
    displayMetrics.density = targetDensity;
    displayMetrics.scaledDensity = targetScaledDensity;
    displayMetrics.densityDpi = targetDensityDpi;

    final DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();
    activityDm.density = targetDensity;
    activityDm.scaledDensity = targetScaledDensity;
    activityDm.densityDpi = targetDensityDpi;
  }

  public static void setFullScreen(Activity activity, boolean isFullScreen) {
    if (activity != null) {
      Window window = activity.getWindow();
      if (isFullScreen) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
  }

  /**
   * 横屏
   */
  public static boolean isLandscape(Context context) {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * 以高为基准
   */
  public static void adaptHeight(final Activity activity, final Application application) {
    final DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
    if (designDensity == 0) {
      designDensity = displayMetrics.density;
      designScaledDensity = displayMetrics.scaledDensity;
      application.registerComponentCallbacks(new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
          if (configuration != null && configuration.fontScale > 0) {
            designScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
          }
        }

        @Override
        public void onLowMemory() {
        }
      });
    }

    //以高为基准
    float targetDensity = displayMetrics.heightPixels / 640f;
    // Example: a height of 1920 gives 1920 / 640 = 3.0, and the font ratio is preserved exactly as
    // in adaptWidth.
    float targetScaledDensity = targetDensity * (designScaledDensity / designDensity);
    int targetDensityDpi = (int) (160 * targetDensity);

    displayMetrics.density = targetDensity;
    displayMetrics.scaledDensity = targetScaledDensity;
    displayMetrics.densityDpi = targetDensityDpi;

    final DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();
    activityDm.density = targetDensity;
    activityDm.scaledDensity = targetScaledDensity;
    activityDm.densityDpi = targetDensityDpi;
  }

  /**
   * As the code uses them, hasNoNavigationBar marks that the check has run and initialized holds
   * the cached answer.
   */
  private static volatile boolean initialized;
  private static volatile boolean hasNoNavigationBar;

  public static boolean isNavigationBarHidden(Context context) {
    // After the first call, the stored answer is returned for any context.
    if (hasNoNavigationBar) {
      return initialized;
    }
    hasNoNavigationBar = true;
    initialized = false;
    // The context must be an Activity. The answer is true only on API 26 and above when the decor
    // view lacks the navigation bar background child.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasNavigationBarView((Activity) context)) {
      initialized = true;
    }
    return initialized;
  }

  /**
   * 判断窗口中是否存在导航栏背景视图
   * @param activity 所在的Activity
   * @return true. 存在.  false. 不存在.
   */
  public static boolean hasNavigationBarView(Activity activity){
    try{
      // Scans only the decor view's direct children for a framework view whose resource entry name
      // is navigationBarBackground.
      ViewGroup ret = (ViewGroup)activity.getWindow().getDecorView();
      if (ret != null){
        for (int i = 0; i < ret.getChildCount(); i++){
          String name = ret.getChildAt(i).getContext().getPackageName();
          int id = ret.getChildAt(i).getId();
          // getResourceEntryName throws for ids without a resource name. The catch below then ends
          // the whole scan with false.
          if (id != View.NO_ID && "navigationBarBackground".equals(activity.getResources()
                  .getResourceEntryName(ret.getChildAt(i).getId()))){
            return true;
          }
        }
      }
    }catch (Exception e){
        e.printStackTrace();
    }
    return false;
  }

}
