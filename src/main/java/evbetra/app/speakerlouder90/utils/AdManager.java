/*
 * Manages ads through the Google Mobile Ads SDK: one shared interstitial, created lazily, plus
 * banners built on demand into a container. Callers get the single AdManager from
 * Companion.getInstance, call loadInterstitial to preload, and call showInterstitial or
 * showInterstitialWithCallback to show; when the interstitial is not ready, the show methods
 * request a load instead. The listeners attached to the interstitial reload it after each close,
 * so a next ad is requested right away. Premium status, read from the premiumpass preference,
 * blocks banners and showing, and each step is logged to logcat and Crashlytics.
 */
package evbetra.app.speakerlouder90.utils;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

import evbetra.app.speakerlouder90.LoudlyApp;

public final class AdManager {
    /**
     * Static, so the interstitial and its listener are shared by every AdManager; it stays null
     * until initInterstitial first runs.
     */
    private static InterstitialAd interstitialAd;
    public static final Companion Companion = new Companion();
    /**
     * Set by Companion.getInstance or setInstance; the static getInstance returns it as is,
     * possibly null.
     */
    private static AdManager instance;

    /**
     * Creates the interstitial only once, with the interstitial unit id and the default listener
     * that reloads on close; later calls only log.
     */
    private final void initInterstitial(Context context) {
        StringBuilder builder = (new StringBuilder()).append("initInterstitial : isNull =");
        InterstitialAd current = interstitialAd;
        this.logError(builder.append(current == null).toString());
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            InterstitialAd created = interstitialAd;
            if (created != null) {
                created.setAdUnitId(AdUnitIds.instance.getInterstitialId());
            }

            this.setInterstitialListener(context);
        }

    }

    /**
     * True only when the app instance and its preferences exist and premiumpass is true; a missing
     * app or missing preferences counts as not premium.
     */
    private final boolean isPremium() {
        LoudlyApp app = LoudlyApp.Companion.getInstance();
        SharedPrefManager prefs;
        Boolean premium;
        if (app != null && (prefs = app.getPrefs()) != null) {
            premium = prefs.getBoolean("premiumpass", false);
        } else {
            premium = null;
        }
        String message = "isPremium : premium = " + premium;
        this.logError(message);

        return Objects.equals(premium, Boolean.TRUE);
    }

    /**
     * Writes to logcat at error level and adds the same line as a Crashlytics log entry, so it
     * shows up alongside later crash reports.
     */
    private final void logError(String str) {
        Log.e("AdMobManager", str);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        String message = "E/AdMobManager: " + str;
        crashlytics.log(message);
    }

    /**
     * The listener logs each ad event, and on close it starts loading the next interstitial so one
     * is ready for the following show.
     */
    private final void setInterstitialListener(final Context context) {
        this.logError("setInterstitialListener");
        final AdListener listener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdManager.this.logError("setInterstitialListener : onAdClicked");
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                AdManager.this.logError("setInterstitialListener : onAdClosed");
                super.onAdClosed();
                AdManager.this.loadInterstitial(context);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdManager manager = AdManager.this;
                String message = "setInterstitialListener : onAdFailedToLoad : code =" + String.valueOf(loadAdError.getCode()) + " : message =" + loadAdError.getMessage();
                manager.logError(message);
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                AdManager.this.logError("setInterstitialListener : onAdImpression");
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                AdManager.this.logError("setInterstitialListener : onAdLoaded");
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                AdManager.this.logError("setInterstitialListener : onAdOpened");
                super.onAdOpened();
            }
        };
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setAdListener(listener);
        }

    }

    /**
     * Installed just before a show that needs a callback. On close it runs the callback, puts back
     * the default listener so later shows do not call this callback again, and then preloads the
     * next ad.
     */
    private final void setInterstitialListenerWithCallback(final Context context, final AdManager.InterstitialCallback callback) {
        this.logError("setInterstitialListener");
        final AdListener listener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdManager.this.logError("setInterstitialListener : onAdClicked");
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                AdManager.this.logError("setInterstitialListener : onAdClosed");
                super.onAdClosed();
                callback.onFinished();
                AdManager.this.setInterstitialListener(context);
                AdManager.this.loadInterstitial(context);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdManager manager = AdManager.this;
                String message = "setInterstitialListener : onAdFailedToLoad : code =" + String.valueOf(loadAdError.getCode()) + " : message =" + loadAdError.getMessage();
                manager.logError(message);
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                AdManager.this.logError("setInterstitialListener : onAdImpression");
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                AdManager.this.logError("setInterstitialListener : onAdLoaded");
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                AdManager.this.logError("setInterstitialListener : onAdOpened");
                super.onAdOpened();
            }
        };
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setAdListener(listener);
        }

    }

    /**
     * Only logs whether ads apply; it returns true in every case, so loadInterstitial always goes
     * on past this check.
     */
    private final boolean shouldLoad() {
        LoudlyApp app = LoudlyApp.Companion.getInstance();
        SharedPrefManager prefs = app != null ? app.getPrefs() : null;
        String message = "shouldLoad : premium = " + (prefs == null || !prefs.getBoolean("premiumpass", false));
        this.logError(message);
        return true;
    }

    public final void loadInterstitial(Context context) {
        if (!this.shouldLoad()) {
            return;
        }

        // Makes sure the interstitial exists before its state is read.
        this.initInterstitial(context);
        StringBuilder builder = (new StringBuilder()).append("loadInterstitial : isLoaded = ");
        InterstitialAd ad = interstitialAd;
        builder = builder.append(ad != null ? ad.isLoaded() : null).append(" : isLoading = ");
        ad = interstitialAd;
        String message = builder.append(ad != null ? ad.isLoading() : null).toString();
        this.logError(message);
        InterstitialAd current = interstitialAd;
        // An ad that is already loaded or loading is left alone, so repeated calls do not start a
        // second request while one is ready or in flight.
        if (current != null) {
            if (current.isLoaded()) {
               return;
            }
        }
        current = interstitialAd;
        if (current != null) {
            if (current.isLoading()) {
               return;
            }
        }
        InterstitialAd target = interstitialAd;
        if (target != null) {
            target.loadAd((new AdRequest.Builder()).build());
        }

    }


    /**
     * Returns null for premium users and leaves the container untouched. Otherwise it builds a new
     * banner of the given size, starts its request and replaces the container's children with it;
     * the view is returned before the ad has loaded.
     */
    public final AdView loadBannerAd(Context context, FrameLayout adContainer, AdSize adSize) {
        this.logError("bannerAd");
        if (this.isPremium()) {
            return null;
        } else {
            final AdListener listener = new AdListener() {
                @Override
                public void onAdClicked() {
                    AdManager.this.logError("bannerAd : onAdClicked");
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    AdManager.this.logError("bannerAd : onAdClosed");
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdManager manager = AdManager.this;
                    String message = "bannerAd : onAdFailedToLoad : code =" + String.valueOf(loadAdError.getCode()) + " : message =" + loadAdError.getMessage();
                    manager.logError(message);
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdImpression() {
                    AdManager.this.logError("bannerAd : onAdImpression");
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    AdManager.this.logError("bannerAd : onAdLoaded");
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    AdManager.this.logError("bannerAd : onAdOpened");
                    super.onAdOpened();
                }
            };
            AdView ad = new AdView(context);
            ad.setAdSize(adSize);
            ad.setAdUnitId(AdUnitIds.instance.getBannerId());
            ad.setAdListener(listener);
            AdRequest adRequest = (new AdRequest.Builder()).build();
            ad.loadAd(adRequest);
            adContainer.removeAllViews();
            adContainer.addView(ad);
            return ad;
        }
    }

    /**
     * Shows the interstitial only if it is already loaded; otherwise it requests a load and
     * returns, so nothing appears until a later call finds it ready. After a show, the default
     * listener reloads the ad on close.
     */
    public final void showInterstitial(Context context) {
        if (this.isPremium()) {
            return;
        }
        this.initInterstitial(context);
        StringBuilder builder = (new StringBuilder()).append("showInterstitial : isLoaded = ");
        InterstitialAd ad = interstitialAd;
        String message = builder.append(ad != null ? ad.isLoaded() : null).toString();
        this.logError(message);
        InterstitialAd current = interstitialAd;
        if (current != null) {
            if (current.isLoaded()) {
                current = interstitialAd;
                if (current != null) {
                    current.show();
                }
                return;
            }
        }
        this.loadInterstitial(context);
    }

    /**
     * The callback runs when the shown ad closes, or at once when no ad is loaded yet, in which
     * case a load is also started.
     */
    public final void showInterstitialWithCallback(Context context, AdManager.InterstitialCallback interstitialCallback) {
        if (this.isPremium()) {
            return;
        }
        this.initInterstitial(context);
        StringBuilder builder = (new StringBuilder()).append("showInterstitial : isLoaded = ");
        InterstitialAd ad = interstitialAd;
        String message = builder.append(ad != null ? ad.isLoaded() : null).toString();
        this.logError(message);
        InterstitialAd current = interstitialAd;
        if (current != null) {
            if (current.isLoaded()) {
                // The callback listener replaces the default one for this show only.
                this.setInterstitialListenerWithCallback(context, interstitialCallback);
                current = interstitialAd;
                if (current != null) {
                    current.show();
                }
                return;
            }
        }
        interstitialCallback.onFinished();
        this.loadInterstitial(context);
    }

    /**
     * Unlike Companion.getInstance, this does not create an instance.
     */
    public static final AdManager getInstance() {
        return instance;
    }

    public static final void setInstance(AdManager manager) {
        instance = manager;
    }

    public interface InterstitialCallback {
        void onFinished();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the shared instance on the first call and returns the same one afterwards.
         */
        public final AdManager getInstance() {
            if (AdManager.instance == null) {
                AdManager.instance = new AdManager();
            }

            return AdManager.instance;
        }
    }
}
