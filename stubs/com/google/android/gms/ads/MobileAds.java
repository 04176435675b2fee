package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' start-up call (the SDK and its ad server are not to be had
 * here): initialize(context) starts the SDK, which has no ads to offer.
 */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized, no ad server");
    }
}
