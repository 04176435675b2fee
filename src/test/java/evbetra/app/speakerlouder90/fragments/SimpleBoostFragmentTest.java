/*
 * Robolectric tests that drive the main screen's boost bar, volume bar, stop button and version
 * check, then read back the stored preferences, the bar and label values and the gain on the audio
 * effect. Each test either builds MainActivity directly or binds it to a started
 * SpeakerBoostService through BoostHost, so the enhancer exists. The drag helper is the one way
 * bars are moved, and every test reads and writes the same BoostHost.prefs() store.
 */
package evbetra.app.speakerlouder90.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import evbetra.app.speakerlouder90.BoostHost;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.activities.StopBoostActivity;
import evbetra.app.speakerlouder90.utils.RemoteConfigUtil;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class SimpleBoostFragmentTest {
    /**
     * A new test instance is made for each test, so this store is looked up again after the
     * previous test's Singletons.reset.
     */
    private final SharedPrefManager prefs = BoostHost.prefs();

    @After
    public void tearDown() {
        Singletons.reset();
    }

    /** What the framework does when the user drags a bar and lets go. */
    private static void drag(MainActivity main, int barId, int progress) {
        SeekBar bar = main.findViewById(barId);
        // fromUser is true, as for a real touch. The listener sees the new progress before the
        // release, as it would from the framework.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Work posted to the main thread during the release runs here, so the asserts see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boostBarAboveTheCapEndsAtTheCapAndReachesTheEnhancer() {
        // A cap of "100" is expected to stop the bar at 50, so a drag to 80 ends there.
        prefs.putString("maximumBoost2", "100");
        MainActivity main = BoostHost.bind(BoostHost.startService());
        drag(main, R.id.boost, 80);

        // Worked example: bar 50 gives boost2 1500 and the label "100", and the enhancer gain is
        // 1500 * 750 / 100 = 11250. The division is integer division.
        assertEquals(50, ((SeekBar) main.findViewById(R.id.boost)).getProgress());
        assertTrue(prefs.getBoolean("booster_state", false));
        assertEquals(1500, prefs.getInt("boost2", 0));
        assertEquals("100", ((TextView) main.findViewById(R.id.boost_value)).getText().toString());
        assertEquals(1500 * 750 / 100, BoostHost.effect(android.media.audiofx.LoudnessEnhancer.class).getTargetGain(), 0.01f);
    }

    @Test
    public void volumeBarSetsTheMusicVolume() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        drag(main, R.id.vol, 25);
        // The bar has 50 steps and maps onto the stream's full range, using integer division: with
        // a maximum of 15, step 25 gives 15 * 25 / 50 = 7. The label shows the percentage, 25 of
        // 50 = "50".
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 25 / 50, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("50", ((TextView) main.findViewById(R.id.vol_value)).getText().toString());
        assertTrue(prefs.getBoolean("volume_state", false));
    }

    @Test
    public void lettingGoCountsAClickWithoutADialogAndStopZeroesTheBoostAndOpensTheStopScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may already have shown dialogs, so the check compares against this count, not
        // against zero.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Starting the count at zero lets the single release below be seen as exactly one click.
        RemoteConfigUtil.INSTANCE.setOverLayButtonClickCount(0);
        drag(main, R.id.boost, 30);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(1, RemoteConfigUtil.INSTANCE.getOverLayButtonClickCount());

        main.findViewById(R.id.btn_stop).performClick();
        // The stop screen is started for a result.
        assertEquals(StopBoostActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The bar and boost2 reach zero only after posted work runs, so the test advances the
        // clock by half a second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ((SeekBar) main.findViewById(R.id.boost)).getProgress());
        assertEquals(0, prefs.getInt("boost2", -1));
    }

    @Test
    public void aNewVersionResetsTheBoostOnce() {
        // A stored version that differs from the app's version code is expected to trigger one
        // reset.
        prefs.putInt("warnedLastVersion", 89);
        prefs.putInt("boost2", 900);
        // The key is spelled as the app stores it.
        prefs.putInt("boostVAlue", 30);
        MainActivity main = BoostHost.bind(BoostHost.startService());
        assertEquals(0, prefs.getInt("boost2", -1));
        assertEquals(main.getVersionCode(), prefs.getInt("warnedLastVersion", 0));
        assertEquals(0, ((SeekBar) main.findViewById(R.id.boost)).getProgress());
    }
}
