/*
 * A fragment with a boost seek bar, a volume seek bar, a stop button and a remove-ads button, all
 * driving controller objects taken from the hosting MainActivity and flags stored in the
 * "app_session" preferences. onCreateView binds the views and fetches the controllers, and it must
 * run before any listener or lifecycle callback, since they all use these fields. Moving the boost
 * bar caps the value at half the stored maximum, pushes it to the boost controller and label, and
 * updates or messages the background service. onResume and onHiddenChanged copy the controllers'
 * current levels back onto the bars, and onResume shows or hides the ad views according to the
 * premium flag.
 */
package evbetra.app.speakerlouder90.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.activities.StopBoostActivity;
import evbetra.app.speakerlouder90.boost.AudioBooster;
import evbetra.app.speakerlouder90.boost.BoostSettings;
import evbetra.app.speakerlouder90.boost.VolumeController;
import evbetra.app.speakerlouder90.helpers.PremiumHelper;
import evbetra.app.speakerlouder90.helpers.ServiceControlKt;
import evbetra.app.speakerlouder90.utils.Analytics;
import evbetra.app.speakerlouder90.utils.CommonFunc;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import java.util.HashMap;
import java.util.Objects;

public final class SimpleBoostFragment extends Fragment {
    /**
     * Used both as the Log tag and as the screen name in every analytics event from this fragment.
     */
    private final String tag = "SimpleBoostFragment";
    /**
     * Exposed through isReady; it starts true and onResume sets it to true again.
     */
    private boolean ready = true;
    private Button removeAdsButton;
    private Button stopButton;
    private SeekBar boostBar;
    private SeekBar volumeBar;
    private TextView boostValue;
    private TextView volumeValue;
    private SharedPrefManager sessionManager;
    private AudioBooster settings;
    private VolumeController systemVolume;
    private BoostSettings systemBoost;
    private Context appContext;
    private HashMap cache;

    /**
     * Boost bar listener, attached in initControllers only after the bar's initial increment, so
     * that increment does not reach the boost controller.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onRefresh();
            if (fromUser) {
                // The first user drag records booster_state as true; later drags find it set and
                // skip the write.
                if (!sessionManager.getBoolean("booster_state", false)) {
                    sessionManager.putBoolean("booster_state", true);
                }
            }
            // The maximum is stored as a string and halved to fit the 0–50 scale used by
            // setBoostText, where 50 shows as 100; for example, "100" gives a cap of 50.
            int maximumBoost = Integer.parseInt(sessionManager.getString("maximumBoost2", null)) / 2;

            // The raw value is applied first and then overwritten when it exceeds the cap:
            // dragging to 70 with a cap of 50 calls setBoost(70) and then setBoost(50). That
            // second setProgress call re-enters this listener with fromUser false.
            setBoost(progress);
            if (progress > maximumBoost) {
                setBoost(maximumBoost);
            }
            // Reads the bar rather than progress, so the logged value is the one left after
            // capping.
            Analytics.logEvent(getActivity(), tag, "boost_progress", String.valueOf(boostBar.getProgress()));
            if (fromUser) {
                final MainActivity mainActivity;
                FragmentActivity activity = getActivity();
                mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);
                // When the service is running, the fragment binds first if there is no messenger,
                // then sends message code 2 and refreshes the notification. Otherwise it passes
                // the service the current isBoosting state.
                if (mainActivity != null && ServiceControlKt.isServiceRunning(mainActivity)) {
                    if (mainActivity.getServiceMessenger() == null) {
                        ServiceControlKt.bind(mainActivity);
                    }
                    ServiceControlKt.sendMessage(mainActivity, 2, 0, 0);
                    ServiceControlKt.updateNotification(mainActivity);
                } else if (mainActivity != null) {
                    ServiceControlKt.updateService(mainActivity, settings.isBoosting());
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Each time the user lets go of the bar counts one overlay click; nothing happens when
            // the fragment is detached and has no context.
            Context context = getContext();
            if (context != null) {
                CommonFunc.INSTANCE.onOverlayButtonClick(context, null);
            }
        }
    };

    /**
     * Fills the view fields from the inflated layout; initControllers reads boostBar, so this call
     * must come first.
     */
    private final void bindViews(View view) {
        Analytics.logEvent(getContext(), tag, "onCreate", "1");
        stopButton = view.findViewById(R.id.btn_stop);
        removeAdsButton = view.findViewById(R.id.btn_removeAds);
        boostBar = view.findViewById(R.id.boost);
        volumeBar = view.findViewById(R.id.vol);
        boostValue = view.findViewById(R.id.boost_value);
        volumeValue = view.findViewById(R.id.vol_value);
    }

