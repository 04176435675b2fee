package evbetra.app.speakerlouder90.helpers;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.m;

import evbetra.app.speakerlouder90.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup callback for the Play billing client. When d() returns 0, it requests the lifetime pass
 * details so their price can be stored for the popup.
 */
public final class BillingSetupListener implements f_2 {
    final MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 billingResult) {
        h.t.c.h_2.e(billingResult, "billingResult");
        MainActivity mainActivity = activity;
        String resultText = billingResult.toString();
        int mask = 6 << 7;
        String message = "" + resultText;
        int mask1 = 2 ^ 0;
        int mask2 = 1 | 2;
        MainActivity.logMessage(mainActivity, message, null, 2, null);
        if (billingResult.d() == 0) {
            MainActivity.logMessage(activity, "onBillingSetupFinished() response: " + billingResult.d(), null, 2, null);
            int mask3 = 7 & 7;
            // Ask for the details of the lifetime pass to show its price
            List<String> list = new ArrayList<>();
            list.add("com.smoothmobile.loudvolumeboost.lifetimepass");
            m.b_2 paramsBuilder = m.e();
            paramsBuilder.b(list);
            // "inapp" asks for one-time products, which is how the lifetime pass is sold.
            paramsBuilder.c("inapp");
            d_2 billingClient = activity.getBillingClient();
            if (billingClient != null) {
                billingClient.f(paramsBuilder.a(), new SkuDetailsHandler(this));
            }
        } else {
            // After any nonzero code no price is stored, and the popup keeps showing its fallback
            // price.
            MainActivity.logMessage(activity, "onBillingSetupFinished() error code: " + billingResult.d(), null, 2, null);
        }
    }

    @Override
    public void b() {
    }
}
