package com.melrara.browser.run;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the app under Robolectric as a user would, then prints the screen.
 * Not a test: surefire runs it only when named (see README). Its arguments come in the system
 * property app.args, one step a word:
 *   (none)                 the launcher intent of the manifest
 *   action=A data=URL      an intent with that action and data (e.g. android.intent.action.VIEW)
 *   component=CLASS        an intent for that activity; extra=KEY:VALUE adds a string extra
 *   tap=ID  long=ID  type=ID:TEXT  key=ENTER  back  wait=MS  shot=NAME
 * It prints the view tree with its texts and writes target/app-run/NAME.png (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    private final File out = new File(System.getProperty("app.out", "target/app-run"));

    @Test
    public void run() throws Exception {
        AppStart.standIns();
        AppStart.bindDownloadService();
        String[] args = System.getProperty("app.args", "").trim().split("\\s+");
        Intent intent = new Intent();
        List<String> steps = new ArrayList<>();
        boolean explicit = false;
        for (String arg : args) {
            if (arg.isEmpty()) continue;
            if (arg.startsWith("action=")) {
                intent.setAction(arg.substring(7));
                explicit = true;
            } else if (arg.startsWith("data=")) {
                intent.setData(Uri.parse(arg.substring(5)));
            } else if (arg.startsWith("component=")) {
                intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), arg.substring(10)));
                explicit = true;
            } else if (arg.startsWith("extra=")) {
                String[] kv = arg.substring(6).split(":", 2);
                intent.putExtra(kv[0], kv[1]);
            } else {
                steps.add(arg);
            }
        }
        if (!explicit) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (intent.getComponent() == null) {
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no activity for " + intent);
            ResolveInfo info = found.get(0);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        Activity activity = start(intent);
        int shots = 0;
        for (String step : steps) {
            activity = current(activity);
            if (step.startsWith("tap=")) {
                find(activity, step.substring(4)).performClick();
            } else if (step.startsWith("long=")) {
                find(activity, step.substring(5)).performLongClick();
            } else if (step.startsWith("type=")) {
                String[] kv = step.substring(5).split(":", 2);
                ((EditText) find(activity, kv[0])).setText(kv[1].replace('_', ' '));
            } else if (step.startsWith("key=")) {
                View focus = activity.getWindow().getDecorView().findFocus();
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4));
                View target = focus != null ? focus : activity.getWindow().getDecorView();
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            } else if (step.startsWith("scan=")) { // the camera is allowed, and reads this text from the next code
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
                System.setProperty("scan.text", step.substring(5).replace('_', ' '));
            } else if (step.equals("back")) {
                activity.onBackPressed();
            } else if (step.startsWith("wait=")) {
                idle(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("shot=")) {
                report(current(activity), step.substring(5));
                shots++;
            }
            idle(300);
        }
        report(current(activity), "screen");
    }

    private Activity start(Intent intent) {
        return AppStart.start(intent).get();
    }

    private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
    /** For each activity below, the intent that started the one above it when it asked for a result, else itself. */
    private final java.util.ArrayDeque<Intent> asked = new java.util.ArrayDeque<>();

    /**
     * Follows the activities that the app starts, and goes back to the one below when one finishes,
     * handing it the result when it asked for one.
     */
    private Activity current(Activity activity) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult = Shadows.shadowOf(activity).peekNextStartedActivityForResult();
                boolean wantsResult = forResult != null && forResult.intent.filterEquals(next);
                if (wantsResult) Shadows.shadowOf(activity).getNextStartedActivityForResult();
                if (!activity.isFinishing()) {
                    below.push(activity);
                    asked.push(wantsResult ? next : new Intent());
                }
                activity = start(next);
            } else if (activity.isFinishing() && !below.isEmpty()) {
                Activity done = activity;
                activity = below.pop();
                Intent request = asked.pop();
                if (request.getComponent() != null) {
                    Shadows.shadowOf(activity).receiveResult(request, Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                    idle(300);
                }
            } else {
                break;
            }
        }
        return activity;
    }

    private static void idle(long ms) {
        AppStart.idle(ms);
    }

    private static View find(Activity activity, String name) {
        return AppStart.find(activity, name);
    }

    private void report(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        dump(root, 0, tree);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            tree.append("dialog on top: ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 1, tree);
        }
        System.out.println(tree);
        out.mkdirs();
        try (FileOutputStream text = new FileOutputStream(new File(out, name + ".txt"))) {
            text.write(tree.toString().getBytes("UTF-8"));
        }
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(" \"").append(text).append('"');
            CharSequence hint = ((TextView) view).getHint();
            if (hint != null && hint.length() > 0) out.append(" hint=\"").append(hint).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
