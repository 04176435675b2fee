/*
 * Resets the app's process-wide state between Robolectric tests. Four singletons are cleared
 * through their setters and the billing client's purchase store is emptied. Five further static
 * fields that have no setter are cleared by reflection, by name.
 */
package evbetra.app.speakerlouder90;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;

import evbetra.app.speakerlouder90.boost.AudioBooster;
import evbetra.app.speakerlouder90.boost.BoostSettings;
import evbetra.app.speakerlouder90.boost.VolumeController;
import evbetra.app.speakerlouder90.helpers.ServiceControlKt;
import evbetra.app.speakerlouder90.service.SpeakerBoostService;
import evbetra.app.speakerlouder90.utils.AdManager;
import evbetra.app.speakerlouder90.utils.IapBaseActivity;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

/**
 * The app's singletons outlive a test in Robolectric's sandbox, holding the last test's
 * application; after each test they are dropped, so the next test's app makes its own.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() {
        AudioBooster.setInstance(null);
        BoostSettings.setInstance(null);
        VolumeController.setInstance(null);
        AdManager.setInstance(null);
        BillingClient.clearStore();
        // These names must match the declared static fields exactly; a renamed field makes clear
        // throw and fails every test's teardown.
        clear(SharedPrefManager.class, "instance");
        clear(IapBaseActivity.class, "billingClient");
        clear(ServiceControlKt.class, "connection");
        clear(AdManager.class, "interstitialAd");
        clear(SpeakerBoostService.class, "running");
    }

    /**
     * A primitive boolean field cannot hold null, and Field.set would throw on it, so such fields
     * get false and all other fields get null. Any reflection failure becomes an AssertionError,
     * so a bad name is reported rather than ignored.
     */
    private static void clear(Class<?> owner, String staticField) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
