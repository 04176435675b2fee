/*
 * Tests the advanced boost screen inside MainActivity. showAdvanced reaches it by clicking the
 * switch button, touch sets a knob and fires a touch so the knob reports its value, and showcase
 * reads the tutorial overlay from the top of the decor view. Prefs are written before the screen
 * opens because the screen reads them while it opens. The equalizer test also starts and binds the
 * boost service, and the media test builds a session controller around a proxy binder that records
 * the transport calls reaching it.
 */
package evbetra.app.speakerlouder90.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadata;
import android.media.audiofx.Equalizer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import evbetra.app.speakerlouder90.BoostHost;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.service.NotificationListener;
import evbetra.app.speakerlouder90.service.SpeakerBoostService;
import evbetra.app.speakerlouder90.ui.AnalogController;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

@RunWith(RobolectricTestRunner.class)
public class AdvanceBoostFragmentTest {
    /**
     * JUnit makes a new instance for each test, so this is fetched again after the previous test's
     * reset.
     */
    private final SharedPrefManager prefs = BoostHost.prefs();

    @After
    public void tearDown() {
        Singletons.reset();
    }

    private static AdvanceBoostFragment showAdvanced(MainActivity main) {
        main.findViewById(R.id.btn_switch_screen).performClick();
        // The switch is a fragment transaction, so the looper must idle before the fragment is
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getAdvancedFragment();
    }

