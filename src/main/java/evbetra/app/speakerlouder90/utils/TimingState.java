package evbetra.app.speakerlouder90.utils;

/**
 * The remote config values, in memory, with their defaults: no floating widget apps, an ad every
 * 5 button clicks and every 3 screen openings. instance is built before these fields get their
 * values; its empty constructor reads none of them.
 */
public final class TimingState {
    public static final TimingState instance = new TimingState();
    private static String floatingWidgetApps = "";
    private static long adButtonClick = 5L;

    private TimingState() {

    }

    public final long getAdButtonClick() {
        return adButtonClick;
    }

    public final String getFloatingWidgetApps() {
        return floatingWidgetApps;
    }

    public final long getAdScreenOpen() {
        return adScreenOpen;
    }

    public final void setAdButtonClick(long value) {
        adButtonClick = value;
    }

    public final void setFloatingWidgetApps(String value) {
        floatingWidgetApps = value;
    }

    public final void setAdScreenOpen(long value) {
        adScreenOpen = value;
    }

    private static long adScreenOpen = 3L;
}
