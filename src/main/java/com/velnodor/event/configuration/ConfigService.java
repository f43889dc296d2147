/*
 * Runs a foreground service that, three seconds after a start command, has ConfigFetcher fetch
 * event configuration from a URL on a background HandlerThread, passing the version last stored in
 * SharedPreferences. Results come back through the ConfigCallback listener, which writes the
 * entries into EventCache, records the new version and stops the service; onFinished also just
 * stops it. onCreate has to run before onStartCommand because it builds the handler and loads
 * storedVersion. onDestroy quits the looper, which ends the worker thread.
 */
package com.velnodor.event.configuration;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ConfigService extends Service {
    private RequestHandler handler;
    /**
     * Version sent with each fetch, loaded in onCreate and refreshed by saveVersion.
     */
    private int storedVersion;
    private SharedPreferences prefs;
    /**
     * A null intent, as on a sticky restart, keeps the previous URL, while an intent without the
     * extra sets it to null and so falls back to the default.
     */
    private String configUrl;

    private ConfigCallback listener = new ConfigCallback() {
        @Override
        public void onEventsReady(int ver, boolean arg, List<EventEntry> data) {
            try {
                // In bulk mode the version is saved only if bulkInsert reports at least one row,
                // so after a failed insert the next fetch still sends the old version.
                if (arg) {
                    if (EventCache.getInstance(ConfigService.this).insertAll(data) != 0) {
                        saveVersion(ver);
                    }
                } else {
                    // Per-entry results are ignored, so the version is saved whenever saveAll
                    // returns without throwing.
                    EventCache.getInstance(ConfigService.this).saveAll(data);
                    saveVersion(ver);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Runs whether or not storing succeeded, so each callback ends the service.
            ConfigService.this.stopSelf();
        }

        @Override
        public void onFinished() {
            ConfigService.this.stopSelf();
        }
    };

    private int readVersion() {
        if (prefs == null)
            prefs = getApplicationContext().getSharedPreferences("wfc_event_config_sp", MODE_PRIVATE);
        return prefs.getInt("version", 0);
    }

    private void saveVersion(int version) {
        if (prefs == null)
            prefs = getApplicationContext().getSharedPreferences("wfc_event_config_sp", MODE_PRIVATE);
        prefs.edit().putInt("version", version).commit();
        this.storedVersion = version;
    }

    private void startAsForeground() {
        // Notification channels and the channel-based builder exist only from API 26, and below
        // that the service is not made foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nms = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
            nms.createNotificationChannel(new NotificationChannel("wfc_noti", "wfc_noti", NotificationManager.IMPORTANCE_LOW));
            startForeground(2001, new Notification.Builder(this, "wfc_noti").build());
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startAsForeground();

        HandlerThread handlerThread = new HandlerThread("Request", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new RequestHandler(handlerThread.getLooper());

        storedVersion = readVersion();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startAsForeground();
        if (intent != null) {
            configUrl = intent.getStringExtra("CONFIG_URL");
        }
        if (TextUtils.isEmpty(configUrl)) {
            configUrl = "http://config.example/alps/fcompb.pgs";
        }

        // A delay of 3000 ms. scheduleFetch does nothing while a what=0 message is pending, so
        // several starts within the window give one fetch.
        handler.scheduleFetch(3 * 1000);
        // START_STICKY lets the system recreate the service with a null intent, which is why
        // configUrl is kept in a field.
        return START_STICKY;
    }


    class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        void scheduleFetch(long interval) {
            if (!hasMessages(0))
                sendEmptyMessageDelayed(0, interval);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Reads storedVersion and configUrl when the message runs, not when it was
                // scheduled.
                ConfigFetcher.fetch(storedVersion, listener,
                        configUrl);
            }
        }
    }
}
