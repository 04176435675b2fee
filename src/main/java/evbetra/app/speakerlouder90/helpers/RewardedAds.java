package evbetra.app.speakerlouder90.helpers;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.h0.d_2;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.utils.AdUnitIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers that keep a single rewarded ad on the activity and replace it only when needed.
 */
public final class RewardedAds {
    /**
     * Leaves the current ad in place when its a() returns true; otherwise stores a new ad object
     * and starts loading it. The load outcome is only logged.
     */
    public static final void loadRewardedAd(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$loadRewardedAd");
        // An ad that is already loaded is kept
        if (activity.getRewardedAd() != null) {
            int mask = 4 & 3;
            com.google.android.gms.ads.h0.b_2 rewardedAd = activity.getRewardedAd();
            Intrinsics.checkNotNull(rewardedAd);
            if (rewardedAd.a()) {
                return;
            }
        }
        // The new object is stored before loading starts, so readers of getRewardedAd get it even
        // while it is still loading.
        activity.setRewardedAd(new com.google.android.gms.ads.h0.b_2(activity, AdUnitIds.instance.getRewardedId()));
        com.google.android.gms.ads.h0.b_2 rewardedAd = activity.getRewardedAd();
        if (rewardedAd != null) {
            rewardedAd.b(new AdRequest.Builder().build(), new d_2() {
                @Override
                public void d(LoadAdError loadAdError) {
                    Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                    super.d(loadAdError);
                    MainActivity.logMessage(activity, "onRewardedAdFailedToLoad() " + loadAdError, null, 2, null);
                }

                @Override
                public void e() {
                    MainActivity loadedActivity = activity;
                    int mask = 1 & 2;
                    MainActivity.logMessage(loadedActivity, "onRewardedAdLoaded()", null, 2, null);
                }
            });
        }
    }

    public static final void updateAd(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$updateAd");
    }
}
