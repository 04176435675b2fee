/*
 * Application subclass that, when the process starts, configures the crash screen, push messaging,
 * shared preferences and the ad manager, support chat and remote config, in that order. It keeps
 * itself in a static field so that activities can reach the shared SharedPrefManager and AdManager
 * through getInstance or Companion. The remote-config fetch is asynchronous. Its callback copies
 * three fetched values into the TimingState singleton and also saves the apps list into the
 * preferences created by initUtils. Every step writes a breadcrumb through logError.
 */
package evbetra.app.speakerlouder90;

import android.app.Application;
import android.util.Log;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.onesignal.OneSignal;

import evbetra.app.speakerlouder90.utils.AdManager;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;
import evbetra.app.speakerlouder90.utils.TimingState;

import io.intercom.android.sdk.Intercom;

public final class LoudlyApp extends Application {

    /**
     * Delegates to the static getInstance, so callers can use either LoudlyApp.getInstance() or
     * LoudlyApp.Companion.getInstance().
     */
    public static final Companion Companion = new Companion();

    // The build type is compared against "release"
    private static final boolean isRelease = "release".equals("release");

    private SharedPrefManager prefs;
    private AdManager adManager;

    /**
     * Null until onCreate runs. After that it holds the single Application object for the life of
     * the process.
     */
    private static LoudlyApp instance;
    public final AdManager getAdManager() { return adManager; }
    public final SharedPrefManager getPrefs() { return prefs; }
    public final static LoudlyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        logError("onCreate", null);
        super.onCreate();
        // Assigned before the init steps, so anything they start that calls getInstance already
        // sees this object.
        instance = this;
        initCrashReporting();
        initOneSignal();
        // Must run before initRemoteConfig so that prefs is assigned before the fetch callback
        // reads it. The callback still checks prefs for null.
        initUtils();
        initIntercom();
        initRemoteConfig();
    }

    public static final class Companion {

        private Companion() {
        }

        public final LoudlyApp getInstance() {
            return LoudlyApp.getInstance();
        }
    }

    private void initRemoteConfig() {
        logError("getFirebaseRemoteConfig", null);
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // A cached config younger than 3600 seconds (one hour) is reused instead of fetching
        // again.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = configSettings.build();
        remoteConfig.setConfigSettingsAsync(settings);
        // The XML defaults supply values for keys that were never fetched.
        remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {

            @Override
            public final void onComplete(Task<Boolean> task) {
                LoudlyApp loudlyApp = LoudlyApp.this;
                // The listener runs on failure as well. The getters below then return the last
                // activated values or the XML defaults, so TimingState is always populated.
                boolean isSuccessful = task.isSuccessful();
                loudlyApp.logError("getFirebaseRemoteConfig : addOnCompleteListener : isSuccessful = " + isSuccessful + " : remoteConfig.all = " + remoteConfig.getAll(), null);
                TimingState instance = TimingState.instance;
                instance.setAdButtonClick(remoteConfig.getLong("ad_button_click"));
                instance.setAdScreenOpen(remoteConfig.getLong("ad_screen_open"));
                String appsList = remoteConfig.getString("floating_widget_apps");
                instance.setFloatingWidgetApps(appsList);

                SharedPrefManager prefs = LoudlyApp.this.getPrefs();
                if (prefs != null) {
                    // Stores the apps list as read back from TimingState rather than the raw
                    // remote string.
                    prefs.putString("remote_config_apps_list", instance.getFloatingWidgetApps());
                }

                LoudlyApp.this.logError("FirebaseRemoteConfig : new values : ad_button_click = " + instance.getAdButtonClick() + " : ad_screen_open = "
                        + instance.getAdScreenOpen() + " : floating_widget_apps = " + instance.getFloatingWidgetApps(), null);
            }
        });
    }

    private void initCrashReporting() {
        logError("initCustomCrash", null);

        CaocConfig.Builder crashConfig = CaocConfig.Builder.create();
        crashConfig.backgroundMode(0);
        // The crash screen is enabled only when isRelease is true. Error details are shown on it.
        crashConfig.enabled(isRelease);
        crashConfig.showErrorDetails(true);
        crashConfig.apply();
    }

    private void initIntercom() {
        Intercom.initialize(this, getResources().getString(R.string.intercom_api_key), getResources().getString(R.string.intercom_app_id));
        Intercom.client().registerUnidentifiedUser();
    }

    private void initOneSignal() {
        logError("initOnesignal", null);
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("ONESIGNAL_APP_ID");
    }

    private void initUtils() {
        logError("initUtils", null);
        // "app_session" is the same preferences file name that Options sets on its
        // PreferenceManager, so both read and write the same settings.
        prefs = SharedPrefManager.Companion.getInstance(this, "app_session");
        adManager = AdManager.Companion.getInstance();
    }

    /**
     * Writes to logcat at error level with the throwable, and adds the message, without the
     * throwable, to the Crashlytics breadcrumb log.
     */
    private void logError(String message, Throwable t) {
        Log.e("LoudlyApp", message, t);
        FirebaseCrashlytics.getInstance().log("E/LoudlyApp: " + message);
    }
}