    private static AdvanceBoostFragment showAdvanced() {
        return showAdvanced(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** A touch on the knob reports the knob's value to its listener. */
    private static void touch(AnalogController knob, int value) {
        knob.setProgress(value);
        // The touch at 0,0 only starts the knob's report. The value reported is the one set on the
        // line before, and the idle runs any work the listener posts.
        knob.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tutorial showcase laid over the screen, or null. */
    private static ViewGroup showcase(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The showcase is added last to the decor view, so only the top child is checked.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof MaterialShowcaseView ? (ViewGroup) top : null;
    }

    private static String showcaseText(ViewGroup showcase) {
        // The step text is read by position: the first child of the showcase's first child.
        return ((TextView) ((ViewGroup) showcase.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void tutorialShowsItsStepsOneAtATimeAndOnlyOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showAdvanced(main);
        // Three steps appear in order, intercom, settings, premium, and each click on the
        // content's second child moves to the next.
        assertEquals(main.getString(R.string.um_intercom), showcaseText(showcase(main)));
        ((ViewGroup) showcase(main).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(main.getString(R.string.um_settings), showcaseText(showcase(main)));
        ((ViewGroup) showcase(main).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(main.getString(R.string.um_premium), showcaseText(showcase(main)));
        ((ViewGroup) showcase(main).getChildAt(0)).getChildAt(1).performClick();
        assertNull(showcase(main));

        // Two switches go to the basic screen and back to the advanced one, and the tutorial does
        // not appear again.
        showAdvanced(main);
        showAdvanced(main);
        assertNull(showcase(main));
    }

    @Test
    public void boosterKnobSetsTheBoost() {
        prefs.putBoolean("volume_state", true);
        prefs.putBoolean("booster_state", true);
        AdvanceBoostFragment advanced = showAdvanced();
        // Worked case: knob 31 stores boostVAlue 30, one below the knob; boost2 is 1500 * 30 / 50
        // = 900, and the label shows 30 * 2 = 60.
        touch(advanced.getBoosterKnob(), 31);
        assertEquals(30, prefs.getInt("boostVAlue", 0));
        assertEquals(1500 * 30 / 50, prefs.getInt("boost2", 0));
        assertEquals("Booster 60", advanced.getBoosterText().getText().toString());
    }

    @Test
    public void volumeKnobSetsTheVolumeOneStepBelowTheKnob() {
        prefs.putBoolean("volume_state", true);
        AdvanceBoostFragment advanced = showAdvanced();
        // Knob 26 stores vol_level 25, one below the knob, and the label shows 25 * 2 = 50.
        touch(advanced.getVolumeKnob(), 26);
        assertEquals(25, prefs.getInt("vol_level", 0));
        assertEquals("Volume 50", advanced.getVolumeText().getText().toString());
    }

    @Test
    public void boosterOnWhileTheVolumeIsOffOnlyToasts() {
        prefs.putBoolean("volume_state", false);
        prefs.putBoolean("booster_state", false);
        AdvanceBoostFragment advanced = showAdvanced();
        advanced.getView().findViewById(R.id.tv_booster_on).performClick();
        // With the volume off, the click only shows the e_volume_off toast and booster_state keeps
        // its stored false.
        assertEquals(advanced.getString(R.string.e_volume_off), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("booster_state", true));
    }

    @Test
    public void equalizerDragStoresTheBandAndReachesTheEqualizerWhenTheLowestBandDefaultsToZero() {
        prefs.putBoolean("eq_state", true);
        ServiceController<SpeakerBoostService> service = BoostHost.startService();
        // What the first start captures on a device whose lowest band starts flat
        prefs.putInt("default_eq_1", 0);
        AdvanceBoostFragment advanced = showAdvanced(BoostHost.bind(service));
        Equalizer equalizer = BoostHost.effect(Equalizer.class);
        // Seek progress is an offset from the low end of the band range: if the range started at
        // -1500, progress 700 would give -800.
        int level = equalizer.getBandLevelRange()[0] + 700;
        SeekBar band2 = advanced.getSeekBar2();
        // Calls the listener directly with fromUser true, as a drag would.
        shadowOf(band2).getOnSeekBarChangeListener().onProgressChanged(band2, 700, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(level, prefs.getInt("equ_2", 0));
        // Pref keys and seek bars count from 1 while equalizer bands count from 0, so equ_2 and
        // seekBar2 are band 1.
        assertEquals(level, equalizer.getBandLevel((short) 1));
    }

    @Test
    public void equalizerOffRestoresTheDefaultBands() {
        prefs.putBoolean("eq_state", true);
        for (int band = 1; band <= 5; band++) {
            // The defaults are 10, 20, 30, 40 and 50 and every current band is 500, so each
            // restored value shows it came from its own band's default.
            prefs.putInt("default_eq_" + band, 10 * band);
            prefs.putInt("equ_" + band, 500);
        }
        AdvanceBoostFragment advanced = showAdvanced();
        advanced.getView().findViewById(R.id.tv_eq_off).performClick();
        assertFalse(prefs.getBoolean("eq_state", true));
        for (int band = 1; band <= 5; band++) {
            assertEquals(10 * band, prefs.getInt("equ_" + band, 0));
        }
    }

    @Test
    public void mediaControlsReachTheActiveSessionAndShowItsTitle() throws ReflectiveOperationException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MediaSessionManager lists active sessions only for a caller whose notification listener
        // is enabled, so the app's listener is enabled first.
        Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(main, NotificationListener.class).flattenToString());
        // The player's session binder records the transport calls that reach it
        List<String> actions = new ArrayList<>();
        // ISessionController is the binder interface behind MediaController's transport controls;
        // the proxy records the name of every call made on it.
        Class<?> sessionBinder = Class.forName("android.media.session.ISessionController");
        Object binder = Proxy.newProxyInstance(sessionBinder.getClassLoader(), new Class<?>[] {sessionBinder}, (proxy, method, args) -> {
            actions.add(method.getName());
            Class<?> type = method.getReturnType();
            // A proxy returning null for a primitive return type throws, so primitives get the
            // default from a new one-element array (0 or false) and all other types get null.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        });
        // The session token is built by reflection around the recording proxy.
        MediaController player = new MediaController(main, MediaSession.Token.class
                .getConstructor(int.class, sessionBinder).newInstance(0, binder));
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song A").build());
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1f).build());
        // Adding the controller makes it an active session the screen can find.
        shadowOf(main.getSystemService(MediaSessionManager.class)).addController(player);

        AdvanceBoostFragment advanced = showAdvanced(main);
        advanced.getView().findViewById(R.id.iv_play_pause).performClick();
        advanced.getView().findViewById(R.id.iv_fwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song A", ((TextView) advanced.getView().findViewById(R.id.tv_song_title)).getText().toString());
        // The player starts paused, so play/pause must send play, and the forward button's next
        // must come after it; the recorded list is the failure message.
        assertTrue(actions.toString(), actions.contains("play") && actions.indexOf("next") > actions.indexOf("play"));
    }
}
