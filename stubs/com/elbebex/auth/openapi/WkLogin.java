// Stand-in for the sign-in SDK (an outside sign-in service). login() signs the user in at the
// stand-in server (login_host + /auth/login) and stores the account where the app reads it
// (prefs com.link.browser.app_login, keys suffixed with LoginState.currentUser).
package com.elbebex.auth.openapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;

import org.json.JSONObject;

public class WkLogin {
    public static final String PREFS = "com.link.browser.app_login";

    public static void login(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            JSONObject answer = null;
            try {
                String url = WkLocalConfig.getInstance().getString("login_host", "https://login-host.example") + "/auth/login";
                byte[] res = WkHttp.post(url, new JSONObject().put("name", "user").toString().getBytes("UTF-8"), 30000, 30000);
                if (res != null) {
                    answer = new JSONObject(new String(res, "UTF-8"));
                }
            } catch (Exception e) {
                // sign-in failed: nothing stored
            }
            final JSONObject user = answer;
            // stored on the main thread, where the app reads the file (multi-process mode): a write from
            // this thread could be undone by a reload that a read starts while the file does not exist yet
            new Handler(Looper.getMainLooper()).post(() -> {
                if (user != null) {
                    String suffix = currentUser();
                    SharedPreferences.Editor editor = app.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit();
                    for (String key : new String[]{"nickName", "avatar", "sex", "userId", "loginId", "uhid"}) {
                        editor.putString(key + suffix, user.optString(key));
                    }
                    editor.commit();
                }
                Toast.makeText(app, user != null ? "登录成功" : "登录失败，请重试", Toast.LENGTH_SHORT).show();
            });
        }, "wk-login").start();
    }

    private static String currentUser() {
        try {
            return String.valueOf(Class.forName("com.melrara.browser.config.LoginState").getField("currentUser").get(null));
        } catch (Throwable e) {
            return "admin";
        }
    }
}
