package io.intercom.android.sdk.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Map;

/**
 * Stand-in for the Intercom SDK's push client (see Intercom): a support-chat push is one whose
 * data has "receiver" = "intercom_sdk"; handlePush shows its message as a notification, and
 * sendTokenToIntercom logs the device's push token, for want of a server to send it to.
 */
public final class IntercomPushClient {
    private static final String CHANNEL = "intercom_chat";

    public boolean isIntercomPush(Map<String, String> data) {
        return data != null && "intercom_sdk".equals(data.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> data) {
        NotificationManager manager = application.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Support chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(CHANNEL.hashCode(), new NotificationCompat.Builder(application, CHANNEL)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(data.get("author_name"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .build());
    }

    public void sendTokenToIntercom(Application application, String token) {
        Log.i("Intercom", "push token for " + application.getPackageName() + ": " + token);
    }
}
