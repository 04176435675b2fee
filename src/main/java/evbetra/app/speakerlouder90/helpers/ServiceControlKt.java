package evbetra.app.speakerlouder90.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.service.SpeakerBoostService;

/**
 * Starts, stops, binds and messages SpeakerBoostService for the main screen.
 */
public final class ServiceControlKt {
    /**
     * At most one binding is tracked for the whole app; binding another screen replaces this
     * record.
     */
    private static Connection connection;

    private ServiceControlKt() {
    }

    /** A main screen's binding to the service: once connected, the screen holds its messenger. */
    private static final class Connection implements ServiceConnection {
        final MainActivity activity;

        Connection(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            activity.setServiceMessenger(new Messenger(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away; sendMessage drops messages until the
            // system connects again.
            activity.setServiceMessenger(null);
        }
    }

    public static boolean isServiceRunning(MainActivity activity) {
        // The flag the service sets in onCreate and clears in onDestroy; it holds only within this
        // process.
        return SpeakerBoostService.isRunning();
    }

    /** Binds the screen to the service, unless it is bound already. */
    public static void bind(MainActivity activity) {
        if (connection != null && connection.activity == activity) {
            return;
        }
        connection = new Connection(activity);
        // BIND_AUTO_CREATE creates the service if it is not running.
        activity.bindService(new Intent(activity, SpeakerBoostService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** Sends a message to the bound service; without a messenger it is dropped. */
    public static void sendMessage(MainActivity activity, int what, int arg1, int arg2) {
        Messenger messenger = activity.getServiceMessenger();
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(Message.obtain(null, what, arg1, arg2));
        } catch (RemoteException e) {
            activity.logMessage("sendMessage " + what, e);
        }
    }

    /** A new start command makes the running service reload its settings and its notification. */
    public static void updateNotification(MainActivity activity) {
        // If the service is not running, this starts it.
        activity.startService(new Intent(activity, SpeakerBoostService.class));
    }

    /** Starts and binds the service, or unbinds and stops it. */
    public static void updateService(MainActivity activity, boolean run) {
        Intent intent = new Intent(activity, SpeakerBoostService.class);
        if (run) {
            activity.startService(intent);
            bind(activity);
            return;
        }
        if (connection != null) {
            try {
                // Unbinds through the screen that bound; that throws IllegalArgumentException once
                // the binding is no longer registered.
                connection.activity.unbindService(connection);
            } catch (IllegalArgumentException e) {
                activity.logMessage("unbind: the binding ended with its screen", e);
            }
            // Cleared even after a failed unbind, so the next bind starts fresh.
            connection = null;
        }
        activity.setServiceMessenger(null);
        // Unbound first, since a service bound with BIND_AUTO_CREATE stays alive while a client is
        // bound, whatever stopService asks.
        activity.stopService(intent);
    }

    /** A running service reloads the stored settings, through a new start command. */
    public static void reloadSettings(MainActivity activity) {
        // Checked so that a stopped service is not started just to reload.
        if (isServiceRunning(activity)) {
            activity.startService(new Intent(activity, SpeakerBoostService.class));
        }
    }
}
