package com.google.android.gms.ads.h0;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' rewarded ad load callback (see b_2): d(error) failed to load,
 * e() loaded.
 */
public abstract class d_2 {
    public void d(LoadAdError loadAdError) {
    }

    public void e() {
    }
}
