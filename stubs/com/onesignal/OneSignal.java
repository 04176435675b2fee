package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal push SDK, whose server is not to be had here: it logs its start-up
 * and the app id it is given, at the chosen log level.
 */
public final class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static LOG_LEVEL logLevel = LOG_LEVEL.WARN;

    private OneSignal() {
    }

    /**
     * visualLevel is ignored here, while the SDK shows alert dialogs at that level.
     */
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    /** Starts the SDK with the app's context. */
    public static void initWithContext(Context context) {
        log("initialized in " + context.getPackageName());
    }

    /** Sets the OneSignal app id. */
    public static void setAppId(String id) {
        log("app id " + id);
    }

    private static void log(String message) {
        if (logLevel.compareTo(LOG_LEVEL.INFO) >= 0) {
            Log.i("OneSignal", message);
        }
    }
}
