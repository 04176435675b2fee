/*
 * Static helpers that keep the AdvanceBoostFragment boost and volume controls in step with stored
 * values and with the effects. refreshBoost and refreshVolume set each knob from the saved step,
 * then redraw its needle and label. applyBoostState and applyVolumeState swap an icon, save the
 * on/off flag and apply it, and refreshState replays both saved flags through them. Boost changes
 * end in syncBoostService, which either messages the running service through MainActivity or calls
 * updateService.
 */
package evbetra.app.speakerlouder90.boost;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.fragments.AdvanceBoostFragment;
import evbetra.app.speakerlouder90.helpers.ServiceControlKt;
import evbetra.app.speakerlouder90.ui.AnalogController;
import evbetra.app.speakerlouder90.utils.Analytics;

public final class BoostUiKt {
    public static final void refreshBoost(AdvanceBoostFragment fragment) {
        AnalogController knob = fragment.getBoosterKnob();
        if (knob != null) {
            // The knob is set one above the saved value, and the label formula subtracts 2 to
            // offset that. The view is then drawn from the knob's own progress.
            knob.setProgress(fragment.getSystemBoost().getBoostValue() + 1);
        }

        knob = fragment.getBoosterKnob();
        int step = knob != null ? knob.getProgress() : 0;
        refreshBoostView(fragment, step);
    }

    public static final void refreshBoostView(AdvanceBoostFragment fragment, int step) {
        ImageView indicator = fragment.getBoosterIndicator();
        if (indicator != null) {
            // Each step turns the needle 5.8 degrees on from -150, so step 0 points at -150 and
            // step 50 at 140.
            indicator.setRotation(-150.0F + step * 5.8F);
        }

        StringBuilder builder = new StringBuilder();
        Activity activity = fragment.getActivity();
        Resources resources;
        String label;
        if (activity != null && (resources = activity.getResources()) != null) {
            label = resources.getString(R.string.booster);
        } else {
            label = null;
        }

        // The label is the string resource, a space, then twice the step minus 2; step 25 shows
        // 48. With no activity, the label part becomes "null".
        String text = builder.append(label).append(' ').append((int) (step / 50.0F * 100) - 2).toString();
        TextView textView = fragment.getBoosterText();
        if (textView != null) {
            textView.setText(text);
        }

    }

    public static final void syncBoostService(AdvanceBoostFragment fragment, boolean forceOff) {
        FragmentActivity activity = fragment.getActivity();
        // A host that is not a MainActivity skips the messaging branch and the final updateService
        // call; only the analytics event is logged.
        MainActivity mainActivity = (MainActivity) (activity instanceof MainActivity ? activity : null);
        if (mainActivity != null) {
            if (ServiceControlKt.isServiceRunning(mainActivity)) {
                Analytics.logEvent(fragment.getContext(), fragment.getLogTag(), "updateBoostService", "sendMessage");
                // A missing messenger triggers bind before the message goes out.
                if (mainActivity.getServiceMessenger() == null) {
                    ServiceControlKt.bind(mainActivity);
                }

                // forceOff sends message code 3. Otherwise code 2 is sent and then the
                // notification is updated.
                if (forceOff) {
                    ServiceControlKt.sendMessage(mainActivity, 3, 0, 0);
                } else {
                    ServiceControlKt.sendMessage(mainActivity, 2, 0, 0);
                    ServiceControlKt.updateNotification(mainActivity);
                }

                return;
            }
        }

        Analytics.logEvent(fragment.getContext(), fragment.getLogTag(), "updateBoostService", "UpdateService " + fragment.getSetting().isBoosting() + " || " + fragment.getSetting().hasEqualizer());
        if (mainActivity != null) {
            // With no running service, updateService is told whether anything needs one: a nonzero
            // boost or an existing equalizer.
            ServiceControlKt.updateService(mainActivity, fragment.getSetting().isBoosting() || fragment.getSetting().hasEqualizer());
        }

    }

    /**
     * stateOn true shows button_off and stores booster_state false; false shows button_on and
     * stores true.
     */
    public static final void applyBoostState(AdvanceBoostFragment fragment, boolean stateOn) {
        if (stateOn) {
            ImageView icon = fragment.getBoostStateIcon();
            if (icon != null) {
                icon.setImageResource(R.drawable.button_off);
            }

            fragment.getSharedPrefManager().putBoolean("booster_state", false);
        } else {
            ImageView icon = fragment.getBoostStateIcon();
            if (icon != null) {
                icon.setImageResource(R.drawable.button_on);
            }

            fragment.getSharedPrefManager().putBoolean("booster_state", true);
        }

        // Must run after the flag is written. updateBoost reloads the saved step through
        // loadSettings, which reads booster_state, so turning the booster off leaves boostLevel at
        // 0.
        fragment.getSystemBoost().updateBoost(fragment.getSystemBoost().getBoostValue());
        refreshBoost(fragment);
        Analytics.logEvent(fragment.getContext(), fragment.getLogTag(), "updateBoostState", "");
        syncBoostService(fragment, false);
    }

    public static final void refreshState(AdvanceBoostFragment fragment) {
        // Each saved flag is passed back inverted, so the same value is written again and the
        // icons and mute match it. A missing booster_state counts as on, a missing volume_state as
        // off.
        if (fragment.getSharedPrefManager().getBoolean("volume_state", false)) {
            applyVolumeState(fragment, false);
        } else {
            applyVolumeState(fragment, true);
        }

        if (fragment.getSharedPrefManager().getBoolean("booster_state", true)) {
            applyBoostState(fragment, false);
        } else {
            applyBoostState(fragment, true);
        }

    }

    public static final void refreshVolume(AdvanceBoostFragment fragment) {
        AnalogController knob = fragment.getVolumeKnob();
        if (knob != null) {
            // Same one-above offset as the boost knob, undone by the -2 in refreshVolumeView.
            knob.setProgress(fragment.getSystemVol().getVolumeLevel() + 1);
        }

        knob = fragment.getVolumeKnob();
        int step = knob != null ? knob.getProgress() : 0;
        refreshVolumeView(fragment, step);
    }

    public static final void refreshVolumeView(AdvanceBoostFragment fragment, int step) {
        ImageView indicator = fragment.getVolumeIndicator();
        if (indicator != null) {
            indicator.setRotation(-150.0F + step * 5.8F);
        }

        StringBuilder builder = new StringBuilder();
        Activity activity = fragment.getActivity();
        Resources resources;
        String label;
        if (activity != null && (resources = activity.getResources()) != null) {
            label = resources.getString(R.string.volume);
        } else {
            label = null;
        }

        String text = builder.append(label).append(' ').append((int) (step / 50.0F * 100) - 2).toString();
        TextView textView = fragment.getVolumeText();
        if (textView != null) {
            textView.setText(text);
        }

    }

    public static final void applyVolumeState(AdvanceBoostFragment fragment, boolean stateOn) {
        ImageView icon = fragment.getMuteStateIcon();
        if (stateOn) {
            if (icon != null) {
                icon.setImageResource(R.drawable.button_off);
            }

            fragment.getSharedPrefManager().putBoolean("volume_state", false);
        } else {
            if (icon != null) {
                icon.setImageResource(R.drawable.button_on);
            }

            fragment.getSharedPrefManager().putBoolean("volume_state", true);
        }

        // Mute follows stateOn directly: storing volume_state false mutes the stream, and storing
        // true unmutes it.
        fragment.getSystemVol().setMute(stateOn);

    }

}
