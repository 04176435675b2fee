/*
 * Tests how billing results reach the premium-pass state on MainActivity. The first test passes an
 * inventory holding an owned lifetime pass straight to the inventory listener and checks the prefs
 * and the remove-ads button. The second test stores a purchase in the billing client before
 * startup and checks that the helper's inventory query reports no purchases and leaves the pass
 * off.
 */
package evbetra.app.speakerlouder90.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.helpers.PremiumHelper;

@RunWith(RobolectricTestRunner.class)
public class InventoryRestoreTest {
    @After
    public void tearDown() {
        Singletons.reset();
    }

    @Test
    public void ownedLifetimePassInTheInventoryRestoresThePass() throws JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BillingInventory inventory = new BillingInventory();
        // An in-app purchase whose JSON names the lifetime-pass product.
        inventory.addPurchase(new Purchase2("inapp", "{\"productId\":\"com.smoothmobile.loudvolumeboost.lifetimepass\",\"orderId\":\"GPA.1\"}"));

        PremiumHelper.getInventoryListener(main).onQueryInventoryFinished(new BillingResult(0, null), inventory);
        // Defaults are the opposite of the expected values, so a key left unwritten fails:
        // premiumpass must be stored true and pass_type stored false.
        assertTrue(main.getSessionManager().getBoolean("premiumpass", false));
        assertFalse(main.getSessionManager().getBoolean("pass_type", true));
        assertEquals(View.GONE, main.getBasicFragment().getRemoveAdsButton().getVisibility());
    }

    @Test
    public void placeholderKeyRefusesEveryOwnedPurchase() throws Exception {
        // Stored before the activity starts, so the billing setup at startup already sees this
        // purchase.
        com.android.billingclient.api.BillingClient.putPurchase(new com.android.billingclient.api.Purchase(
                "{\"productId\":\"com.smoothmobile.loudvolumeboost.lifetimepass\",\"orderId\":\"GPA.1\"}", "c2lnbmF0dXJl"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda hand the inventory back to the test. Reading
        // found[0] right after the call needs the callback to have run synchronously; otherwise it
        // is null and the next line throws.
        BillingInventory[] found = new BillingInventory[1];
        main.getBillingHelper().queryInventory((result, inventory) -> found[0] = inventory);
        // The purchase stored above does not reach the reported inventory, and the pass flag stays
        // at its false default.
        assertTrue(found[0].getAllPurchases().isEmpty());
        assertFalse(main.getSessionManager().getBoolean("premiumpass", false));
    }
}
