/*
 * Links the lifetime pass purchase and the rewarded-ad alternative to state kept on MainActivity
 * and in its session preferences. setupBilling connects both billing clients and, once the helper
 * setup succeeds, queries the inventory. The inventory and purchase listeners look for the
 * lifetime SKU and call enablePremiumPass, which records the pass and hides the remove-ads buttons
 * and the ad view. showPremiumPopup builds a bottom sheet whose two options either launch the
 * purchase flow or show a rewarded ad that grants the pass once the reward is earned. The billing
 * objects, premium flag, rewarded ad and session manager all live on the activity.
 */
package evbetra.app.speakerlouder90.helpers;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import evbetra.app.speakerlouder90.LoudlyApp;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.billing.BillingHelper;
import evbetra.app.speakerlouder90.billing.BillingInventory;
import evbetra.app.speakerlouder90.billing.BillingResult;
import evbetra.app.speakerlouder90.billing.Purchase2;
import evbetra.app.speakerlouder90.utils.Analytics;
import evbetra.app.speakerlouder90.utils.CommonFunc;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;

public final class PremiumHelper {
    /**
     * Builds a new purchase listener on every call; nothing is cached, and the same holds for the
     * inventory accessor below.
     */
    public static final BillingHelper.PurchaseListener getPurchaseListener(MainActivity activity) {
        return createPurchaseListener(activity);
    }

    public static final BillingHelper.InventoryListener getInventoryListener(MainActivity activity) {
        return createInventoryListener(activity);
    }

