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
 * Setup callback for the Play billing client. When getResponseCode() returns 0, it requests the
 * lifetime pass details so their price can be stored for the popup.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    final MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        activity.logMessage(billingResult.toString(), null);
        if (billingResult.getResponseCode() == 0) {
            activity.logMessage("onBillingSetupFinished() response: " + billingResult.getResponseCode(), null);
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
            activity.logMessage("onBillingSetupFinished() error code: " + billingResult.getResponseCode(), null);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
