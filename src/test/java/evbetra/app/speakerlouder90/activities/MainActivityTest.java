/*
 * Tests MainActivity under Robolectric: switching between the basic and advanced fragments,
 * including after a recreation. It also covers the banner ad depending on the premium pass, the
 * options button, the overlay-permission request and its result, and the end of a rewarded pass
 * once it has expired. Prefs are set before the activity starts wherever the activity reads them
 * at startup.
 */
package evbetra.app.speakerlouder90.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import evbetra.app.speakerlouder90.Options;
import evbetra.app.speakerlouder90.BoostHost;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.utils.CommonFunc;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        Singletons.reset();
    }

    @Test
    public void switchesBetweenTheSimpleAndTheAdvancedScreenAlsoAfterRecreation() {
        // setup() runs create, start and resume, so the first fragment is already shown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.getBasicFragment().isVisible());
        // The advanced fragment is not added until the first switch.
        assertFalse(main.getAdvancedFragment().isAdded());

        main.findViewById(R.id.btn_switch_screen).performClick();
        // The fragment transaction runs on the main looper, so the visibility checks need an idle
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getAdvancedFragment().isVisible());
        assertTrue(main.getBasicFragment().isHidden());

        // A rotation: the fragment manager restores the advanced screen, and the button names the other one
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getAdvancedFragment().isVisible());
        // The button names the screen it switches to, not the one showing.
        assertEquals("Simple", ((Button) main.findViewById(R.id.btn_switch_screen)).getText().toString());

        main.findViewById(R.id.btn_switch_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getBasicFragment().isVisible());
        assertTrue(main.getAdvancedFragment().isHidden());
        assertEquals("Advanced", ((Button) main.findViewById(R.id.btn_switch_screen)).getText().toString());
    }

    @Test
    public void bannerShowsOnlyWithoutThePremiumPass() {
        ViewGroup container = BoostHost.startMain().getAdView();
        // Without the premium pass the ad container holds exactly one view, an AdView.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        SharedPrefManager.Companion.getInstance(RuntimeEnvironment.getApplication(), "app_session").putBoolean("premiumpass", true);
        // The pass is set before a new MainActivity starts, so the new activity's container is
        // left empty.
        assertEquals(0, BoostHost.startMain().getAdView().getChildCount());
    }

    @Test
    public void optionsButtonOpensTheSettings() {
        MainActivity main = BoostHost.startMain();
        main.findViewById(R.id.btn_options).performClick();
        assertEquals(Options.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overlayPermissionResultSetsOverlayGranted() {
        // Clearing the flag makes startup ask for the overlay permission, which opens the dialog
        // used below.
        CommonFunc.INSTANCE.setOverlayGranted(false);
        MainActivity main = BoostHost.startMain();
        // requestSpecialPermission asked for the overlay permission: OK opens its settings screen
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());

        // The permission is granted in the shadow settings before the result arrives, so the
        // result handler sees it granted; receiveResult returns the result to the request made
        // with this same intent.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(CommonFunc.INSTANCE.getOverlayGranted());
    }

    @Test
    public void rewardedPassEndsOnResumeAfterTwelveHours() {
        SharedPrefManager prefs = SharedPrefManager.Companion.getInstance(
                org.robolectric.RuntimeEnvironment.getApplication(), "app_session");
        prefs.putBoolean("pass_type", true);
        prefs.putBoolean("premiumpass", true);
        // Worked case: the pass start is stored as 13 hours ago, one hour past the twelve-hour
        // limit the test name gives. Locale.US keeps the digits and separators of the MM/dd/yyyy
        // HH:mm:ss text fixed whatever the machine's default locale is.
        prefs.putString("currentTime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 13 * 3600_000L)));

        MainActivity main = BoostHost.startMain();
        // The getBoolean defaults are true, so these checks pass only if false was written, not if
        // the keys were removed.
        assertFalse(prefs.getBoolean("premiumpass", true));
        assertFalse(prefs.getBoolean("pass_type", true));
        // With the pass ended, the basic screen shows the remove-ads button again.
        assertEquals(android.view.View.VISIBLE, main.getBasicFragment().getRemoveAdsButton().getVisibility());
    }
}
