/*
 * Sends events to Firebase Analytics. logEvent names the event after the given class name and
 * carries the key and value in a bundle, while logPurchase sends an event named by the key with an
 * empty bundle and also writes it to logcat.
 */
package evbetra.app.speakerlouder90.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public final class Analytics {
    public static final Analytics instance = new Analytics();

    private Analytics() {
    }

    /**
     * Does nothing when context is null, so a missing context drops the event silently.
     */
    public static final void logEvent(Context context, String className, String key, String value) {
        if (context != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("item_name", key);
            bundle.putString("value", value);
            analytics.logEvent(className, bundle);
        }
    }

    public final void logPurchase(Context context, final String key) {
        // Unlike logEvent, a null context throws a NullPointerException here.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(context));
        Bundle bundle = new Bundle();
        analytics.logEvent(key, bundle);
        Log.i("iap_purchased", key + "  " + bundle);
    }
}
