package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full-screen ad. The ad server is not to be had here, so a load
 * fails through the listener's onAdFailedToLoad, the ad is never loaded, and show() does nothing.
 */
public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Loads end at once here, so no load is ever under way. */
    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        // The failure arrives at once, inside loadAd, while the SDK reports it asynchronously.
        if (adListener != null) {
            adListener.onAdFailedToLoad(LoadAdError.noServer());
        }
    }

    public void show() {
    }
}
