package com.google.android.gms.ads.h0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' rewarded ad. The ad server is not to be had here, so b() (load)
 * fails through d_2.d and a() (loaded?) stays false. Only a test's own call of
 * {@link #loadForTest} makes it loaded, with the reward that c() (show) then hands out.
 */
public final class b_2 {
    /** The code c() reports when there is no loaded ad to show. */
    public static final int NOT_READY = 4;

    private a reward;

    public b_2(Context context, String adUnitId) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return reward != null;
    }

    /** Loads an ad. */
    public void b(AdRequest request, d_2 callback) {
        callback.d(LoadAdError.noServer());
    }

    /** Shows the loaded ad: opened, reward earned, closed; it is used up. */
    public void c(Activity activity, c_2 callback) {
        a earned = reward;
        if (earned == null) {
            callback.b(NOT_READY);
            return;
        }
        reward = null;
        callback.d();
        callback.e(earned);
        callback.a();
    }

    /** Test hook: an ad is loaded that grants the given reward when shown. */
    public void loadForTest(a rewardItem) {
        reward = rewardItem;
    }
}
