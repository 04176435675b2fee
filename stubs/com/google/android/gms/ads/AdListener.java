package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad event listener (see AdView, InterstitialAd).
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