    /**
     * Sets up two billing paths: the Play BillingClient, whose setup listener only fetches the
     * lifetime price, and the BillingHelper, which handles inventory and purchases. The client is
     * stored on the activity before it is read back and connected.
     */
    public static final void setupBilling(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$billing");
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        // Updates from this client are dropped; the purchase flow started from the popup goes
        // through BillingHelper and its own listener.
        builder.setListener(EmptyPurchasesListener.INSTANCE);
        BillingClient billingClient = builder.build();
        activity.setBillingClient(billingClient);
        BillingClient client = activity.getBillingClient();
        if (client != null) {
            client.startConnection(new BillingSetupListener(activity));
        }
        activity.setBillingHelper(new BillingHelper(activity,
                "BASE64_PUBLIC_KEY_PLACEHOLDER"));
        BillingHelper billingHelper = activity.getBillingHelper();
        Intrinsics.checkNotNull(billingHelper);
        // The callback runs later. The premium flag it sets decides whether the lifetime option in
        // the popup launches a purchase or only shows a toast.
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public final void onIabSetupFinished(BillingResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // A failed setup is only logged. It leaves the premium flag as it was, and no
                // inventory query runs.
                if (!result.isSuccess()) {
                    activity.logMessage("In-app Billing setup failed: " + result, null);
                }
                if (result.isSuccess()) {
                    activity.logMessage("In-app Billing is set up OK", null);
                    if (activity.getBillingHelper() == null) {
                        activity.setPremiumFlag(false);
                        return;
                    }
                    try {
                        // The flag is set before the query, so it stays true even if
                        // queryInventory throws; that exception is only printed.
                        activity.setPremiumFlag(true);
                        BillingHelper billingHelper2 = activity.getBillingHelper();
                        Intrinsics.checkNotNull(billingHelper2);
                        billingHelper2.queryInventory(getInventoryListener(activity));
                    } catch (BillingHelper.BillingException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Callers pass "1" for a bought pass and "2" for an earned reward. Both branches set
     * premiumpass and hide the two remove-ads buttons and the ad view; they differ only in the
     * extra values they store.
     */
    public static final void enablePremiumPass(MainActivity activity, String status) {
        Intrinsics.checkNotNullParameter(activity, "$this$enablePremiumPass");
        Intrinsics.checkNotNullParameter(status, "status");
        Analytics.logEvent(activity, activity.getLogTag(), "enable_PremiumPass", status);
        // "1" marks a purchased pass; any other status also records when the pass started
        boolean isEnabled = Intrinsics.areEqual(status, "1");
        ViewGroup group;
        if (isEnabled) {
            activity.getSessionManager().putBoolean("premiumpass", true);
            Button basicButton = activity.getBasicFragment().getRemoveAdsButton();
            if (basicButton != null) {
                basicButton.setVisibility(View.GONE);
            }
            Button advancedButton = activity.getAdvancedFragment().getRemoveAdsButton();
            if (advancedButton != null) {
                advancedButton.setVisibility(View.GONE);
            }
            // With no ad view the method returns here, but the buttons are already hidden and the
            // preference already written.
            group = activity.getAdView();
            if (group == null) {
                return;
            }
        } else {
            // Any status other than "1" stores the current time in the activity's date format, or
            // an empty string when there is no format. It also sets pass_type to true, which the
            // purchase and inventory paths set to false.
            SharedPrefManager prefManager = activity.getSessionManager();
            SimpleDateFormat format = activity.getDateFormat();
            String timeText;
            if (format != null) {
                Calendar instance = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
                timeText = format.format(instance.getTime());
                if (timeText == null) {
                    timeText = "";
                }
            } else {
                timeText = "";
            }
            prefManager.putString("currentTime", timeText);
            activity.getSessionManager().putBoolean("premiumpass", true);
            activity.getSessionManager().putBoolean("pass_type", true);
            Button basicButton = activity.getBasicFragment().getRemoveAdsButton();
            if (basicButton != null) {
                basicButton.setVisibility(View.GONE);
            }
            Button advancedButton = activity.getAdvancedFragment().getRemoveAdsButton();
            if (advancedButton != null) {
                advancedButton.setVisibility(View.GONE);
            }
            group = activity.getAdView();
            if (group == null) {
                return;
            }
        }
        group.setVisibility(View.GONE);
    }

    /**
     * Handles the result of launchPurchaseFlow. Only a successful result for the lifetime SKU
     * changes any state; a purchase of any other SKU is only logged.
     */
    private static final BillingHelper.PurchaseListener createPurchaseListener(MainActivity activity) {
        return new BillingHelper.PurchaseListener() {
            @Override
            public final void onIabPurchaseFinished(BillingResult result, Purchase2 purchase) {
                activity.logMessage("Purchase finished: " + result + ", purchase: " + purchase, null);
                // When the helper has been cleared from the activity, the result is ignored, even
                // a success.
                if (activity.getBillingHelper() == null) {
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(result, "result");
                if (result.isFailure()) {
                    // Code 7 is logged as a restored purchase, code 1 is not logged at all
                    int code = result.getCode();
                    MainActivity target;
                    StringBuilder builder;
                    String suffix;
                    if (code == 7) {
                        target = activity;
                        builder = new StringBuilder();
                        builder.append(String.valueOf(result.getCode()));
                        suffix = "  purchased restored";
                    } else {
                        if (result.getCode() == 1) {
                            return;
                        }
                        target = activity;
                        builder = new StringBuilder();
                        suffix = String.valueOf(result.getCode());
                    }
                    // Example: a failure with code 7 logs "7  purchased restored//", and one with
                    // code 3 logs "3//".
                    target.logMessage(builder.append(suffix).append("//").toString(), null);
                    return;
                }
                activity.logMessage("Purchase successful." + purchase, null);
                // pass_type is written false here and on an inventory match, and true only on the
                // rewarded path. enablePremiumPass with "1" does not touch it, so the value stays
                // false.
                if (purchase != null && Intrinsics.areEqual(purchase.getSku(), "com.smoothmobile.loudvolumeboost.lifetimepass")) {
                    activity.getSessionManager().putBoolean("premiumpass", true);
                    Analytics.instance.logPurchase(activity, "iap_purchased");
                    activity.getSessionManager().putBoolean("pass_type", false);
                    enablePremiumPass(activity, "1");
                }
            }
        };
    }

    /**
     * Handles the inventory query started after helper setup. A failure is only logged. On
     * success, every owned purchase is checked and each lifetime match restores the pass, so a
     * duplicate entry just repeats the same writes.
     */
    private static final BillingHelper.InventoryListener createInventoryListener(MainActivity activity) {
        return new BillingHelper.InventoryListener() {
            @Override
            public final void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
                if (activity.getBillingHelper() == null) {
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(result, "result");
                if (result.isFailure()) {
                    activity.logMessage("" + result.toString(), null);
                } else {
                    Intrinsics.checkNotNullExpressionValue(inventory, "inventory");
                    Collection collection = inventory.getAllPurchases();
                    Intrinsics.checkNotNullExpressionValue(collection, "inventory.allPurchases");
                    int size = collection.size();
                    // size is read once while getAllPurchases() is fetched again on each pass, so
                    // the loop relies on the list staying the same while it runs.
                    for (int i = 0; i < size; i++) {
                        Object item = inventory.getAllPurchases().get(i);
                        Intrinsics.checkNotNullExpressionValue(item, "inventory.allPurchases[i]");
                        String sku = ((Purchase2) item).getSku();
                        Intrinsics.checkNotNullExpressionValue(sku, "inventory.allPurchases[i].sku");
                        if (Intrinsics.areEqual(sku, "com.smoothmobile.loudvolumeboost.lifetimepass")) {
                            Analytics.logEvent(activity, activity.getLogTag(), "QueryInventoryFinishedListener", sku);
                            activity.getSessionManager().putBoolean("pass_type", false);
                            activity.getSessionManager().putBoolean("premiumpass", true);
                            activity.logMessage(String.valueOf(activity.getSessionManager().getBoolean("premiumpass", false)) + "querystatus------",
                                    null);
                            enablePremiumPass(activity, "1");
                        }
                    }
                }
                // Runs after both success and failure, though not after the early return for a
                // null helper. It clears the accessibility-granted flag when that flag is set.
                CommonFunc commonFunc = CommonFunc.INSTANCE;
                if (commonFunc.getAccessibilityGranted()) {
                    commonFunc.setAccessibilityGranted(false);
                }
            }
        };
    }

    /**
     * Starts an ad load before building the sheet, so the reward option appears only if the ad is
     * already loaded here.
     */
    public static final void showPremiumPopup(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$premiumPopup");
        // An unloaded ad is replaced by a new object whose load has only just started, so the ad
        // checked below is not necessarily loaded.
        RewardedAds.loadRewardedAd(activity);
        BottomSheetDialog dialog = new BottomSheetDialog(activity,
                R.style.SheetDialog);
        dialog.setContentView(R.layout.popup_premium);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout rewardLayout = (LinearLayout) dialog.findViewById(R.id.ll_premium);
        LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.ll_button);
        LinearLayout lifetimeLayout = (LinearLayout) dialog.findViewById(R.id.ll_lifetime);
        TextView priceView = (TextView) dialog.findViewById(R.id.lifetime_price);
        String priceText;
        // "passPrice" serves as both key and default, so getting the default back means
        // SkuDetailsHandler has not stored a price. A stored "1.99" is shown as "for 1.99". With
        // no stored price and no price view, nothing is set.
        if (!Intrinsics.areEqual(activity.getSessionManager().getString("passPrice", "passPrice"), "passPrice")) {
            priceText = "for " + activity.getSessionManager().getString("passPrice", "passPrice");
            if (priceView != null) {
                priceView.setText(priceText);
            }
        } else if (priceView != null) {
            priceText = "for $0.99";
            priceView.setText(priceText);
        }
        RewardedAd rewardedAd = activity.getRewardedAd();
        Intrinsics.checkNotNull(rewardedAd);
        boolean rewardedLoaded = rewardedAd.isLoaded();
        Intrinsics.checkNotNull(rewardLayout);
        // The rewarded option is only offered once an ad is loaded
        float weight;
        // The button row's weight sum is 1 when only the lifetime option is visible and 2 when the
        // reward option is shown beside it.
        if (!rewardedLoaded) {
            rewardLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNull(buttonLayout);
            weight = 1.0F;
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNull(buttonLayout);
            weight = 2.0F;
        }
        buttonLayout.setWeightSum(weight);
        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                RewardedAd currentAd = activity.getRewardedAd();
                Intrinsics.checkNotNull(currentAd);
                // Re-checked at click time. When isLoaded() is false the click does nothing and the sheet
                // stays open.
                if (currentAd.isLoaded()) {
                    dialog.dismiss();
                    RewardedAdCallback callback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdClosed() {
                            // Starts loading the next ad once this one closes, so a later popup
                            // can offer the reward again.
                            RewardedAds.loadRewardedAd(activity);
                            Analytics.logEvent(LoudlyApp.Companion.getInstance(), activity.getLogTag(), "onRewardedAdClosed", "");
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            Analytics.logEvent(LoudlyApp.Companion.getInstance(), activity.getLogTag(), "onRewardedAdFailedToShow", "");
                        }

                        @Override
                        public void onRewardedAdOpened() {
                            Analytics.logEvent(LoudlyApp.Companion.getInstance(), activity.getLogTag(), "onRewardedAdOpened", "");
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Intrinsics.checkNotNullParameter(rewardItem, "rewardItem");
                            Analytics.logEvent(LoudlyApp.Companion.getInstance(), activity.getLogTag(), "onUserEarnedReward", "");
                            // Only this callback grants the pass; closing the ad without earning
                            // the reward changes nothing.
                            enablePremiumPass(activity, "2");
                        }
                    };
                    RewardedAd adToShow = activity.getRewardedAd();
                    if (adToShow != null) {
                        adToShow.show(activity, callback);
                    }
                }
            }
        });
        Intrinsics.checkNotNull(lifetimeLayout);
        lifetimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The flag is set true only after BillingHelper setup succeeds; without it the
                // sheet closes with a toast. If the flag is set but the helper is null, a tap does
                // nothing and the sheet stays open.
                if (activity.getPremiumFlag()) {
                    if (activity.getBillingHelper() != null && !Intrinsics.areEqual("com.smoothmobile.loudvolumeboost.lifetimepass", "")) {
                        try {
                            BillingHelper billingHelper = activity.getBillingHelper();
                            if (billingHelper != null) {
                                MainActivity mainActivity = activity;
                                // 10001 is the request code of the purchase flow
                                billingHelper.launchPurchaseFlow(mainActivity, "com.smoothmobile.loudvolumeboost.lifetimepass", 10001,
                                        getPurchaseListener(mainActivity), "");
                            }
                        } catch (BillingHelper.BillingException exception) {
                            // A launch that throws is logged and the sheet is still dismissed
                            // below. The purchase listener reports the outcome of any launch that
                            // starts.
                            activity.logMessage("onProductClick: " + exception.getMessage(), null);
                        }
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, "Doesn't have google account sign-in!!", 0).show();
                }
            }
        });
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        Intrinsics.checkNotNull(bottomSheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        Intrinsics.checkNotNullExpressionValue(behavior, "from<FrameLayout?>(bottomSheet!!)");
        // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully instead of at
        // its peek height.
        behavior.setState(3);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            // A ColorDrawable of 0 is fully transparent, which clears the window background behind
            // the sheet.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        String tag;
        String event;
        // The dialog is not shown while the activity is finishing, and the logged event name
        // records which case happened.
        if (!activity.isFinishing()) {
            dialog.show();
            tag = activity.getLogTag();
            event = "onDialogshow";
        } else {
            tag = activity.getLogTag();
            event = "noDialogshow";
        }
        Analytics.logEvent(activity, tag, event, "");
    }
}
