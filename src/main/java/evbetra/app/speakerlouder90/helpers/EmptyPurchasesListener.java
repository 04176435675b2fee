/*
 * Purchase-updates listener for the Play billing client that ignores every update. Its single
 * shared INSTANCE is handed to the client builder in setupBilling.
 */
package evbetra.app.speakerlouder90.helpers;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

final class EmptyPurchasesListener implements PurchasesUpdatedListener {
    public static final EmptyPurchasesListener INSTANCE = new EmptyPurchasesListener();

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
