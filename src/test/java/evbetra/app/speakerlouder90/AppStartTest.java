/*
 * Runs the app's launch path under Robolectric on one main looper, whose clock the tests move
 * forward by hand. The first test checks what LoudlyApp stores from the remote config, the
 * splash's loading dialog, the 4-second timer that sets "tutorial2" and starts MainActivity, and
 * that the simple screen shows. The second test presses back and destroys the splash before its
 * timer fires, and checks that nothing is started.
 */
package evbetra.app.speakerlouder90;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.activities.SplashActivity;
import evbetra.app.speakerlouder90.utils.TimingState;

/**
 * The app as the launcher starts it: LoudlyApp, then SplashActivity, whose 4-second timer opens
 * MainActivity with its simple screen. It prints what each screen shows, so it is also the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void tearDown() {
        // Runs after each test so that singleton state left by one test does not reach the next.
        Singletons.reset();
    }

    @Test
    public void launcherOpensTheMainScreenAfterTheSplash() {
        LoudlyApp app = (LoudlyApp) RuntimeEnvironment.getApplication();
        // The asserts below check the values the remote config's answer stored once this message
        // has run.
        shadowOf(Looper.getMainLooper()).idle(); // the remote config's answer comes in a message
        assertEquals(5L, TimingState.instance.getAdButtonClick());
        assertEquals(3L, TimingState.instance.getAdScreenOpen());
        assertEquals("{\"list\":[]}", app.getPrefs().getString("remote_config_apps_list", null));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The latest dialog at this point is the splash's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Screens.print("Splash screen", splash.get());
        Screens.print("Splash loading dialog", loading);
        // The flag is still false before the timer fires, so the assert after the clock moves
        // shows that the timer set it.
        assertFalse(app.getPrefs().getBoolean("tutorial2", false));

        // Moving the clock 4 seconds forward fires the splash timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(app.getPrefs().getBoolean("tutorial2", false));
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the splash started, as the launcher flow would
        // build it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is visible only after idle has run the add transaction that onCreate
        // committed.
        assertTrue(main.getBasicFragment().isVisible());
        Screens.print("Main screen", main);
        Screens.print("Main screen's permission request", ShadowDialog.getLatestDialog());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed after 1 second, before the 4-second timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Four more seconds take the clock past the timer's deadline, so a start that was still
        // scheduled would have happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
