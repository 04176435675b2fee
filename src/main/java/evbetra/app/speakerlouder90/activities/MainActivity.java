/*
 * Hosts the main screen: onCreate fills the views, loads the banner, reuses or creates the two
 * boost fragments by tag, then starts billing setup, the rewarded ad load and the
 * special-permission request. The switch button runs switchScreen, which hides one fragment and
 * shows the other in a single transaction, adding the advanced one the first time. Fragments and
 * helpers share state through the getters and setters: ServiceControlKt sets the service messenger
 * while bound, and the billing objects, premium flag, rewarded ad and session ID are kept here for
 * other code to set and read. The boost objects come from factory singletons that read the same
 * "app_session" preferences.
 */
package evbetra.app.speakerlouder90.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evbetra.app.speakerlouder90.LoudlyApp;
import evbetra.app.speakerlouder90.Options;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.billing.BillingHelper;
import evbetra.app.speakerlouder90.boost.AudioBooster;
import evbetra.app.speakerlouder90.boost.BoostSettings;
import evbetra.app.speakerlouder90.boost.VolumeController;
import evbetra.app.speakerlouder90.fragments.AdvanceBoostFragment;
import evbetra.app.speakerlouder90.fragments.SimpleBoostFragment;
import evbetra.app.speakerlouder90.helpers.PremiumHelper;
import evbetra.app.speakerlouder90.helpers.RewardedAds;
import evbetra.app.speakerlouder90.utils.CommonFunc;
import evbetra.app.speakerlouder90.utils.IapBaseActivity;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The main screen: the simple and the advanced boost screen, one shown at a time, with the
 * support, switch and settings buttons above them and the banner container below.
 */
public final class MainActivity extends IapBaseActivity {
    /**
     * The tags let onCreate find the fragments that the FragmentManager restored after recreation,
     * so it does not add a second copy of either.
     */
    private static final String SIMPLE_TAG = "simple";
    private static final String ADVANCED_TAG = "advanced";

