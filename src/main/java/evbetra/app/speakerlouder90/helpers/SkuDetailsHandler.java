/*
 * Receives the lifetime pass details requested by BillingSetupListener and saves each price under
 * passPrice in the session preferences, where the premium popup reads it. The price passes through
 * the activity's session id field, where any comma is changed to a dot, before it is written.
 */
package evbetra.app.speakerlouder90.helpers;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

final class SkuDetailsHandler implements SkuDetailsResponseListener {
    final BillingSetupListener setupListener;

    SkuDetailsHandler(BillingSetupListener listener) {
        setupListener = listener;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult skuResult, List<SkuDetails> skuDetailsList) {
        Intrinsics.checkNotNullExpressionValue(skuResult, "skuResult");
        // Response code 0 is BillingResponseCode.OK. A failed query or a null list stores nothing,
        // so the popup keeps its fallback price.
        if (skuResult.getResponseCode() == 0 && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                MainActivity activity = setupListener.activity;
                Intrinsics.checkNotNullExpressionValue(details, "skuDetails");
                String price = details.getPrice();
                Intrinsics.checkNotNullExpressionValue(price, "skuDetails.price");
                activity.logMessage(price, null);
                // Example: "1,99" is stored as "1.99". Every comma is replaced, not only the
                // first.
                setupListener.activity.setSessionId(details.getPrice());
                // A decimal comma in the price is stored as a dot
                if (setupListener.activity.getSessionId() != null) {
                    String storedPrice = setupListener.activity.getSessionId();
                    Intrinsics.checkNotNull(storedPrice);
                    if (StringsKt.contains(storedPrice, ",", false)) {
                        MainActivity priceActivity = setupListener.activity;
                        String priceWithComma = priceActivity.getSessionId();
                        Intrinsics.checkNotNull(priceWithComma);
                        priceActivity.setSessionId(StringsKt.replace(priceWithComma, ",", ".", false));
                    }
                }
                // Each entry overwrites passPrice, so when several details arrive the last one
                // wins. A null price is saved as an empty string.
                SharedPrefManager prefManager = setupListener.activity.getSessionManager();
                String savedPrice = setupListener.activity.getSessionId();
                if (savedPrice == null) {
                    savedPrice = "";
                }
                prefManager.putString("passPrice", savedPrice);
            }
        }
    }
}
