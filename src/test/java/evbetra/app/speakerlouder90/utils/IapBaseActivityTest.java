/*
 * Feeds purchase updates to the activity's listener, taken by reflection, the way the Play client
 * delivers them. One test checks that a verified-failing purchase and a pending one leave the pass
 * locked, and that an "already owned" result unlocks it.
 */
package evbetra.app.speakerlouder90.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.activities.MainActivity;

/** The Play client's purchase updates, as the store hands them to the activity's listener. */
@RunWith(RobolectricTestRunner.class)
public class IapBaseActivityTest {
    /**
     * %d takes the purchaseState. There is no purchase token.
     */
    private static final String PASS = "{\"productId\":\"com.smoothmobile.loudvolumeboost.lifetimepass\",\"purchaseState\":%d}";

    @After
    public void tearDown() {
        Singletons.reset();
    }

    private static PurchasesUpdatedListener listenerOf(MainActivity main) throws ReflectiveOperationException {
        // The listener is read from this private field by name, so renaming the field breaks the
        // test.
        Field field = IapBaseActivity.class.getDeclaredField("purchasesUpdatedListener");
        field.setAccessible(true);
        return (PurchasesUpdatedListener) field.get(main);
    }

    @Test
    public void purchaseUpdatesUnlockOnlyWhenOwnedOrVerified() throws ReflectiveOperationException, JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PurchasesUpdatedListener listener = listenerOf(main);
        SharedPrefManager prefs = main.getSessionManager();

        // State 1 (purchased), but with a signature that is expected to fail verification, so
        // there is no unlock.
        listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(new Purchase(String.format(PASS, 1), "c2lnbmF0dXJl")));
        assertFalse(prefs.getBoolean("premiumpass", false));

        // State 2 is pending: the user gets a toast and there is no unlock.
        listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(new Purchase(String.format(PASS, 2), "")));
        assertEquals("Purchase PENDING", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("premiumpass", false));

        // Code 7 unlocks even with a null purchase list. The asserts before it check states that
        // this step overwrites, so they must come first.
        listener.onPurchasesUpdated(new BillingResult(7, "Item already owned"), null);
        assertTrue(prefs.getBoolean("premiumpass", false));
    }
}
