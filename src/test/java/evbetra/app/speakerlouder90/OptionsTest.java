/*
 * Checks that the settings screen writes its list preferences into the "app_session" prefs the app
 * reads. It also checks that Options.readNotificationSetting turns the stored strings into
 * numbers, and that the exclude-apps entry opens ExcludeAppsActivity.
 */
package evbetra.app.speakerlouder90;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evbetra.app.speakerlouder90.activities.ExcludeAppsActivity;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @After
    public void tearDown() {
        // The app's singletons would otherwise keep this test's application into the next test.
        Singletons.reset();
    }

    @Test
    public void settingsAreStoredWhereTheAppReadsThem() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        // Idling the main looper commits the settings fragment's transaction, so findFragmentById
        // can find it under android.R.id.content.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment settings = (PreferenceFragment) options.getFragmentManager().findFragmentById(android.R.id.content);
        SharedPrefManager prefs = SharedPrefManager.Companion.getInstance(options, "app_session");

        ((ListPreference) settings.findPreference("notification")).setValue("0");
        ((ListPreference) settings.findPreference("maximumBoost2")).setValue("200");
        // Setting "0" through the ListPreference stores the string "0", which
        // readNotificationSetting reads back as 0.
        assertEquals(0, Options.readNotificationSetting(prefs));
        assertEquals("200", prefs.getString("maximumBoost2", null));
        assertEquals(ExcludeAppsActivity.class.getName(), settings.findPreference("exclude_apps").getIntent().getComponent().getClassName());

        // A "2" written straight to the prefs reads back as 1, so the method does not simply parse
        // the stored string.
        prefs.putString("notification", "2");
        assertEquals(1, Options.readNotificationSetting(prefs));
    }
}
