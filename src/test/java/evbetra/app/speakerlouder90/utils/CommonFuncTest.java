/*
 * Tests of CommonFunc helpers. They cover how the rewarded pass expires based on its stored start
 * time, how counted overlay clicks hand every Nth one to the ad manager and reset the count, and
 * how packages are added to the stored exclude list. All of them read and write the "app_session"
 * store.
 */
package evbetra.app.speakerlouder90.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.apps.InstalledApp;

@RunWith(RobolectricTestRunner.class)
public class CommonFuncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefManager prefs = SharedPrefManager.Companion.getInstance(app, "app_session");

    @After
    public void tearDown() {
        Singletons.reset();
    }

    @Test
    public void rewardedPassLastsTwelveHoursAndEndsWithoutAStartTime() {
        // A start one hour ago lies inside the twelve-hour pass, so the pass stays on and WatchAd
        // is cleared. Locale.US keeps the digits in the stored pattern.
        prefs.putString("currentTime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 3600_000L)));
        CommonFunc.INSTANCE.updatePremiumStatus(prefs);
        assertTrue(prefs.getBoolean("premiumpass", false));
        assertFalse(prefs.getBoolean("WatchAd", true));

        // An empty start time counts as no pass: premiumpass turns off and WatchAd turns on.
        prefs.putString("currentTime", "");
        CommonFunc.INSTANCE.updatePremiumStatus(prefs);
        assertFalse(prefs.getBoolean("premiumpass", true));
        assertTrue(prefs.getBoolean("WatchAd", false));
    }

    @Test
    public void everyNthCountedClickGoesToTheAdManagerAndTheCountStartsAgain() {
        RemoteConfigUtil.INSTANCE.setOverLayButtonClickCount(0);
        // A one-element array lets the lambda change the count.
        int[] finishedHere = {0};
        AdManager.InterstitialCallback callback = () -> finishedHere[0]++;
        // Clicks below the threshold each call the callback directly. With a threshold of 4,
        // clicks 1 to 3 give three calls.
        for (int click = 1; click < TimingState.instance.getAdButtonClick(); click++) {
            CommonFunc.INSTANCE.onOverlayButtonClick(app, callback);
        }
        assertEquals(TimingState.instance.getAdButtonClick() - 1, finishedHere[0]);
        // Clearing the log makes index 0 below the ad manager's first entry from the threshold
        // click.
        ShadowLog.clear();

        CommonFunc.INSTANCE.onOverlayButtonClick(app, callback);
        // The threshold click sets the count back to zero.
        assertEquals(0, RemoteConfigUtil.INSTANCE.getOverLayButtonClickCount());
        // No interstitial is loaded, so the ad manager calls the callback back at once
        assertEquals(TimingState.instance.getAdButtonClick(), finishedHere[0]);
        assertTrue(ShadowLog.getLogsForTag("AdMobManager").get(0).msg.startsWith("isPremium"));
    }

    @Test
    public void excludePackageDisablesAKnownPackageAndAddsANewOne() {
        ArrayList<Object> saved = new ArrayList<>();
        // One known entry is stored before the calls.
        saved.add(new InstalledApp("Known", "com.known", true, false));
        prefs.putObjectList("exclude_list", saved);

        CommonFunc.INSTANCE.excludePackage(prefs, "com.known");
        CommonFunc.INSTANCE.excludePackage(prefs, "com.new");
        ArrayList<Object> list = prefs.getObjectList("exclude_list", InstalledApp.class);
        assertEquals(2, list.size());
        // The known entry keeps its name and place, and its two flags flip from true,false to
        // false,true.
        assertEquals(new InstalledApp("Known", "com.known", false, true), list.get(0));
        // A package not in the list is appended with an empty name and the flags false,true.
        assertEquals(new InstalledApp("", "com.new", false, true), list.get(1));
    }
}
