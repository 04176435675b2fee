/*
 * Parses one product-details JSON string, keeping the product id for lookups and the raw text for
 * toString.
 */
package evbetra.app.speakerlouder90.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails2 {
    private final String productId;
    private final String json;

    public SkuDetails2(String itemType, String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        // Malformed JSON makes the constructor throw JSONException; a missing productId becomes an
        // empty string, since optString returns that for absent keys.
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString("productId");
        o.optString("type");
        o.optString("price");
        o.optLong("price_amount_micros");
        o.optString("price_currency_code");
        o.optString("title");
        o.optString("description");

    }

    public String getProductId() {
        return this.productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + this.json;
    }
}