    /**
     * Loads the preference store and the three controllers from the host activity. Each controller
     * lookup casts getActivity to MainActivity, so these calls need that host.
     */
    private final void initControllers() {
        sessionManager = SharedPrefManager.Companion.getInstance(Objects.requireNonNull(getContext()), "app_session");
        FragmentActivity activity = getActivity();
        settings = ((MainActivity) (!(activity instanceof MainActivity) ? null : activity)).getSettings();
        FragmentActivity activity2 = getActivity();
        systemVolume = ((MainActivity) (!(activity2 instanceof MainActivity) ? null : activity2)).getSystemVolume();
        FragmentActivity activity3 = getActivity();
        systemBoost = ((MainActivity) (!(activity3 instanceof MainActivity) ? null : activity3)).getSystemBoost();
        SeekBar seekBar = volumeBar;
        // incrementProgressBy adds 2 to the current progress before either listener is attached,
        // so the initial shift triggers no boost or volume update.
        if (seekBar != null) {
            seekBar.incrementProgressBy(2);
        }
        boostBar.incrementProgressBy(2);
        setupVolumeBar();
        boostBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Returns the value Log.e returns, which is the number of bytes written.
     */
    private final int logError(String str, Exception exc) {
        return Log.e(tag, str, exc);
    }

    // Logs a message without an attached exception.
    private final int logError(String str) {
        return logError(str, null);
    }

    private final void onRefresh() {
    }

    private final void setBoostText(int progress) {
        // Maps a progress of 50 to 100 percent; for example, 25 gives 50 and 75 gives 150.
        int percent = Math.round((progress / 50.0f) * 100.0f);
        TextView textView = boostValue;
        if (textView != null) {
            textView.setText(String.valueOf(percent));
        }
    }

    private final void setVolumeText(int progress) {
        int percent = Math.round((progress / 50.0f) * 100.0f);
        TextView textView = volumeValue;
        if (textView != null) {
            textView.setText(String.valueOf(percent));
        }
    }

    private final void setupVolumeBar() {
        SeekBar volumeSeekBar = volumeBar;
        if (volumeSeekBar != null) {
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The first user move unmutes the system volume and stores volume_state, which
                    // stops onHiddenChanged from muting again. Moves made from code, such as
                    // syncVolume, never unmute.
                    if (fromUser && !sessionManager.getBoolean("volume_state", false)) {
                        systemVolume.setMute(false);
                        sessionManager.putBoolean("volume_state", true);
                    }
                    // Runs for code changes too, so syncVolume's setProgress writes the level back
                    // to the controller.
                    systemVolume.setVolumeLevel(progress);
                    setVolumeText(progress);
                    Analytics.logEvent(getActivity(), tag, "volume_progress", String.valueOf(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Uses the context captured at view creation, so the click is still counted
                    // from a listener firing after detachment.
                    Context context = getAppContext();
                    if (context != null) {
                        CommonFunc.INSTANCE.onOverlayButtonClick(context, null);
                    }
                }
            });
        }
    }

    private final void checkVersion() {
        // A stored value of 0 means the user has not been warned yet, so a fresh install resets
        // the boost unless the host's version code is 0.
        int warnedVersion = sessionManager.getInt("warnedLastVersion", 0);
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = (MainActivity) (activity instanceof MainActivity ? activity : null);
        // The boost also resets when the host is not a MainActivity, because the version
        // comparison cannot be made.
        if (mainActivity == null || warnedVersion != mainActivity.getVersionCode()) {
            resetBoost();
        }
    }

