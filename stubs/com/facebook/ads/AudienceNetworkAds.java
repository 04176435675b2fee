package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Meta's Audience Network ad SDK, whose ad server is not to be had here: initialize
 * only logs that the SDK was started.
 */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialized, no ad server");
    }
}
