/*
 * Keeps one rewarded ad on the activity ready for the premium popup. loadRewardedAd reuses an ad
 * that is already loaded and otherwise creates and loads a replacement. updateAd only checks its
 * argument.
 */
package evbetra.app.speakerlouder90.helpers;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.utils.AdUnitIds;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedAds {
    /**
     * Leaves the current ad in place when it is loaded; otherwise stores a new ad object
     * and starts loading it. The load outcome is only logged.
     */
    public static final void loadRewardedAd(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$loadRewardedAd");
        // An ad that is already loaded is kept
        if (activity.getRewardedAd() != null) {
            RewardedAd rewardedAd = activity.getRewardedAd();
            Intrinsics.checkNotNull(rewardedAd);
            if (rewardedAd.isLoaded()) {
                return;
            }
        }
        // Also reached when the existing ad is still loading, so that ad is replaced on the
        // activity and a new load starts with a fresh object.
        activity.setRewardedAd(new RewardedAd(activity, AdUnitIds.instance.getRewardedId()));
        RewardedAd rewardedAd = activity.getRewardedAd();
        if (rewardedAd != null) {
            // Both callbacks only log. Readiness is read later through isLoaded() on the stored
            // ad, and nothing here retries after a failed load.
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                    super.onRewardedAdFailedToLoad(loadAdError);
                    activity.logMessage("onRewardedAdFailedToLoad() " + loadAdError, null);
                }

                @Override
                public void onRewardedAdLoaded() {
                    activity.logMessage("onRewardedAdLoaded()", null);
                }
            });
        }
    }

    public static final void updateAd(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$updateAd");
    }
}
