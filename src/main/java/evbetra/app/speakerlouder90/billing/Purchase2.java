/*
 * Holds one purchase's raw JSON and item type, with its order ID and product ID read out once in
 * the constructor; BillingHelper builds one for each verified purchase.
 */
package evbetra.app.speakerlouder90.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase2 {
    private final String itemType;
    private final String json;
    private final String orderId;
    private final String sku;

    /**
     * Malformed JSON throws; a missing orderId or productId yields an empty string.
     */
    public Purchase2(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        // Only the two fields are read; the rest of the JSON is kept only for toString.
        JSONObject o = new JSONObject(this.json);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
    }

    public String getSku() {
        return this.sku;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getType() {
        return this.itemType;
    }

    @Override
    public String toString() {
        // The full purchase JSON is part of the output.
        return "PurchaseInfo(type:" + this.itemType + "):" + this.json;
    }
}
