package evbetra.app.speakerlouder90;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.boost.AudioBooster;
import evbetra.app.speakerlouder90.helpers.ServiceControlKt;
import evbetra.app.speakerlouder90.service.SpeakerBoostService;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

/** The boost service as the system runs it, with the main screen bound to it. */
public final class BoostHost {
    private BoostHost() {
    }

    public static SharedPrefManager prefs() {
        SharedPrefManager prefs = SharedPrefManager.Companion.getInstance(RuntimeEnvironment.getApplication(), "app_session");
        // Robolectric's equalizer cannot read a band level before one is set, so the device
        // defaults count as saved already
        if (!prefs.hasKey("default_eq_1")) {
            // Written only when absent, so a value a test stored first is kept.
            prefs.putInt("default_eq_1", 100);
        }
        return prefs;
    }

    /** The main screen, up and settled. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted while the screen was set up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static ServiceController<SpeakerBoostService> startService() {
        // The default_eq_1 key has to exist before onStartCommand loads the settings.
        prefs();
        return Robolectric.buildService(SpeakerBoostService.class).create().startCommand(0, 1);
    }

    /** The main screen, bound to the running service as the system binds it. */
    public static MainActivity bind(ServiceController<SpeakerBoostService> service) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to bindService for the service's component, so the screen
        // gets the service's real messenger.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SpeakerBoostService.class), service.get().onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceControlKt.bind(main);
        // The connection callback is posted to the main looper; idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getServiceMessenger());
        return main;
    }

    /** The effect the service's booster holds (Robolectric on SDK 35 does not list effects). */
    public static <T extends AudioEffect> T effect(Class<T> type) {
        try {
            // The names must match AudioBooster's private fields; any type but Equalizer reads
            // loudnessEnhancer.
            Field field = AudioBooster.class.getDeclaredField(type == Equalizer.class ? "equalizer" : "loudnessEnhancer");
            field.setAccessible(true);
            // Reads the booster the service set in onCreate, so a service must have been started
            // first.
            T found = type.cast(field.get(SpeakerBoostService.getSettings()));
            assertNotNull(type.getSimpleName(), found);
            return found;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
