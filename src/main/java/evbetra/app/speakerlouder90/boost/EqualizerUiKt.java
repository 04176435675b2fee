/*
 * Drives the five equalizer seek bars and their labels on an AdvanceBoostFragment from its
 * AudioBooster setting and shared preferences. Band levels live in preferences as equ_1 to equ_5,
 * and restoreSettings loads them back into the setting. Each bar shows a level shifted by the
 * minimum, so its range runs from 0 to max minus min. applyEqRangeMax should run before
 * updateEqSeekBars, or the progress can be clamped to the bar's old maximum. updateEqState reads
 * the stored on/off flag and routes it through setEqState.
 */
package evbetra.app.speakerlouder90.boost;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.fragments.AdvanceBoostFragment;
import evbetra.app.speakerlouder90.utils.Analytics;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

public final class EqualizerUiKt {
    /**
     * Gives every bar the span between the lowest and highest band level; for example, min -1500
     * and max 1500 gives 3000, so progress 0 means -1500 and 1500 means 0. Bars that are null are
     * skipped.
     */
    public static final void applyEqRangeMax(AdvanceBoostFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$eqRange");
        int range = fragment.getSetting().getMaxBandLevel() - fragment.getSetting().getMinBandLevel();
        SeekBar seekBar = fragment.getSeekBar1();
        if (seekBar != null) {
            seekBar.setMax(range);
        }

        seekBar = fragment.getSeekBar2();
        if (seekBar != null) {
            seekBar.setMax(range);
        }

        seekBar = fragment.getSeekBar3();
        if (seekBar != null) {
            seekBar.setMax(range);
        }

        seekBar = fragment.getSeekBar4();
        if (seekBar != null) {
            seekBar.setMax(range);
        }

        seekBar = fragment.getSeekBar5();
        if (seekBar != null) {
            seekBar.setMax(range);
        }

    }

    /**
     * The flag is the reverse of what is stored: turnOff true writes eq_state false and resets the
     * bands, while false only writes true.
     */
    public static final void setEqState(AdvanceBoostFragment fragment, boolean turnOff) {
        Intrinsics.checkNotNullParameter(fragment, "$this$eqState");
        if (turnOff) {
            ImageView icon = fragment.getEqStateIcon();
            if (icon != null) {
                icon.setImageResource(R.drawable.button_off);
            }

            // Switching the equalizer off restores the default band levels
            fragment.getSharedPrefManager().putBoolean("eq_state", false);
            // A default that was never stored reads as 0, so that band is reset to level 0.
            int band1 = fragment.getSharedPrefManager().getInt("default_eq_1", 0);
            int band2 = fragment.getSharedPrefManager().getInt("default_eq_2", 0);
            int band3 = fragment.getSharedPrefManager().getInt("default_eq_3", 0);
            int band4 = fragment.getSharedPrefManager().getInt("default_eq_4", 0);
            int band5 = fragment.getSharedPrefManager().getInt("default_eq_5", 0);
            fragment.getSharedPrefManager().putInt("equ_1", band1);
            fragment.getSharedPrefManager().putInt("equ_2", band2);
            fragment.getSharedPrefManager().putInt("equ_3", band3);
            fragment.getSharedPrefManager().putInt("equ_4", band4);
            fragment.getSharedPrefManager().putInt("equ_5", band5);
            // Runs after the writes, because it reloads the setting from preferences before moving
            // the bars.
            updateEqSeekBars(fragment);
            Analytics.logEvent(fragment.getContext(), fragment.getLogTag(), "eqState", "");
            // Passes the reset levels on through BoostUiKt.syncBoostService.
            BoostUiKt.syncBoostService(fragment, true);
        } else {
            ImageView icon = fragment.getEqStateIcon();
            if (icon != null) {
                icon.setImageResource(R.drawable.button_on);
            }

            // Turning on changes only the icon and the flag; the stored band levels and bar
            // positions stay as they were.
            fragment.getSharedPrefManager().putBoolean("eq_state", true);
        }

    }

    public static final void updateEqSeekBars(AdvanceBoostFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$updateEQSeekBar");
        // Reloading first makes the bars follow the stored values rather than whatever the setting
        // held in memory.
        fragment.getSetting().restoreSettings(fragment.getSharedPrefManager());
        VerticalSeekBar seekBar = fragment.getSeekBar1();
        if (seekBar != null) {
            // Progress is the level minus the minimum; for example, level 300 with min -1500 gives
            // 1800. The band array needs at least five entries, or this indexing throws.
            seekBar.setProgress(fragment.getSetting().getBandLevels()[0] - fragment.getSetting().getMinBandLevel());
        }

        seekBar = fragment.getSeekBar2();
        if (seekBar != null) {
            seekBar.setProgress(fragment.getSetting().getBandLevels()[1] - fragment.getSetting().getMinBandLevel());
        }

        seekBar = fragment.getSeekBar3();
        if (seekBar != null) {
            seekBar.setProgress(fragment.getSetting().getBandLevels()[2] - fragment.getSetting().getMinBandLevel());
        }

        seekBar = fragment.getSeekBar4();
        if (seekBar != null) {
            seekBar.setProgress(fragment.getSetting().getBandLevels()[3] - fragment.getSetting().getMinBandLevel());
        }

        seekBar = fragment.getSeekBar5();
        if (seekBar != null) {
            seekBar.setProgress(fragment.getSetting().getBandLevels()[4] - fragment.getSetting().getMinBandLevel());
        }

    }

    public static final void updateEqState(AdvanceBoostFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$updateEqState");
        // Re-applies the stored state, as the screen calls this whenever it shows: a stored true
        // keeps the equalizer on, and false or nothing stored switches it off with the default
        // bands.
        if (fragment.getSharedPrefManager().getBoolean("eq_state", false)) {
            setEqState(fragment, false);
        } else {
            setEqState(fragment, true);
        }

    }

    /**
     * Copies band labels 0 to 4 onto the five label views in order; labels past the fifth are
     * ignored, and views without a label keep their old text.
     */
    public static final void updateEqTexts(AdvanceBoostFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$updateEqText");

        AudioBooster setting = fragment.getSetting();
        // With no labels the method leaves every view unchanged.
        if (setting.getBandLabels().size() > 0) {
            Iterator<IndexedValue<String>> iterator = CollectionsKt.withIndex(setting.getBandLabels()).iterator();

            while (iterator.hasNext()) {
                IndexedValue<String> label = iterator.next();
                if (label.getIndex() == 0) {
                    TextView text = fragment.getEq1Text();
                    if (text != null) {
                        text.setText(label.getValue());
                    }
                }

                if (label.getIndex() == 1) {
                    TextView text = fragment.getEq2Text();
                    if (text != null) {
                        text.setText(label.getValue());
                    }
                }

                if (label.getIndex() == 2) {
                    TextView text = fragment.getEq3Text();
                    if (text != null) {
                        text.setText(label.getValue());
                    }
                }

                if (label.getIndex() == 3) {
                    TextView text = fragment.getEq4Text();
                    if (text != null) {
                        text.setText(label.getValue());
                    }
                }

                if (label.getIndex() == 4) {
                    TextView text = fragment.getEq5Text();
                    if (text != null) {
                        text.setText(label.getValue());
                    }
                }
            }
        }

    }

}
