/*
 * startSetup must be called first: it builds the client and sets setupDone from the connection
 * result, and queryInventory and launchPurchaseFlow throw BillingException until that result is OK
 * or after the service disconnects. The inventory query takes the owned one-time purchases, keeps
 * those that verify as Purchase2, then asks the store for the details of their SKUs before
 * reporting. The purchase flow looks up the SKU's details and opens the store's screen; the
 * outcome comes back through the client's listener, onPurchasesUpdated, which passes it through
 * finishPurchase to the listener stored by the latest launch.
 */
package evbetra.app.speakerlouder90.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;

import evbetra.app.speakerlouder90.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The premium pass's own billing path over the Play Billing client: setup, the owned purchases
 * (inventory) and the purchase flow, each reported to its listener with a BillingResult. A
 * purchase counts only when its signature verifies against the app's public key.
 */
public class BillingHelper {
    /** The purchase's signature does not verify against the key. */
    public static final int VERIFICATION_FAILED = -1003;
    /** The store's answer could not be read. */
    public static final int BAD_RESPONSE = -1002;
    /** An operation was asked for before setup succeeded. */
    public static final int NOT_SET_UP = -1008;

    /**
     * "inapp" is Play Billing's type for one-time products; the same value is used for both
     * queries and is stored in each Purchase2 and SkuDetails2.
     */
    private static final String ITEM_TYPE = "inapp";

    private final MainActivity activity;
    private final String base64Key;
    private BillingClient client;
    /**
     * This is true only between a setup that answered OK and the next disconnect, and checkSetup
     * tests it.
     */
    private boolean setupDone;
    /**
     * Only the latest launch's listener is kept: a second launch replaces the first, and updates
     * that arrive before any launch are dropped by finishPurchase.
     */
    private PurchaseListener purchaseListener;

    public BillingHelper(MainActivity activity, String base64Key) {
        this.activity = activity;
        this.base64Key = base64Key;
    }

