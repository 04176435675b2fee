/*
 * Holds one shared pair of audio effects on audio session 0: a LoudnessEnhancer that boosts gain
 * and an Equalizer that shapes bands. Both are driven from values saved through SharedPrefManager.
 * Callers get the shared instance through factory and call enable(true) to create the effects.
 * They then call restoreSettings and loadSettings to pull band levels and the boost level into
 * fields, and applyEqualizer and applyBoost to push those fields to the effects. The released flag
 * is cleared by enable and set by release, and setEnabledState checks it before touching either
 * effect. Band count, level range and labels come from the Equalizer once it exists.
 */
package evbetra.app.speakerlouder90.boost;

import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;

import evbetra.app.speakerlouder90.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.ArraysKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioBooster {

    /**
     * Backing field for the shared instance; it stays null until factory.getInstance first creates
     * it.
     */
    private static AudioBooster instance;
    private Equalizer equalizer;
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Band count as reported by the device equalizer. applyEqualizer writes only indexes below it,
     * and saveBandLevels reads at most five of them.
     */
    private short bandCount;
    /**
     * Five band levels loaded from the keys equ_1 to equ_5. Entry i is sent to equalizer band i,
     * in the equalizer's millibel units.
     */
    private int[] bandLevels;
    /**
     * The low and high ends from getBandLevelRange. They stay 0 until enable has set up an
     * equalizer.
     */
    private short minBandLevel;
    private short maxBandLevel;
    /**
     * Written by BoostSettings.updateBoost and by loadSettings. applyBoost turns it into a target
     * gain, and any value above 0 counts as boosting.
     */
    public int boostLevel;
    private boolean shape = true;
    /**
     * Starts true, so setEnabledState does nothing before enable has created an effect. enable
     * clears it and release sets it again.
     */
    private boolean released = true;

    public static final Factory factory = new Factory(null);


    public static final class Factory  {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the single AudioBooster on the first call and returns that same object on every
         * later call.
         */
        public final AudioBooster getInstance() {
            if (AudioBooster.getInstance() == null) {
                AudioBooster.setInstance(new AudioBooster(null));
            }
            AudioBooster result = AudioBooster.getInstance();
            Intrinsics.checkNotNull(result);
            return result;
        }
    }

    public static final AudioBooster getInstance() {
        return instance;
    }

    public static final void setInstance(AudioBooster value) {
        instance = value;
    }

    // Stores the equalizer's current band levels both as defaults and as the active values
    private final void saveBandLevels(SharedPrefManager sessionManager) {
        short count = this.bandCount;

        // Only indexes 0 to 4 have a case, so bands past the fifth are not stored, and a null
        // equalizer writes 0. Each band fills both default_eq_N and equ_N with the same reading:
        // band 2 at -300 writes -300 to default_eq_3 and to equ_3.
        for (int i = 0; i < count; i++) {
            String key;
            switch (i) {
                case 0:
                    SharedPrefManager band1Prefs = sessionManager;
                    Equalizer band1DefaultEq = this.equalizer;
                    int defaultLevel;
                    if (band1DefaultEq != null)
                        defaultLevel = (int) band1DefaultEq.getBandLevel((short) 0);
                    else defaultLevel = 0;

                    band1Prefs.putInt("default_eq_1", defaultLevel);
                    Equalizer band1Eq = this.equalizer;
                    short currentLevel;
                    if (band1Eq != null) {
                        currentLevel = band1Eq.getBandLevel((short) 0);
                    } else {
                        currentLevel = 0;
                    }

                    key = "equ_1";
                    sessionManager.putInt(key, currentLevel);
                    break;
                case 1:
                    SharedPrefManager band2Prefs = sessionManager;
                    Equalizer band2DefaultEq = this.equalizer;
                    if (band2DefaultEq != null) {
                        defaultLevel = (int) band2DefaultEq.getBandLevel((short) 1);
                    } else {
                        defaultLevel = 0;
                    }

                    band2Prefs.putInt("default_eq_2", defaultLevel);
                    Equalizer band2Eq = this.equalizer;
                    if (band2Eq != null) {
                        currentLevel = band2Eq.getBandLevel((short) 1);
                    } else {
                        currentLevel = 0;
                    }

                    key = "equ_2";
                    sessionManager.putInt(key, currentLevel);
                    break;
                case 2:
                    SharedPrefManager band3Prefs = sessionManager;
                    Equalizer band3DefaultEq = this.equalizer;
                    if (band3DefaultEq != null) {
                        defaultLevel = (int) band3DefaultEq.getBandLevel((short) 2);
                    } else {
                        defaultLevel = 0;
                    }

                    band3Prefs.putInt("default_eq_3", defaultLevel);
                    Equalizer band3Eq = this.equalizer;
                    if (band3Eq != null) {
                        currentLevel = band3Eq.getBandLevel((short) 2);
                    } else {
                        currentLevel = 0;
                    }

                    key = "equ_3";
                    sessionManager.putInt(key, currentLevel);
                    break;
                case 3:
                    SharedPrefManager band4Prefs = sessionManager;
                    Equalizer band4DefaultEq = this.equalizer;
                    if (band4DefaultEq != null) {
                        defaultLevel = (int) band4DefaultEq.getBandLevel((short) 3);
                    } else {
                        defaultLevel = 0;
                    }

                    band4Prefs.putInt("default_eq_4", defaultLevel);
                    Equalizer band4Eq = this.equalizer;
                    if (band4Eq != null) {
                        currentLevel = band4Eq.getBandLevel((short) 3);
                    } else {
                        currentLevel = 0;
                    }

                    key = "equ_4";
                    sessionManager.putInt(key, currentLevel);
                    break;
                case 4:
                    SharedPrefManager band5Prefs = sessionManager;
                    Equalizer band5DefaultEq = this.equalizer;
                    if (band5DefaultEq != null) {
                        defaultLevel = (int) band5DefaultEq.getBandLevel((short) 4);
                    } else {
                        defaultLevel = 0;
                    }

                    band5Prefs.putInt("default_eq_5", defaultLevel);
                    Equalizer band5Eq = this.equalizer;
                    if (band5Eq != null) {
                        currentLevel = band5Eq.getBandLevel((short) 4);
                    } else {
                        currentLevel = 0;
                    }

                    key = "equ_5";
                    sessionManager.putInt(key, currentLevel);
            }
        }
    }

    /**
     * All logging in this class goes through here at error level. The tag is the class name plus
     * this object's hash code, and the exception may be null.
     */
    private final int logError(String text, Exception e) {
        return Log.e(AudioBooster.class.getSimpleName() + " " + hashCode(), text, e);
    }

    public final void enable(boolean state) {

        // Effects are created only when turning on and while neither exists, so a repeat
        // enable(true) keeps the existing effects and enable(false) does nothing.
        if (state && this.loudnessEnhancer == null && this.equalizer == null) {
            try {
                this.logError("Trying LoudnessEnhancer", null);
                // On failure the catch logs the error and leaves this field null, and the
                // equalizer below is still tried.
                this.loudnessEnhancer = new LoudnessEnhancer(0);
                if (this.loudnessEnhancer != null) {
                    LoudnessEnhancer enhancer = this.loudnessEnhancer;
                    if (!enhancer.getEnabled()) {
                        enhancer = this.loudnessEnhancer;
                        if (enhancer != null) {
                            enhancer.setEnabled(true);
                        }
                    }
                }
                // Cleared as soon as either effect comes up, so setEnabledState can act on
                // whichever one exists.
                this.released = false;
                this.logError("LE set", null);
            } catch (Exception exception) {
                this.logError("LoudnessEnhancer Exception " + exception, null);
                this.loudnessEnhancer = null;
            }


            try {
                // Same audio session 0 as the enhancer; the first argument is the effect priority.
                this.equalizer = new Equalizer(87654325, 0);
                if (this.equalizer != null) {
                    Equalizer created = this.equalizer;
                    if (!created.getEnabled()) {
                        created =  this.equalizer;
                        if (created != null) {
                            created.setEnabled(true);
                        }
                    }
                }
                Equalizer eq = this.equalizer;
                Intrinsics.checkNotNull(eq);
                // Count and range are cached here because getBandLabels, applyEqualizer and the
                // min and max getters read these fields, not the device.
                this.bandCount = eq.getNumberOfBands();
                this.logError("Set up equalizer, have " + this.bandCount + " bands", null);

                eq = this.equalizer;
                Intrinsics.checkNotNull(eq);
                this.minBandLevel = eq.getBandLevelRange()[0];
                eq = this.equalizer;
                Intrinsics.checkNotNull(eq);
                this.maxBandLevel = eq.getBandLevelRange()[1];
                this.logError("range " + this.minBandLevel + " " + this.maxBandLevel, null);
                this.released = false;
            } catch (Exception exception) {
                // Any failure, including one in the range lookups, drops the equalizer, so
                // hasEqualizer then reports false.
                this.logError("Eq Exception " , exception);
                this.equalizer = null;
            }
        }

    }

    public final void release() {
        // Disabling runs first, while released is still false, so setEnabledState can switch both
        // effects off before they are released.
        this.setEnabledState(false);
        if (this.loudnessEnhancer != null) {
            this.logError("Destroying le", null);
            LoudnessEnhancer enhancer = this.loudnessEnhancer;
            if (enhancer != null) {
                enhancer.release();
            }
            // Set by whichever effect is released, so released becomes true even when only one
            // effect existed.
            this.released = true;
            this.loudnessEnhancer = null;
        }

        if (this.equalizer != null) {
            this.logError("Destroying equalizer", null);
            Equalizer eq = this.equalizer;
            if (eq != null) {
                eq.release();
            }
            this.released = true;
            this.equalizer = null;
        }
    }

    /**
     * Returns the field itself, so changes a caller makes to the array are what applyEqualizer
     * later sends.
     */
    public final int[] getBandLevels() {
        return this.bandLevels;
    }

    /**
     * Builds one label per band from getCenterFreq, which reports milliHertz; dividing by 1000
     * gives Hz.
     */
    public final ArrayList<String> getBandLabels() {
        ArrayList<String> labels = new ArrayList<String>();
        try {
            Equalizer eq = this.equalizer;
            String text;
            if (eq != null) {
                int count = this.bandCount;

                for (int j = 0; j < count; ++j) {
                    float frequencies = eq.getCenterFreq((short) j) / 1000.0F;
                    // A whole part of more than three digits means 1000 Hz or more, so the value
                    // is shown in kHz. For example, 910000 mHz gives 910, which stays below and
                    // reads 910Hz.
                    if (String.valueOf((int) frequencies).length() > 3) {
                        frequencies /= 1000;
                        // Whole values drop the decimal, so 14 kHz and 7 kHz read 14KHz and
                        // 7KHz, while 3.6 kHz reads 3.6KHz.
                        if (frequencies % 1 == 0.0f) {
                            text = (int) frequencies + "KHz";
                        } else {
                            text = frequencies + "KHz";
                        }
                    } else {
                        text = (int) frequencies + "Hz";
                    }

                    labels.add(text);
                }
            }
        } catch (RuntimeException exception) {
            // A runtime failure is logged, and the labels built so far are returned. With no
            // equalizer the list is empty.
            this.logError("setEqualizer Exception", exception);
        }

        return labels;
    }

    public final short getMaxBandLevel() {
        return this.maxBandLevel;
    }

    public final short getMinBandLevel() {
        return this.minBandLevel;
    }

    public final boolean isBoosting() {
        return this.boostLevel > 0;
    }

    public final boolean hasEqualizer() {
        return this.equalizer != null;
    }

    public final void loadSettings(SharedPrefManager pref) {
        boolean boostState = pref.getBoolean("booster_state", false);
        // The saved level counts only while booster_state is true. With the booster off,
        // boostLevel becomes 0 even if boost2 holds, say, 750.
        this.boostLevel = boostState ? pref.getInt("boost2", 0) : 0;
        this.shape = pref.getBoolean("shape", true);
        this.logError("BoostValue -> " + this.boostLevel + " Shape " + this.shape, null);
    }

    /**
     * While no default for band 1 is stored, the current device levels are captured first.
     */
    public final void restoreSettings(SharedPrefManager sessionManager) {
        if (!sessionManager.hasKey("default_eq_1")) {
            this.saveBandLevels(sessionManager);
        }

        // Reads exactly five keys whatever bandCount is, and a key never written gives 0.
        this.bandLevels[0] = sessionManager.getInt("equ_1", 0);
        this.bandLevels[1] = sessionManager.getInt("equ_2", 0);
        this.bandLevels[2] = sessionManager.getInt("equ_3", 0);
        this.bandLevels[3] = sessionManager.getInt("equ_4", 0);
        this.bandLevels[4] = sessionManager.getInt("equ_5", 0);
    }

    /**
     * Makes sure both effects are on, then writes each stored level to its band.
     */
    public final void applyEqualizer() {
        try {
            if (this.equalizer != null) {
                Equalizer eq = this.equalizer;
                if (!eq.getEnabled()) {
                    eq = this.equalizer;
                    if (eq != null) {
                        eq.setEnabled(true);
                    }
                }
            }


            if (this.loudnessEnhancer != null) {
                LoudnessEnhancer enhancer = this.loudnessEnhancer;
                if (!enhancer.getEnabled()) {
                    enhancer = this.loudnessEnhancer;
                    if (enhancer != null) {
                        enhancer.setEnabled(true);
                    }
                }
            }

            Iterator<IndexedValue<Integer>> iterator = ArraysKt.withIndex(this.bandLevels).iterator();

            while (iterator.hasNext()) {
                IndexedValue<Integer> band = iterator.next();
                // Indexes at or past bandCount are skipped, so with a three-band equalizer only
                // entries 0 to 2 are applied.
                if (band.getIndex() < this.bandCount) {
                    Equalizer eq;
                    // The labelled block skips the band unless the equalizer exists and reports
                    // itself enabled.
                    checkEnabled:
                    {
                        eq = this.equalizer;

                        if (eq != null) {
                            if (eq != null && eq.getEnabled()) {
                                break checkEnabled;
                            }
                        }

                        continue;
                    }

                    eq = this.equalizer;
                    if (eq != null) {
                        // Each level is narrowed to short as setBandLevel requires.
                        eq.setBandLevel((short) band.getIndex(), (short) band.getValue().intValue());
                    }
                }
            }
        } catch (UnsupportedOperationException exception) {
            // Only UnsupportedOperationException is caught here, and in that case the equalizer is
            // switched off after logging.
            this.logError("setEqualizer Exception", exception);
            Equalizer eq = this.equalizer;
            if (eq != null) {
                eq.setEnabled(false);
            }
        }

    }

    /**
     * onlyEffect chooses whether the enhancer's on/off state is forced to follow the boost.
     */
    public final void applyBoost(boolean onlyEffect) {
        if (this.loudnessEnhancer != null) {
            // Integer math scales boostLevel by 7.5 into the gain passed to setTargetGain, which
            // LoudnessEnhancer takes in millibels. For example, 750 gives 5625 and 1500 gives
            // 11250, and only a level of 0 gives 0.
            int boost = this.boostLevel * 750 / 100;
            StringBuilder message = (new StringBuilder()).append("setting loudness boost to Boost value ").append(this.boostLevel).append(' ').append(boost).append(" in state ");
            LoudnessEnhancer enhancer = this.loudnessEnhancer;
            message = message.append(enhancer != null ? enhancer.getEnabled() : null).append(" ");
            enhancer = this.loudnessEnhancer;
            this.logError(message.append(enhancer != null ? enhancer.hasControl() : null).toString(), null);

            try {
                boolean enable;
                LoudnessEnhancer target;
                // With onlyEffect, the enhancer is turned on or off to match boost > 0. Otherwise
                // a disabled enhancer is turned on only when boost > 0, and an enabled one stays
                // on even at 0.
                if (onlyEffect) {
                    target = this.loudnessEnhancer;
                    if (target != null) {
                        enable = false;
                        if (boost > 0) {
                            enable = true;
                        }

                        target.setEnabled(enable);
                    }
                } else {
                    target = this.loudnessEnhancer;
                    if (target != null && !target.getEnabled()) {
                        LoudnessEnhancer current = this.loudnessEnhancer;
                        if (current != null) {
                            enable = false;
                            if (boost > 0) {
                                enable = true;
                            }

                            current.setEnabled(enable);
                        }
                    }
                }

                // The equalizer is switched on in both paths before the gain is set.
                if (this.equalizer != null) {
                    Equalizer eq = this.equalizer;
                    if (!eq.getEnabled()) {
                        eq = this.equalizer;
                        if (eq != null) {
                            eq.setEnabled(true);
                        }
                    }
                }

                enhancer = this.loudnessEnhancer;
                if (enhancer != null) {
                    enhancer.setTargetGain(boost);
                }
            } catch (Exception exception) {
                // Any failure in the effect calls is logged, and the target gain may then be left
                // unset.
                this.logError("setEqualizer Exception", exception);
            }
        }

    }

    /**
     * Skips any effect that is null, and does nothing at all once released is true. Both effects
     * receive the same state.
     */
    public final void setEnabledState(boolean state) {
        if (this.loudnessEnhancer != null && !this.released) {
            this.logError("loudnessEnhancer state -> " + state, null);
            LoudnessEnhancer enhancer = this.loudnessEnhancer;
            if (enhancer != null) {
                enhancer.setEnabled(state);
            }
        }

        if (this.equalizer != null && !this.released) {
            this.logError("equalizer state -> " + state, null);
            Equalizer eq = this.equalizer;
            if (eq != null) {
                eq.setEnabled(state);
            }
        }

    }

    public AudioBooster(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The array always has five slots to match the five preference keys, whatever the device band
     * count is.
     */
    private AudioBooster() {
        this.bandLevels = new int[]{0, 0, 0, 0, 0};
    }


}
