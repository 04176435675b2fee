package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Intercom support-chat SDK, whose server is not to be had here: initialize
 * keeps the app's id, and client() is the one client, which logs the unidentified user's
 * registration.
 */
public final class Intercom {
    private static Intercom client;
    private final String appId;

    private Intercom(String appId) {
        this.appId = appId;
    }

    public static void initialize(Application application, String apiKey, String appId) {
        // apiKey is ignored here.
        client = new Intercom(appId);
    }

    public static Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize has not been called");
        }
        return client;
    }

    public void registerUnidentifiedUser() {
        Log.i("Intercom", "unidentified user registered for " + appId);
    }
}
