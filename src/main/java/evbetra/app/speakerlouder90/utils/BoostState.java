/*
 * Keeps the current boost value and the maximum boost in static fields, so every reference to
 * instance sees the same pair; both start at 0 until set.
 */
package evbetra.app.speakerlouder90.utils;

public final class BoostState {
    public static final BoostState instance = new BoostState();
    private static int boostValue;
    private static int maxBoost;

    private BoostState() {
    }

    public final int getBoostValue() {
        return boostValue;
    }

    public final int getMaxBoost() {
        return maxBoost;
    }

    public final void setBoostValue(int value) {
        boostValue = value;
    }

    public final void setMaxBoost(int value) {
        maxBoost = value;
    }
}
