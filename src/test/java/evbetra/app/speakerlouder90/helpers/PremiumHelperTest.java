/*
 * Tests of the premium sheet opened from the remove-ads button: the price it shows, the
 * rewarded-ad unlock, a lifetime tap without billing, a purchase that fails verification, price
 * formatting and purchase history. Billing here is the stub BillingClient. Its store knows only
 * the lifetime pass at $1.99 and holds a purchase or history record only when a test puts one in.
 * Unlocks are checked through the "premiumpass" and "pass_type" flags in the "app_session"
 * preferences and through the visibility of the ad views.
 */
package evbetra.app.speakerlouder90.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import evbetra.app.speakerlouder90.BoostHost;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class PremiumHelperTest {
    /**
     * purchaseState 1 reads as purchased in the stub Purchase. The productId matches the one
     * product the stub store knows.
     */
    private static final String LIFETIME = "{\"productId\":\"com.smoothmobile.loudvolumeboost.lifetimepass\",\"orderId\":\"GPA.1\",\"purchaseState\":1,\"purchaseToken\":\"t1\"}";

    @After
    public void tearDown() {
        Singletons.reset();
    }

    /** The remove-ads button opens the premium sheet. */
    private static Dialog openPopup(MainActivity main) {
        main.getBasicFragment().getRemoveAdsButton().performClick();
        // The sheet is shown through posted work, so the looper runs before the latest dialog is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String price(Dialog popup) {
        return ((TextView) popup.findViewById(R.id.lifetime_price)).getText().toString();
    }

    @Test
    public void popupShowsTheStorePriceFetchedAtSetupAndNoRewardWithoutAnAd() {
        MainActivity main = BoostHost.startMain();
        Dialog popup = openPopup(main);
        // "$1.99" is the stub store's price. It is fetched when billing is set up, stored, and
        // shown with the "for " prefix.
        assertEquals("for $1.99", price(popup));
        // With no rewarded ad loaded, the reward row stays hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.ll_premium).getVisibility());
    }

    @Test
    public void popupFallsBackToItsOwnPriceWhenNoneIsStored() {
        MainActivity main = BoostHost.startMain();
        // commit() writes at once, so the stored price is gone before the sheet reads it. The
        // sheet then shows its own default.
        main.getSharedPreferences("app_session", Context.MODE_PRIVATE).edit().remove("passPrice").commit();
        assertEquals("for $0.99", price(openPopup(main)));
    }

    @Test
    public void rewardEarnedUnlocksThePassAndHidesTheAds() {
        MainActivity main = BoostHost.startMain();
        // Giving the rewarded ad a reward item is what makes the reward row visible below.
        main.getRewardedAd().loadForTest(new RewardItem());
        Dialog popup = openPopup(main);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_premium).getVisibility());
        popup.findViewById(R.id.ll_premium).performClick();

        SharedPrefManager prefs = main.getSessionManager();
        assertTrue(prefs.getBoolean("premiumpass", false));
        assertTrue(prefs.getBoolean("pass_type", false));
        // The pass start time is stored as MM/dd/yyyy HH:mm:ss. CommonFuncTest writes the same
        // pattern when it sets up a pass.
        assertTrue(prefs.getString("currentTime", null).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, main.getBasicFragment().getRemoveAdsButton().getVisibility());
        assertEquals(View.GONE, main.getAdView().getVisibility());
        assertFalse(popup.isShowing());
    }

    @Test
    public void lifetimeTapWithoutBillingSetUpToasts() {
        MainActivity main = BoostHost.startMain();
        // With this flag cleared, the lifetime tap is expected to show the sign-in toast and close
        // the sheet instead of starting a purchase.
        main.setPremiumFlag(false);
        Dialog popup = openPopup(main);
        popup.findViewById(R.id.ll_lifetime).performClick();
        assertEquals("Doesn't have google account sign-in!!", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyDoesNotUnlock() throws JSONException {
        // The store holds the lifetime pass with a signature the app's verification is expected to
        // reject.
        BillingClient.putPurchase(new Purchase(LIFETIME, "c2lnbmF0dXJl"));
        MainActivity main = BoostHost.startMain();
        // The flag is set after setup, so the tap reaches launchBillingFlow. The stub hands the
        // stored purchase straight to the listener, yet no unlock may follow.
        assertTrue(main.getPremiumFlag());
        openPopup(main).findViewById(R.id.ll_lifetime).performClick();
        assertFalse(main.getSessionManager().getBoolean("premiumpass", false));
        assertEquals(View.VISIBLE, main.getBasicFragment().getRemoveAdsButton().getVisibility());
    }

    @Test
    public void priceWithADecimalCommaIsStoredWithADot() throws JSONException {
        MainActivity main = BoostHost.startMain();
        // The handler is called directly with code 0 (OK). The test expects the comma in "1,09 €"
        // to be stored as a dot.
        new SkuDetailsHandler(new BillingSetupListener(main)).onSkuDetailsResponse(new BillingResult(0, ""),
                Collections.singletonList(new SkuDetails("{\"productId\":\"p\",\"price\":\"1,09 €\"}")));
        assertEquals("1.09 €", main.getSessionManager().getString("passPrice", null));
    }

    @Test
    public void historyHoldingTheLifetimePassSetsPremium() throws JSONException {
        BillingClient.putHistoryRecord(new PurchaseHistoryRecord(LIFETIME, "c2lnbmF0dXJl"));
        MainActivity main = BoostHost.startMain();
        // The flag is read through the shared instance of the "app_session" store, not through the
        // activity, so it must be written there.
        assertTrue(SharedPrefManager.Companion.getInstance(RuntimeEnvironment.getApplication(), "app_session").getBoolean("premiumpass", false));
        assertEquals(View.GONE, main.getBasicFragment().getRemoveAdsButton().getVisibility());
    }
}