    public interface SetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(BillingResult result, Purchase2 purchase);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /**
     * Codes 0 to 8 and -1 to -3 are the values of BillingClient.BillingResponseCode; the -100x
     * codes are this helper's own, and any other code, such as 42, gives "42:Unknown".
     */
    public static String responseMessage(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User canceled";
            case 2: return "Service unavailable";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            case -1: return "Service disconnected";
            case -2: return "Feature not supported";
            case -3: return "Service timeout";
            case BAD_RESPONSE: return "Bad response received";
            case VERIFICATION_FAILED: return "Purchase signature verification failed";
            case NOT_SET_UP: return "Billing helper not set up";
            default: return code + ":Unknown";
        }
    }

    public void startSetup(final SetupFinishedListener listener) {
        // Each call builds a new client in place of any earlier one; enablePendingPurchases is
        // required by Play Billing before build, and purchase updates come back through
        // onPurchasesUpdated.
        client = BillingClient.newBuilder(activity).setListener(this::onPurchasesUpdated).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
                // The listener gets every setup result, failures included, but only response 0
                // (OK) allows later operations.
                setupDone = result.getResponseCode() == 0;
                listener.onIabSetupFinished(new BillingResult(result.getResponseCode(), result.getDebugMessage()));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing here reconnects, so after a disconnect every operation throws until
                // startSetup runs again.
                setupDone = false;
            }
        });
    }

    /** Lists the owned purchases that verify, with the details of their products. */
    public void queryInventory(final InventoryListener listener) throws BillingException {
        // The check throws before any asynchronous work starts, so a caller that is not set up
        // gets an exception instead of a listener call.
        checkSetup("queryInventory");
        client.queryPurchasesAsync(ITEM_TYPE, (result, purchases) -> {
            if (result.getResponseCode() != 0) {
                // A failed purchase query reports its own code with a null inventory.
                listener.onQueryInventoryFinished(new BillingResult(result.getResponseCode(), result.getDebugMessage()), null);
                return;
            }
            final BillingInventory inventory = new BillingInventory();
            List<String> skus = new ArrayList<>();
            try {
                for (Purchase purchase : purchases) {
                    // A purchase that fails verification is skipped without a report, so it is
                    // missing from both the inventory and the SKU list.
                    if (verify(purchase)) {
                        inventory.addPurchase(new Purchase2(ITEM_TYPE, purchase.getOriginalJson()));
                        skus.add(purchase.getSku());
                    }
                }
            } catch (JSONException e) {
                // One purchase whose JSON cannot be parsed fails the whole query with BAD_RESPONSE
                // and a null inventory.
                listener.onQueryInventoryFinished(new BillingResult(BAD_RESPONSE, e.getMessage()), null);
                return;
            }
            client.querySkuDetailsAsync(skuParams(skus), (detailsResult, detailsList) -> {
                try {
                    // A null details list counts as an empty one.
                    for (SkuDetails details : detailsList != null ? detailsList : Collections.<SkuDetails>emptyList()) {
                        inventory.addSkuDetails(new SkuDetails2(ITEM_TYPE, details.getOriginalJson()));
                    }
                } catch (JSONException e) {
                    listener.onQueryInventoryFinished(new BillingResult(BAD_RESPONSE, e.getMessage()), null);
                    return;
                }
                // The code reported is the details query's, with the inventory already filled in:
                // for example, if purchases load but the details query answers 2, the listener
                // gets code 2 and an inventory that has purchases and no details.
                listener.onQueryInventoryFinished(new BillingResult(detailsResult.getResponseCode(), detailsResult.getDebugMessage()), inventory);
            });
        });
    }

    /** Starts the store's purchase flow for sku; its outcome reaches listener. */
    public void launchPurchaseFlow(final Activity act, final String sku, int requestCode, PurchaseListener listener, String extraData) throws BillingException {
        checkSetup("launchPurchaseFlow");
        // The listener is stored before the details query, so every failure below reaches it too.
        purchaseListener = listener;
        client.querySkuDetailsAsync(skuParams(Collections.singletonList(sku)), (result, detailsList) -> {
            SkuDetails found = null;
            // If the list held the same SKU twice, the last entry would be used.
            for (SkuDetails details : detailsList != null ? detailsList : Collections.<SkuDetails>emptyList()) {
                if (details.getSku().equals(sku)) {
                    found = details;
                }
            }
            if (result.getResponseCode() != 0 || found == null) {
                // When the query itself answers OK but has no entry for the SKU, the code becomes
                // 4 ("Item unavailable"); for example, result 0 with an empty list reports 4 with
                // "No details for " plus the SKU.
                int code = result.getResponseCode() != 0 ? result.getResponseCode() : 4;
                finishPurchase(new BillingResult(code, "No details for " + sku), null);
                return;
            }
            com.android.billingclient.api.BillingResult launched = client.launchBillingFlow(act, BillingFlowParams.newBuilder().setSkuDetails(found).build());
            // A launch that succeeds reports nothing here; the purchase's outcome arrives later in
            // onPurchasesUpdated.
            if (launched.getResponseCode() != 0) {
                finishPurchase(new BillingResult(launched.getResponseCode(), launched.getDebugMessage()), null);
            }
        });
    }

    private void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List<Purchase> purchases) {
        // Cancel (1), any error, and an OK without purchases are all passed on with their own code
        // and no purchase.
        if (result.getResponseCode() != 0 || purchases == null || purchases.isEmpty()) {
            finishPurchase(new BillingResult(result.getResponseCode(), result.getDebugMessage()), null);
            return;
        }
        // Each purchase is reported on its own, so one update can call the listener several times;
        // a purchase that fails verification reports VERIFICATION_FAILED and the loop goes on to
        // the next one.
        for (Purchase purchase : purchases) {
            if (!verify(purchase)) {
                finishPurchase(new BillingResult(VERIFICATION_FAILED, "Signature verification failed for " + purchase.getSku()), null);
                continue;
            }
            try {
                finishPurchase(new BillingResult(0, "Success"), new Purchase2(ITEM_TYPE, purchase.getOriginalJson()));
            } catch (JSONException e) {
                finishPurchase(new BillingResult(BAD_RESPONSE, e.getMessage()), null);
            }
        }
    }

    private void finishPurchase(BillingResult result, Purchase2 purchase) {
        // Without a stored listener, the result is dropped.
        if (purchaseListener != null) {
            purchaseListener.onIabPurchaseFinished(result, purchase);
        }
    }

    /** A key that cannot be read verifies nothing. */
    private boolean verify(Purchase purchase) {
        try {
            return activity.verifyPurchaseData(base64Key, purchase.getOriginalJson(), purchase.getSignature());
        } catch (IllegalArgumentException e) {
            // The error is logged to Logcat and Crashlytics through the activity, and the purchase
            // is rejected.
            activity.logMessage("The public key cannot be read", e);
            return false;
        }
    }

    private void checkSetup(String operation) throws BillingException {
        if (!setupDone) {
            // For example, a query before setup throws "Billing helper not set up: cannot
            // queryInventory".
            throw new BillingException(responseMessage(NOT_SET_UP) + ": cannot " + operation);
        }
    }

    private static SkuDetailsParams skuParams(List<String> skus) {
        // Details are asked only for one-time products, matching ITEM_TYPE.
        return SkuDetailsParams.newBuilder().setSkusList(skus).setType(ITEM_TYPE).build();
    }
}
