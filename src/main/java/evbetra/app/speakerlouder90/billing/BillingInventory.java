/*
 * Keeps product details keyed by product id and purchases keyed by order id, so adding a second
 * entry with an existing key replaces the first.
 */
package evbetra.app.speakerlouder90.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingInventory {


    Map<String, SkuDetails2> skuDetailsMap = new HashMap<>();
    Map<String, Purchase2> purchaseMap = new HashMap<>();

    BillingInventory() {
    }

    void addPurchase(Purchase2 p) {
        purchaseMap.put(p.getOrderId(), p);
    }

    void addSkuDetails(SkuDetails2 d) {
        skuDetailsMap.put(d.getProductId(), d);
    }

    /**
     * Walks every stored purchase and collects the order ids whose type string matches exactly;
     * the result is empty when none match.
     */
    List<String> getPurchaseIdsOfType(String itemType) {
        List<String> r = new ArrayList<>();
        for (Purchase2 p : purchaseMap.values()) {
            if (p.getType().equals(itemType)) r.add(p.getOrderId());
        }
        return r;
    }

    public List<Purchase2> getAllPurchases() {
        // Returns a new list, so callers can change it without touching the map.
        return new ArrayList<>(purchaseMap.values());
    }

}