    // Clears the stored boost and remembers the version the user was warned for.
    private final void resetBoost() {
        AudioBooster audioBooster = settings;
        // The level is cleared in memory and under "boost2" in preferences, so a later
        // loadSettings does not restore the old boost.
        audioBooster.boostLevel = 0;
        sessionManager.putInt("boost2", audioBooster.boostLevel);
        // setProgress(0) goes through the boost listener with fromUser false, which also sets the
        // boost controller and label to 0.
        boostBar.setProgress(0);
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);
        // The service reloads its settings only after the preference write above, so it picks up
        // the zero.
        ServiceControlKt.reloadSettings(Objects.requireNonNull(mainActivity));
        FragmentActivity activity2 = getActivity();
        MainActivity mainActivity2 = (MainActivity) (!(activity2 instanceof MainActivity) ? null : activity2);
        // Saving the current version makes the next checkVersion find a match and skip the reset.
        sessionManager.putInt("warnedLastVersion", mainActivity2.getVersionCode());
        logError("Warning");
    }

    public void clearCache() {
        HashMap hashMap = cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final Button getRemoveAdsButton() {
        return removeAdsButton;
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Order is bar, then controller, then label. If setProgress changes the value, it re-enters
     * the boost listener, which calls setBoost with the same value; that inner setProgress sees no
     * change and stops the cycle.
     */
    public final void setBoost(int progress) {
        boostBar.setProgress(progress);
        systemBoost.updateBoost(progress);
        setBoostText(progress);
    }

    public final void syncBoost() {
        // The controller is treated as the source of truth, and the bar and label are brought in
        // line with it.
        int boostLevel = systemBoost.getBoostValue();
        setBoost(boostLevel);
        setBoostText(boostLevel);
    }

    public final void syncVolume() {
        // Copies the controller's level onto the bar and label without the user's involvement, so
        // fromUser is false and no unmute happens.
        int volumeLevel = systemVolume.getVolumeLevel();
        SeekBar seekBar = volumeBar;
        if (seekBar != null) {
            seekBar.setProgress(volumeLevel);
        }
        setVolumeText(volumeLevel);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View inflate = layoutInflater.inflate(R.layout.fragment_simple_boost, viewGroup, false);
        // The context is kept so click and drag callbacks can count clicks without calling
        // getContext again.
        appContext = getContext();
        bindViews(inflate);
        initControllers();
        logError("onCreate Premium pass status " + sessionManager.getBoolean("premiumpass", false));
        Button removeAds = removeAdsButton;
        if (removeAds != null) {
            removeAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The premium popup opens only when the host is MainActivity; any other host
                    // ignores the click.
                    FragmentActivity activity = getActivity();
                    MainActivity mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);
                    if (mainActivity != null) {
                        PremiumHelper.showPremiumPopup(mainActivity);
                    }
                }
            });
        }
        Button stop = stopButton;
        if (stop != null) {
            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = getAppContext();
                    if (context != null) {
                        CommonFunc.INSTANCE.onOverlayButtonClick(context, null);
                    }
                    // A no-argument Handler posts to the looper of the thread that handled the
                    // click. After 500 ms it zeroes the boost, reloads settings from preferences
                    // and tells the service whether boosting is still on. StopBoostActivity opens
                    // right away with request code 12, before this runnable runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBoost(0);
                            settings.loadSettings(sessionManager);
                            logError("SettingsBoostValue " + settings.boostLevel);
                            Analytics.logEvent(getActivity(), tag, "btnStop", "");
                            FragmentActivity activity = getActivity();
                            MainActivity mainActivity = (MainActivity) (activity instanceof MainActivity ? activity : null);
                            if (mainActivity != null) {
                                ServiceControlKt.updateService(mainActivity, settings.isBoosting());
                            }
                        }
                    }, 500L);
                    Intent intent = new Intent(getActivity(), StopBoostActivity.class);
                    startActivityForResult(intent, 12);
                }
            });
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reshowing resyncs. The volume is synced first, and then muted if the user has never
        // moved the volume bar, so the mute comes after the level write.
        if (!hidden) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 200);
            syncVolume();
            if (!sessionManager.getBoolean("volume_state", false)) {
                systemVolume.setMute(true);
            }
            syncBoost();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the syncs below, so a version-triggered reset to 0 happens before the bars
        // are refreshed.
        checkVersion();
        logError("resume Premium pass status " + sessionManager.getBoolean("premiumpass", false));
        // A premium user gets the host's ad view and the remove-ads button hidden; everyone else
        // gets both shown again, which undoes an earlier hide.
        if (sessionManager.getBoolean("premiumpass", false)) {
            ViewGroup adView;
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);
            if (!(mainActivity == null || (adView = mainActivity.getAdView()) == null)) {
                adView.setVisibility(View.GONE);
            }
            Button button = removeAdsButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        } else {
            ViewGroup viewGroup;
            FragmentActivity activity2 = getActivity();
            MainActivity mainActivity2 = (MainActivity) (!(activity2 instanceof MainActivity) ? null : activity2);
            if (!(mainActivity2 == null || (viewGroup = mainActivity2.getAdView()) == null)) {
                viewGroup.setVisibility(View.VISIBLE);
            }
            Button button2 = removeAdsButton;
            if (button2 != null) {
                button2.setVisibility(View.VISIBLE);
            }
        }
        // The bar follows the boost controller first; settings are then reloaded from preferences
        // so the logged boostLevel and later isBoosting checks use the stored values.
        syncBoost();
        settings.loadSettings(sessionManager);
        logError("loaded boost = " + settings.boostLevel);
        syncVolume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleBoostFragment.this.onRefresh();
            }
        }, 200);
        // Ready is already true from construction; this write never changes it.
        ready = true;
    }
}
