/*
 * Receives Firebase Cloud Messaging events and forwards the ones meant for Intercom. Pushes whose
 * data Intercom's push client recognises are handed to that client, and each new registration
 * token is sent to Intercom so its pushes can reach this device.
 */
package evbetra.app.speakerlouder90.utils;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final IntercomPushClient intercomClient = new IntercomPushClient();
    @Override public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        // Messages that are not Intercom pushes get only the base class handling.
        if (intercomClient.isIntercomPush(data)) {
            intercomClient.handlePush(getApplication(), data);
            Log.d("tokenCheck--", "" + data.toString());

        }
    }
    @Override public void onNewToken(String s) {
        super.onNewToken(s);
        intercomClient.sendTokenToIntercom(getApplication(), s);
        Log.d("tokenCheck--", "" + s);
    }
}
