package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's client; the Play Store is not to be had here. Its store
 * answers unpaid: it knows the app's one product, the lifetime pass, and its price, but holds no
 * purchase and no purchase history, so a purchase flow ends cancelled (code 1). Only a test's own
 * call of putPurchase or putHistoryRecord puts one in; clearStore empties it again. Every answer
 * comes back at once, on the caller's thread.
 */
public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int ITEM_NOT_OWNED = 8;

    private static final String LIFETIME_PASS = "com.smoothmobile.loudvolumeboost.lifetimepass";
    private static final String LIFETIME_PASS_PRICE = "$1.99";
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here; the real builder refuses to build unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(OK, "Connected"));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(result(SERVICE_DISCONNECTED, "Not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        if ("inapp".equals(params.type) && params.skus.contains(LIFETIME_PASS)) {
            try {
                found.add(new SkuDetails(new JSONObject().put("productId", LIFETIME_PASS)
                        .put("type", "inapp").put("price", LIFETIME_PASS_PRICE).toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        responseListener.onSkuDetailsResponse(result(OK, ""), found);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(result(ready ? OK : SERVICE_DISCONNECTED, ""), new ArrayList<>(history));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(ready ? OK : SERVICE_DISCONNECTED, ""), new ArrayList<>(purchases));
    }

    /** The flow ends with the purchase the store holds for the product, else cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(SERVICE_DISCONNECTED, "Not connected");
        }
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(params.skuDetails.getSku())) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                listener.onPurchasesUpdated(result(OK, ""), bought);
                return result(OK, "");
            }
        }
        listener.onPurchasesUpdated(result(USER_CANCELED, "User canceled"), null);
        return result(OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                responseListener.onAcknowledgePurchaseResponse(result(OK, "Acknowledged"));
                return;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(ITEM_NOT_OWNED, "Item not owned"));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /** Test hook: the store holds this purchase. */
    public static void putPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** Test hook: the account's purchase history holds this record. */
    public static void putHistoryRecord(PurchaseHistoryRecord record) {
        history.add(record);
    }

    /** Test hook: the store holds no purchase and no history again. */
    public static void clearStore() {
        purchases.clear();
        history.clear();
    }
}