    private final String logTag = "MainActivity";
    /**
     * Locale.US keeps the digits of the "MM/dd/yyyy HH:mm:ss" pattern the same on every device
     * locale; other code reaches this one instance through getDateFormat.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
    private SimpleBoostFragment basicFragment;
    private AdvanceBoostFragment advancedFragment;
    private SharedPrefManager sessionManager;
    private MediaSessionManager mediaSessionManager;
    /**
     * Set by ServiceControlKt's connection when the service binds; it is null before that, after a
     * disconnect and after updateService(false), and sendMessage drops messages while it is null.
     */
    private Messenger serviceMessenger;
    private FrameLayout adView;
    private MaterialShowcaseSequence showcaseView;
    private Button supportButton;
    private Button optionsButton;
    private Button switchButton;
    private BillingClient billingClient;
    private BillingHelper billingHelper;
    private boolean premiumFlag;
    private RewardedAd rewardedAd;
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The store is named "app_session", as in setDefaultValues below and in
        // SpeakerBoostService, so the screen, the settings and the service all read the same
        // values.
        sessionManager = SharedPrefManager.Companion.getInstance(this, "app_session");
        // The settings' defaults are stored before any screen reads them
        PreferenceManager.setDefaultValues(this, "app_session", MODE_PRIVATE, R.xml.options, true);
        mediaSessionManager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);

        adView = findViewById(R.id.fl_ad_container);
        supportButton = findViewById(R.id.btn_support);
        optionsButton = findViewById(R.id.btn_options);
        switchButton = findViewById(R.id.btn_switch_screen);
        showcaseView = new MaterialShowcaseSequence(this);
        supportButton.setOnClickListener(v -> CommonFunc.INSTANCE.showSupportDialog(this));
        optionsButton.setOnClickListener(v -> startActivity(new Intent(this, Options.class)));
        switchButton.setOnClickListener(v -> switchScreen());
        // The banner goes into fl_ad_container, which getAdView also hands out.
        LoudlyApp.getInstance().getAdManager().loadBannerAd(this, adView, AdSize.BANNER);

        FragmentManager fragments = getSupportFragmentManager();
        // After a configuration change or a process restore the fragment manager already holds the
        // fragments, so the lookup returns them; on a first start both lookups return null.
        basicFragment = (SimpleBoostFragment) fragments.findFragmentByTag(SIMPLE_TAG);
        advancedFragment = (AdvanceBoostFragment) fragments.findFragmentByTag(ADVANCED_TAG);
        // Only the simple screen is added at start, so it is the one shown on a first launch.
        if (basicFragment == null) {
            basicFragment = new SimpleBoostFragment();
            fragments.beginTransaction().add(R.id.fl_fragment_container, basicFragment, SIMPLE_TAG).commit();
        }
        // The advanced fragment is only created here; switchScreen adds it to the container on the
        // first switch.
        if (advancedFragment == null) {
            advancedFragment = new AdvanceBoostFragment();
        }
        // The label names the screen the button will switch to: when a restored basic fragment is
        // hidden the advanced one is showing, so the label reads "simple".
        switchButton.setText(basicFragment.isHidden() ? R.string.simple : R.string.advanced);

        // Billing setup, the rewarded ad load and the permission request start only after the
        // views and fragments exist.
        PremiumHelper.setupBilling(this);
        RewardedAds.loadRewardedAd(this);
        CommonFunc.INSTANCE.requestSpecialPermission(this);
    }

    /** Hides the screen on show and shows the other; the advanced one is added on first use. */
    private void switchScreen() {
        // The direction is read from the basic fragment's hidden flag rather than from a stored
        // field, so it stays correct after the activity is recreated.
        boolean toAdvanced = !basicFragment.isHidden();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (toAdvanced) {
            transaction.hide(basicFragment);
            // isAdded tells the first switch from later ones, because adding a fragment that is
            // already added throws IllegalStateException.
            if (advancedFragment.isAdded()) {
                transaction.show(advancedFragment);
            } else {
                transaction.add(R.id.fl_fragment_container, advancedFragment, ADVANCED_TAG);
            }
        } else {
            // This branch runs only when the basic fragment is hidden, and it is hidden only by a
            // transaction that also added or showed the advanced one.
            transaction.hide(advancedFragment).show(basicFragment);
        }
        // commit runs the transaction later, so the label is set from toAdvanced and not from
        // isHidden, which may not have changed yet.
        transaction.commit();
        switchButton.setText(toAdvanced ? R.string.simple : R.string.advanced);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answers to requestSpecialPermission's settings screens
        if (requestCode == 102 || requestCode == 103) {
            // Both grants are read again after either settings screen returns, because the user
            // may have changed one of them there; CommonFunc keeps the results.
            CommonFunc.INSTANCE.setOverlayGranted(CommonFunc.INSTANCE.canDrawOverlays(this));
            CommonFunc.INSTANCE.setAccessibilityGranted(CommonFunc.INSTANCE.isAccessibilityServiceEnabled(this));
        }
    }

    @Override
    protected void onResume() {
        // A rewarded pass ends 12 hours after it began
        if (sessionManager.getBoolean("pass_type", false)) {
            // Only a stored rewarded pass is checked on each resume, before the fragments resume
            // and read the premium state.
            CommonFunc.INSTANCE.updatePremiumStatus(sessionManager);
        }
        super.onResume();
    }

    /**
     * The throwable goes only to Logcat; Crashlytics gets just the message line, prefixed like a
     * Logcat error line, for example "E/MainActivity: The public key cannot be read".
     */
    public void logMessage(String message, Throwable throwable) {
        Log.e(logTag, message, throwable);
        FirebaseCrashlytics.getInstance().log("E/" + logTag + ": " + message);
    }

    public AudioBooster getSettings() {
        return AudioBooster.factory.getInstance();
    }

    public VolumeController getSystemVolume() {
        // The volume controller is given the audio service and the shared preferences on each
        // call.
        return VolumeController.factory.getInstance((AudioManager) getSystemService(AUDIO_SERVICE), sessionManager);
    }

    public BoostSettings getSystemBoost() {
        // The boost settings are built from the same AudioBooster that getSettings returns and
        // from the shared preferences.
        return BoostSettings.factory.getInstance(getSettings(), sessionManager);
    }

    public int getVersionCode() {
        try {
            // This reads versionCode from this app's own PackageInfo; if the package cannot be
            // found, the method returns 0.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    public void setServiceMessenger(Messenger messenger) {
        serviceMessenger = messenger;
    }

    public MediaSessionManager getMediaSessionManager() {
        return mediaSessionManager;
    }

    public ViewGroup getAdView() {
        return adView;
    }

    public MaterialShowcaseSequence getShowcaseView() {
        return showcaseView;
    }

    public View getSupportButton() {
        return supportButton;
    }

    public View getOptionsButton() {
        return optionsButton;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingClient(BillingClient client) {
        billingClient = client;
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public void setBillingHelper(BillingHelper helper) {
        billingHelper = helper;
    }

    public boolean getPremiumFlag() {
        return premiumFlag;
    }

    public void setPremiumFlag(boolean flag) {
        premiumFlag = flag;
    }

    public String getLogTag() {
        return logTag;
    }

    public SharedPrefManager getSessionManager() {
        return sessionManager;
    }

    /**
     * This is either the fragment that onCreate added or the one the fragment manager restored.
     */
    public SimpleBoostFragment getBasicFragment() {
        return basicFragment;
    }

    /**
     * The advanced fragment may not be added yet; switchScreen adds it on the first switch.
     */
    public AdvanceBoostFragment getAdvancedFragment() {
        return advancedFragment;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(RewardedAd ad) {
        rewardedAd = ad;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String id) {
        sessionId = id;
    }
}
