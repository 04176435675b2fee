package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's purchase history record (see BillingClient), read from the store's
 * signed JSON.
 */
public final class PurchaseHistoryRecord {
    private final JSONObject json;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        // Signature ignored, unlike the real class.
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }
}
