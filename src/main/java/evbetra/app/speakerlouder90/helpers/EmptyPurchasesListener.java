package evbetra.app.speakerlouder90.helpers;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.l_2;

import java.util.List;

/**
 * Passed to the Play billing client builder; every purchase update it receives is ignored.
 */
final class EmptyPurchasesListener implements l_2 {
    public static final EmptyPurchasesListener INSTANCE = new EmptyPurchasesListener();

    @Override
    public final void a(h_2 billingResult, List<Purchase> purchases) {
    }
}
