/*
 * Each start runs the same sequence on the shared AudioBooster: load the stored values, enable the
 * effects, restore them, apply the boost and the equalizer, then update the notification.
 * ServiceControlKt sends a new start command to make a running service reload in this way.
 * onCreate fills the static fields and sets running, which ServiceControlKt.isServiceRunning
 * reads; onDestroy releases the effects and clears that flag.
 */
package evbetra.app.speakerlouder90.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Messenger;

import androidx.core.app.NotificationCompat;

import evbetra.app.speakerlouder90.Options;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.boost.AudioBooster;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

/**
 * Keeps the boost and the equalizer on the global output mix while the app is in the background.
 * A start loads the stored settings and applies them; bound clients send it messages (see
 * ServiceMessageHandler). While the notification setting is on, an ongoing notification shows the
 * boost level.
 */
public final class SpeakerBoostService extends Service {
    private static final String CHANNEL_ID = "speaker_boost";
    private static final int NOTIFICATION_ID = 1;
    /**
     * These are static so that other code and tests can read them without binding; they are null
     * until the first onCreate.
     */
    private static AudioBooster settings;
    private static SharedPrefManager sessionManager;
    private static boolean running;
    /**
     * One messenger serves every bound client, since onBind returns the same binder each time.
     */
    private final Messenger messenger = new Messenger(new ServiceMessageHandler());

    public static AudioBooster getSettings() {
        return settings;
    }

    public static SharedPrefManager getSessionManager() {
        return sessionManager;
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = AudioBooster.factory.getInstance();
        sessionManager = SharedPrefManager.Companion.getInstance(this, "app_session");
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stored values are loaded before the effects are enabled and applied, so the boost
        // and the equalizer come from the preferences on every start.
        settings.loadSettings(sessionManager);
        settings.enable(true);
        settings.restoreSettings(sessionManager);
        settings.applyBoost(true);
        settings.applyEqualizer();
        updateNotification();
        // After the system kills the service, START_STICKY restarts it with a null intent; the
        // intent is never read, so a restart runs the same steps.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // The effects are released before running goes false, and the notification is removed
        // along with them.
        settings.release();
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        running = false;
        super.onDestroy();
    }

    /**
     * The setting is read on every start, so turning it off removes a notification already shown;
     * with boostLevel 750 the text shows 750 / 15 = 50 percent, and integer division turns 1000
     * into 66.
     */
    private void updateNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (Options.readNotificationSetting(sessionManager) != 1) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Notification channels exist from API 26 on; the channel is created again on each update.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // boostLevel runs from 0 to 1500 for 0 to 100 percent
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_silent_mode_off)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text, settings.boostLevel / 15))
                .setOngoing(true)
                .build());
    }
}
