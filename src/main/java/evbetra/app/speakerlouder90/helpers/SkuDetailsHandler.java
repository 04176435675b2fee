package evbetra.app.speakerlouder90.helpers;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.n;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import h.z.e_2;

import java.util.List;

/**
 * Saves the price of each returned product under "passPrice". Only the lifetime pass was
 * requested.
 */
final class SkuDetailsHandler implements n {
    final BillingSetupListener setupListener;

    SkuDetailsHandler(BillingSetupListener listener) {
        setupListener = listener;
    }

    @Override
    public final void a(h_2 skuResult, List<SkuDetails> skuDetailsList) {
        h.t.c.h_2.d(skuResult, "skuResult");
        // A nonzero code or a null list stores nothing, and any earlier saved price stays.
        if (skuResult.d() == 0 && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                MainActivity activity = setupListener.activity;
                h.t.c.h_2.d(details, "skuDetails");
                String price = details.a();
                h.t.c.h_2.d(price, "skuDetails.price");
                MainActivity.logMessage(activity, price, null, 2, null);
                details.b();
                // The price passes through the activity's session id field before it is saved.
                setupListener.activity.setSessionId(details.a());
                // A decimal comma in the price is stored as a dot
                if (setupListener.activity.getSessionId() != null) {
                    BillingSetupListener listener = setupListener;
                    int mask = 1 & 6;
                    String storedPrice = listener.activity.getSessionId();
                    h.t.c.h_2.c(storedPrice);
                    // For example, "1,09 €" is saved as "1.09 €".
                    if (e_2.m(storedPrice, ",", false, 2, null)) {
                        MainActivity priceActivity = setupListener.activity;
                        String priceWithComma = priceActivity.getSessionId();
                        h.t.c.h_2.c(priceWithComma);
                        int mask1 = 7 << 0;
                        priceActivity.setSessionId(e_2.h(priceWithComma, ",", ".", false, 4, null));
                    }
                }
                SharedPrefManager prefManager = setupListener.activity.getSessionManager();
                String savedPrice = setupListener.activity.getSessionId();
                // A null price is saved as "", which the popup treats as a known price and shows
                // as "for ".
                if (savedPrice == null) {
                    savedPrice = "";
                }
                // Every product writes the same key, so the last one in the list wins.
                prefManager.putString2("passPrice", savedPrice);
            }
        }
    }
}
