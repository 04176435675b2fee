package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' rewarded ad. The ad server is not to be had here, so loadAd
 * fails through onRewardedAdFailedToLoad and isLoaded() stays false. Only a test's own call of
 * {@link #loadForTest} makes it loaded, with the reward that show() then hands out.
 */
public final class RewardedAd {
    /** The code show() reports when there is no loaded ad to show. */
    public static final int NOT_READY = 4;

    private RewardItem reward;

    public RewardedAd(Context context, String adUnitId) {
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return reward != null;
    }

    /** Loads an ad. */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        // The failure arrives at once, inside loadAd, while the SDK reports it asynchronously.
        callback.onRewardedAdFailedToLoad(LoadAdError.noServer());
    }

    /** Shows the loaded ad: opened, reward earned, closed; it is used up. */
    public void show(Activity activity, RewardedAdCallback callback) {
        RewardItem earned = reward;
        if (earned == null) {
            callback.onRewardedAdFailedToShow(NOT_READY);
            return;
        }
        reward = null;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(earned);
        callback.onRewardedAdClosed();
    }

    /** Test hook: an ad is loaded that grants the given reward when shown. */
    public void loadForTest(RewardItem rewardItem) {
        reward = rewardItem;
    }
}
