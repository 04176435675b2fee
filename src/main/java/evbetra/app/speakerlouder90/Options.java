/*
 * Settings screen that shows the options XML inside a fragment and stores its values in the
 * "app_session" preferences file, which the rest of the app reads through SharedPrefManager. A
 * static helper turns the stored notification choice into 0 or 1.
 */
package evbetra.app.speakerlouder90;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import evbetra.app.speakerlouder90.utils.SharedPrefManager;

public class Options extends PreferenceActivity {

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must be set before addPreferencesFromResource, so the preferences bind to
            // "app_session" and not to the default preferences file.
            getPreferenceManager().setSharedPreferencesName("app_session");
            addPreferencesFromResource(R.xml.options);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new SettingsFragment()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A missing key gives "1". Any other number, such as "2", is forced to 1. A non-numeric value
     * makes parseInt throw NumberFormatException.
     */
    public static int readNotificationSetting(SharedPrefManager prefs) {
        int notText = Integer.parseInt(prefs.getString("notification", "1"));
        if (notText != 0 && notText != 1) {
            notText = 1;
        }
        return notText;
    }
}
