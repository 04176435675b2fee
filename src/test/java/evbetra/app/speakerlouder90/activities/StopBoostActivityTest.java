/*
 * Tests the three ways out of StopBoostActivity: close finishes the activity, rate opens the store
 * page, and back returns a result. The rate test runs twice on the same activity: first with no
 * check on whether an activity exists, then with only a browser able to take the web link.
 */
package evbetra.app.speakerlouder90.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.Singletons;

@RunWith(RobolectricTestRunner.class)
public class StopBoostActivityTest {
    /**
     * The web form of the store page, used when no app takes the market link.
     */
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=evbetra.app.speakerlouder90";

    @After
    public void tearDown() {
        Singletons.reset();
    }

    private static StopBoostActivity start() {
        // An empty Intent is enough to start the screen for these tests.
        return Robolectric.buildActivity(StopBoostActivity.class, new Intent()).setup().get();
    }

    @Test
    public void closeFinishesTheTask() {
        StopBoostActivity stop = start();
        stop.findViewById(R.id.btn_close).performClick();
        assertTrue(stop.isFinishing());
    }

    @Test
    public void rateOpensTheMarketPageAndTheWebPageWhereNoAppTakesMarket() {
        StopBoostActivity stop = start();
        stop.findViewById(R.id.btn_rate).performClick();
        // Robolectric records the started intent without resolving it here, so the first click
        // shows the market link is tried first.
        assertEquals(Uri.parse("market://details?id=evbetra.app.speakerlouder90"), shadowOf(stop).getNextStartedActivity().getData());

        // From here startActivity fails when no activity resolves an intent. No app takes the
        // market link, so the second click has to fall back to the web page, which the added
        // browser resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(stop.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
        stop.findViewById(R.id.btn_rate).performClick();
        assertEquals(Uri.parse(WEB_PAGE), shadowOf(stop).getNextStartedActivity().getData());
    }

    @Test
    public void backReturnsOkWithOnBack() {
        StopBoostActivity stop = start();
        stop.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(stop).getResultCode());
        // getBooleanExtra defaults to false, so a missing on_back extra fails this check.
        assertTrue(shadowOf(stop).getResultIntent().getBooleanExtra("on_back", false));
    }
}
