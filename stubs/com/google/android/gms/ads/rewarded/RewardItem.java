package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' reward item (see RewardedAd), handed to onUserEarnedReward
 * when a reward is earned.
 */
public final class RewardItem {
}
