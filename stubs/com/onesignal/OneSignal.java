package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal push SDK, whose server is not to be had here: it keeps the log level,
 * the app context and the app id it is given, and logs its start-up at the chosen level.
 */
public final class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    private static Context appContext;
    private static String appId;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    /** Starts the SDK with the app's context. */
    public static void A0(Context context) {
        appContext = context.getApplicationContext();
        log("initialized in " + appContext.getPackageName());
    }

    /** Sets the OneSignal app id. */
    public static void m1(String id) {
        appId = id;
        log("app id " + appId);
    }

    private static void log(String message) {
        if (logLevel.compareTo(LOG_LEVEL.INFO) >= 0) {
            Log.i("OneSignal", message);
        }
    }
}
