/*
 * Tests of SpeakerBoostService, started and bound through BoostHost. They check that the stored
 * boost reaches the LoudnessEnhancer on start and when message 2 arrives. They check that message
 * 3 copies the stored band levels onto the Equalizer. They also cover the notification setting,
 * rebinding, and stopping through updateService(false). Messages go through
 * ServiceControlKt.sendMessage and are handled on the main looper, so each one is followed by
 * idle().
 */
package evbetra.app.speakerlouder90.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import evbetra.app.speakerlouder90.BoostHost;
import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.helpers.ServiceControlKt;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class SpeakerBoostServiceTest {
    private final SharedPrefManager prefs = BoostHost.prefs();

    @After
    public void tearDown() {
        Singletons.reset();
    }

    private static int notifications() {
        // Counts every notification posted through the application's NotificationManager.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    @Test
    public void boostReachesTheEnhancerOnStartAndOnMessage2() {
        prefs.putBoolean("booster_state", true);
        prefs.putInt("boost2", 600);
        ServiceController<SpeakerBoostService> service = BoostHost.startService();
        // 600 * 750 / 100 = 4500. One notification is expected with the default setting.
        assertEquals(600 * 750 / 100, BoostHost.effect(LoudnessEnhancer.class).getTargetGain(), 0.01f);
        assertEquals(1, notifications());

        MainActivity main = BoostHost.bind(service);
        // The new value is only written to the preferences. It reaches the enhancer once message 2
        // is handled, giving 300 * 750 / 100 = 2250.
        prefs.putInt("boost2", 300);
        ServiceControlKt.sendMessage(main, 2, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300 * 750 / 100, BoostHost.effect(LoudnessEnhancer.class).getTargetGain(), 0.01f);
    }

    @Test
    public void noNotificationWhileTheSettingIsOff() {
        // The setting is a string, and "0" turns the notification off.
        prefs.putString("notification", "0");
        BoostHost.startService();
        assertEquals(0, notifications());
    }

    @Test
    public void message3PutsTheStoredBandLevelsOnTheEqualizer() {
        MainActivity main = BoostHost.bind(BoostHost.startService());
        Equalizer equalizer = BoostHost.effect(Equalizer.class);
        // Levels are built on the bottom of the reported range so they are valid on any device.
        // Keys equ_1 to equ_5 give min+100 through min+500.
        short min = equalizer.getBandLevelRange()[0];
        for (int band = 1; band <= 5; band++) {
            prefs.putInt("equ_" + band, min + 100 * band);
        }
        ServiceControlKt.sendMessage(main, 3, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Key equ_n maps to band n-1. Capping at the band count keeps the loop inside a device
        // with fewer than five bands.
        for (short band = 0; band < Math.min(5, equalizer.getNumberOfBands()); band++) {
            assertEquals(min + 100 * (band + 1), equalizer.getBandLevel(band));
        }
    }

    @Test
    public void aNewMainScreenBindsAnew() {
        ServiceController<SpeakerBoostService> service = BoostHost.startService();
        BoostHost.bind(service);
        // a reopened main screen gets the messenger too (bind asserts it)
        BoostHost.bind(service);
    }

    @Test
    public void updateServiceFalseUnbindsAndStopsTheService() {
        ServiceController<SpeakerBoostService> service = BoostHost.startService();
        MainActivity main = BoostHost.bind(service);
        ServiceControlKt.updateService(main, false);
        // The binding is dropped at once, so the messenger is already null.
        assertNull(main.getServiceMessenger());
        assertEquals(SpeakerBoostService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records stopService, so the service is destroyed by hand before
        // checking isServiceRunning.
        service.destroy();
        assertFalse(ServiceControlKt.isServiceRunning(main));
    }
}
