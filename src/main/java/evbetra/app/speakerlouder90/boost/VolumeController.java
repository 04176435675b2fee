/*
 * Maps a knob step out of 50 onto the device volume of audio stream 3 and back, and keeps the last
 * step in preferences. setVolumeLevel saves the step and sets the scaled stream volume.
 * getVolumeLevel normally returns the saved step, but reads the live stream volume once after
 * CommonFunc reports that the overlay permission was granted. One instance is shared through
 * factory.
 */
package evbetra.app.speakerlouder90.boost;

import android.media.AudioManager;

import evbetra.app.speakerlouder90.utils.CommonFunc;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeController {
    private final AudioManager audioManager;
    private final SharedPrefManager sessionManager;
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private static VolumeController instance;

    private final int scaleVolume(int step, int maxVolume) {
        // Steps of 0 or less give 0, and any positive step gives at least 1. With a maximum of 15,
        // step 3 gives 45/50 = 0, raised to 1; step 25 gives 7 and step 50 gives 15.
        if (step <= 0) {
            return 0;
        } else {
            int volume = maxVolume * step / 50;
            if (volume == 0) {
                volume = 1;
            }

            return volume;
        }
    }

    private final int getMaxVolume() {
        return this.audioManager.getStreamMaxVolume(3);
    }

    private final int getCurrentVolume() {
        return this.audioManager.getStreamVolume(3);
    }


    public final AudioManager getAudioManager() {
        return this.audioManager;
    }

    public final void setMute(boolean state) {
        this.audioManager.setStreamMute(3, state);
    }

    public final void setVolumeLevel(int step) {
        this.sessionManager.putInt("vol_level", step);
        // The step is saved before the volume is applied, and the volume change is made with no
        // flags.
        this.audioManager.setStreamVolume(3, this.scaleVolume(step, this.getMaxVolume()), 0);
    }

    public final int getVolumeLevel() {
        int volume;
        // The overlay flag is used once: it is cleared here, so later calls go back to the saved
        // step. The reverse mapping turns volume 7 of 15 into 350/15 = 23.
        if (CommonFunc.INSTANCE.getOverlayGranted()) {
            CommonFunc.INSTANCE.setOverlayGranted(false);
            volume = this.getCurrentVolume() * 50 / this.getMaxVolume();
        } else {
            volume = this.sessionManager.getInt("vol_level", 0);
        }

        return volume;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only the first call's arguments are used; later calls return the instance already
         * stored.
         */
        public final VolumeController getInstance(AudioManager am, SharedPrefManager sessionManager) {
            if (VolumeController.getInstance() == null) {
                VolumeController created = new VolumeController(am, sessionManager, (DefaultConstructorMarker) null);
                VolumeController.setInstance(created);
            }

            VolumeController result = VolumeController.getInstance();
            Intrinsics.checkNotNull(result);
            return result;
        }
    }

    public static final VolumeController getInstance() {
        return instance;
    }

    public static final void setInstance(VolumeController value) {
        instance = value;
    }


    public VolumeController(AudioManager manager, SharedPrefManager sessionManager, DefaultConstructorMarker marker) {
        this(manager, sessionManager);
    }

    private VolumeController(AudioManager audioManager, SharedPrefManager sessionManager) {
        this.audioManager = audioManager;
        this.sessionManager = sessionManager;
    }


}
