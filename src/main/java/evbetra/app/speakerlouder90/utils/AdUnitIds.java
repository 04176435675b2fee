package evbetra.app.speakerlouder90.utils;

/**
 * Fixed ad unit ids read by AdManager when building banner and interstitial requests, and by
 * RewardedAds for the rewarded ad.
 */
public final class AdUnitIds {
    private static final String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String bannerId = "YOUR_BANNER_AD_UNIT_ID";
    private static final String nativeId = "YOUR_NATIVE_AD_UNIT_ID";
    private static final String rewardedId = "YOUR_REWARDED_AD_UNIT_ID";
    public static final AdUnitIds instance = new AdUnitIds();

    private AdUnitIds() {
    }

    public final String getBannerId() {
        return bannerId;
    }

    public final String getInterstitialId() {
        return interstitialId;
    }

    public final String getNativeId() {
        return nativeId;
    }

    public final String getRewardedId() {
        return rewardedId;
    }
}
