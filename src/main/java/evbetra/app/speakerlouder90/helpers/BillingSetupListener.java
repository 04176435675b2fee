package evbetra.app.speakerlouder90.helpers;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import evbetra.app.speakerlouder90.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup callback for the Play billing client. When getResponseCode() returns 0, it requests the lifetime pass
 * details so their price can be stored for the popup.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    final MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        MainActivity mainActivity = activity;
        String resultText = billingResult.toString();
        int mask = 6 << 7;
        String message = "" + resultText;
        int mask1 = 2 ^ 0;
        int mask2 = 1 | 2;
        MainActivity.logMessage(mainActivity, message, null, 2, null);
        if (billingResult.getResponseCode() == 0) {
            MainActivity.logMessage(activity, "onBillingSetupFinished() response: " + billingResult.getResponseCode(), null, 2, null);
            int mask3 = 7 & 7;
            // Ask for the details of the lifetime pass to show its price
            List<String> list = new ArrayList<>();
            list.add("com.smoothmobile.loudvolumeboost.lifetimepass");
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(list);
            // "inapp" asks for one-time products, which is how the lifetime pass is sold.
            paramsBuilder.setType("inapp");
            BillingClient billingClient = activity.getBillingClient();
            if (billingClient != null) {
                billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsHandler(this));
            }
        } else {
            // After any nonzero code no price is stored, and the popup keeps showing its fallback
            // price.
            MainActivity.logMessage(activity, "onBillingSetupFinished() error code: " + billingResult.getResponseCode(), null, 2, null);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
