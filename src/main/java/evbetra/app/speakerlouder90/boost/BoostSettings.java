/*
 * Turns a knob step into the AudioBooster boost level, saves both the step and the scaled level,
 * and has AudioBooster reload its settings. One instance is kept through factory. The AudioBooster
 * and SharedPrefManager given on the first getInstance call are the ones used from then on.
 */
package evbetra.app.speakerlouder90.boost;

import android.util.Log;

import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BoostSettings {
    private final AudioBooster settings;
    private final SharedPrefManager sessionManager;
    private static BoostSettings instance;

    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    /**
     * Linear, 30 per step in integer math: step 10 gives 300 and step 50 gives 1500.
     */
    private final int scaleBoost(int step) {
        return 1500 * step / 50;
    }

    private final int logError(String text, Exception e) {
        return Log.e(BoostSettings.class.getSimpleName(), text, e);
    }

    public final void updateBoost(int step) {
        this.logError("UpdateSystemBoost " + step, null);
        // The level goes to boostLevel and boost2, and then loadSettings reads boost2 back. That
        // read resets boostLevel to 0 when booster_state is false, so the call order matters. The
        // raw step is stored as boostVAlue for getBoostValue.
        this.settings.boostLevel = this.scaleBoost(step);
        this.sessionManager.putInt("boost2", this.settings.boostLevel);
        this.sessionManager.putInt("boostVAlue", step);
        this.settings.loadSettings(this.sessionManager);
    }

    public final int getBoostValue() {
        // Returns the raw step, or 0 when none has been saved.
        int boost = this.sessionManager.getInt("boostVAlue", 0);
        this.logError("Boost Value " + boost, null);
        return boost;
    }

    public static final class Factory
    {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The arguments only matter on the first call; later calls return the existing instance as
         * it is.
         */
        public final BoostSettings getInstance(AudioBooster settings, SharedPrefManager sessionManager) {
            if (BoostSettings.getInstance() == null) {
                BoostSettings.setInstance(new BoostSettings(settings, sessionManager, (DefaultConstructorMarker) null));
            }

            BoostSettings result = BoostSettings.getInstance();
            Intrinsics.checkNotNull(result);
            return result;
        }
    }

    public static final BoostSettings getInstance() {
        return instance;
    }

    public static final void setInstance(BoostSettings value) {
        instance = value;
    }

    public BoostSettings(AudioBooster settings, SharedPrefManager sessionManager, DefaultConstructorMarker marker) {
        this(settings, sessionManager);
    }

    private BoostSettings(AudioBooster settings, SharedPrefManager sessionManager) {
        this.settings = settings;
        this.sessionManager = sessionManager;
    }


}
