/*
 * Drives the screen that lists launchable apps for exclusion, against two apps installed in
 * Robolectric's package manager before each test. Each test opens the screen through open(), which
 * stalls the screen's background load until the first frame has run and then polls until rows
 * appear. It then reads the laid-out rows through rows() as "label package checked" strings. The
 * tests cover sorting, tapping and saving, rebinding after an uninstall, searching and check-all,
 * and how a saved list combines with the remote config list.
 */
package evbetra.app.speakerlouder90.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.Singletons;
import evbetra.app.speakerlouder90.apps.InstalledApp;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class ExcludeAppsActivityTest {
    private SharedPrefManager prefs;

    @Before
    public void installTwoLaunchableApps() {
        shadowOf(Looper.getMainLooper()).idle(); // the remote config's answer is stored first
        // Taken after idling, so the instance is built on the application of this test run.
        prefs = SharedPrefManager.Companion.getInstance(RuntimeEnvironment.getApplication(), "app_session");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Zeta is installed before Alpha, so seeing Alpha first in the list shows the rows are
        // sorted by label and not by install order.
        for (String[] app : new String[][] {{"com.zeta.player", "Zeta Player"}, {"org.alpha.music", "Alpha Music"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            // Zeta Player's label is styled text, as some apps give theirs.
            SpannableString label = new SpannableString(app[1]);
            // The bold span covers the first four characters, "Zeta"; because rows() concatenates
            // getText(), the label still has to compare as its plain text.
            if (app[0].startsWith("com.")) label.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
            info.applicationInfo.nonLocalizedLabel = label;
            packages.installPackage(info);
            // A package without an activity answering MAIN with LAUNCHER is not launchable, so
            // each app gets one such activity and filter.
            ComponentName launcher = new ComponentName(app[0], app[0] + ".Main");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
    }

    @After
    public void tearDown() {
        Singletons.reset();
    }

    /**
     * Opens the screen and waits for its background load to reach the list. On a phone the first
     * frame, which builds the options menu, comes long before the load ends; here the load is
     * held at its first read of the prefs until that frame has run.
     */
    private static ExcludeAppsActivity open() throws InterruptedException, ReflectiveOperationException {
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("app_session", Context.MODE_PRIVATE);
        // mLock is the prefs object's private monitor. Holding it blocks any thread that reads
        // these prefs, so the screen's load stops at its first read while setup and 100 ms of
        // main-looper time run in this thread.
        Field storeLock = store.getClass().getDeclaredField("mLock");
        storeLock.setAccessible(true);
        ExcludeAppsActivity screen;
        synchronized (storeLock.get(store)) {
            screen = Robolectric.buildActivity(ExcludeAppsActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        RecyclerView list = screen.findViewById(R.id.al_recycler_view);
        // Polls at most 100 times, 20 ms of real sleep plus 20 ms of looper time each, about two
        // seconds. It stops once the adapter has items and the list has laid out children. On a
        // timeout it returns anyway, and the row assertions then fail.
        for (int wait = 0; wait < 100 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return screen;
    }

    /** Each row as "label package checked". */
    private static List<String> rows(ExcludeAppsActivity screen) {
        // Runs pending layout after a click or query change. The loop reads only laid-out
        // children, not adapter items, so rows off screen would not appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = screen.findViewById(R.id.al_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_package_name)).getText() + " "
                    + ((CheckBox) list.getChildAt(i).findViewById(R.id.cb_state)).isChecked());
        }
        return rows;
    }

    @Test
    public void listsTheOtherLaunchableAppsByLabelAndATapFlipsAndSaves() throws Exception {
        ExcludeAppsActivity screen = open();
        // Both rows start unchecked when nothing is saved and no remote list is stored.
        assertEquals(List.of("Alpha Music org.alpha.music false", "Zeta Player com.zeta.player false"), rows(screen));

        ((RecyclerView) screen.findViewById(R.id.al_recycler_view)).getChildAt(1).performClick();
        assertEquals(List.of("Alpha Music org.alpha.music false", "Zeta Player com.zeta.player true"), rows(screen));
        // The saved list holds an InstalledApp equal to one built from the same label, package and
        // two flags.
        assertTrue(prefs.getObjectList("exclude_list", InstalledApp.class).contains(new InstalledApp("Zeta Player", "com.zeta.player", true, true)));

        // A freshly opened screen shows Zeta still checked, so the tap's state is read back from
        // the prefs.
        assertEquals(List.of("Alpha Music org.alpha.music false", "Zeta Player com.zeta.player true"), rows(open()));
    }

    @Test
    public void aRowOfAnAppUninstalledMeanwhileStillBinds() throws Exception {
        ExcludeAppsActivity screen = open();
        // The package is removed after the list has loaded; rebinding still shows its label and
        // package, so binding must not fail on an app that is no longer installed.
        shadowOf(screen.getPackageManager()).deletePackage("com.zeta.player");
        ((RecyclerView) screen.findViewById(R.id.al_recycler_view)).getAdapter().notifyDataSetChanged();
        assertEquals(List.of("Alpha Music org.alpha.music false", "Zeta Player com.zeta.player false"), rows(screen));
    }

    @Test
    public void searchNarrowsByLabelOrPackageAndCheckAllSetsEveryApp() throws Exception {
        ExcludeAppsActivity screen = open();
        SearchView search = (SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.item_search).getActionView();
        // "ZETA" matches the label "Zeta Player" regardless of case.
        search.setQuery("ZETA", false);
        assertEquals(List.of("Zeta Player com.zeta.player false"), rows(screen));
        // Neither label contains "org.", so this match comes from the package name
        // org.alpha.music.
        search.setQuery("org.", false);
        assertEquals(List.of("Alpha Music org.alpha.music false"), rows(screen));
        // An empty query brings both rows back before check-all is tested.
        search.setQuery("", false);

        CheckBox checkAll = (CheckBox) shadowOf(screen).getOptionsMenu().findItem(R.id.item_check_all).getActionView();
        // A real tap presses the box before clicking, so the test marks it pressed to act like a
        // tap rather than a programmatic change.
        checkAll.setPressed(true);
        checkAll.performClick();
        assertEquals(List.of("Alpha Music org.alpha.music true", "Zeta Player com.zeta.player true"), rows(screen));
    }

    @Test
    public void savedUserEditWinsOverTheRemoteList() throws Exception {
        // Alpha is saved unchecked while the remote list marks both apps enabled. Alpha stays
        // unchecked because its saved entry wins; Zeta has no saved entry and takes the remote
        // true.
        ArrayList<Object> saved = new ArrayList<>();
        saved.add(new InstalledApp("Alpha Music", "org.alpha.music", false, true));
        prefs.putObjectList("exclude_list", saved);
        prefs.putString("remote_config_apps_list", "{\"list\":[{\"package_name\":\"org.alpha.music\",\"enable_state\":true},"
                + "{\"package_name\":\"com.zeta.player\",\"enable_state\":true}]}");
        assertEquals(List.of("Alpha Music org.alpha.music false", "Zeta Player com.zeta.player true"), rows(open()));
    }
}
