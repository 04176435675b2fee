package evbetra.app.speakerlouder90.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.boost.AudioBooster;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.helpers.ServiceControlKt;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class SpeakerBoostServiceTest {
    private Application app;
    private SharedPrefManager prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPrefManager.Companion.getInstance(app, "app_session");
        // Robolectric's equalizer cannot read a band level before one is set, so the device
        // defaults count as saved already
        prefs.putInt2("default_eq_1", 100);
    }

    @After
    public void tearDown() {
        Singletons.reset();
    }

    /** The effect the service's booster holds (Robolectric on SDK 35 does not list effects). */
    private static <T extends AudioEffect> T effect(Class<T> type) {
        try {
            Field field = AudioBooster.class.getDeclaredField(type == Equalizer.class ? "equalizer" : "loudnessEnhancer");
            field.setAccessible(true);
            T found = type.cast(field.get(SpeakerBoostService.getSettings()));
            assertNotNull(type.getSimpleName(), found);
            return found;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen, bound to the service as the system binds it. */
    private MainActivity bind(ServiceController<SpeakerBoostService> service) {
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SpeakerBoostService.class), service.get().onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceControlKt.bind(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getServiceMessenger());
        return main;
    }

    @Test
    public void boostReachesTheEnhancerOnStartAndOnMessage2() {
        prefs.putBoolean2("booster_state", true);
        prefs.putInt2("boost2", 600);
        ServiceController<SpeakerBoostService> service = Robolectric.buildService(SpeakerBoostService.class);
        service.create().startCommand(0, 1);
        assertEquals(600 * 750 / 100, effect(LoudnessEnhancer.class).getTargetGain(), 0.01f);
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());

        MainActivity main = bind(service);
        prefs.putInt2("boost2", 300);
        ServiceControlKt.sendMessage(main, 2, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300 * 750 / 100, effect(LoudnessEnhancer.class).getTargetGain(), 0.01f);
    }

    @Test
    public void message3PutsTheStoredBandLevelsOnTheEqualizer() {
        ServiceController<SpeakerBoostService> service = Robolectric.buildService(SpeakerBoostService.class);
        MainActivity main = bind(service.create().startCommand(0, 1));
        Equalizer equalizer = effect(Equalizer.class);
        short min = equalizer.getBandLevelRange()[0];
        for (int band = 1; band <= 5; band++) {
            prefs.putInt2("equ_" + band, min + 100 * band);
        }
        ServiceControlKt.sendMessage(main, 3, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (short band = 0; band < Math.min(5, equalizer.getNumberOfBands()); band++) {
            assertEquals(min + 100 * (band + 1), equalizer.getBandLevel(band));
        }
    }

    @Test
    public void updateServiceFalseUnbindsAndStopsTheService() {
        ServiceController<SpeakerBoostService> service = Robolectric.buildService(SpeakerBoostService.class);
        MainActivity main = bind(service.create().startCommand(0, 1));
        ServiceControlKt.updateService(main, false);
        assertEquals(null, main.getServiceMessenger());
        assertEquals(SpeakerBoostService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(ServiceControlKt.isServiceRunning(main));
    }
}
